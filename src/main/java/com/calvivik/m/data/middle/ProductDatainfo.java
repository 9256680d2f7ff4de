/*
 * Plain public-field record of one product's catalog data. It holds the product and resource
 * version numbers, their local counterparts with update times and success flags, and the company
 * info.
 */
package com.calvivik.m.data.middle;

import java.util.Date;

public class ProductDatainfo {
	
	public int Id;
	public int CompanyId;
	public  String CategoryName;
	public int CategoryId;
	public int ProductId;
	public String Name;
	public String ShortName;
	public String Description;
	public String Thumbnail;
	
	public String PaymentPeriod;
	public String GuaranteePeriod;
	
	public boolean IsSale;
	public String CreateTime;
	public boolean IsShow;
	public boolean IsLocal;
	public  int ProductVersion; //产品json的版本
	public  int ResourceVersion; //资源（图片、文件）版本号
	
	public int LocalProductVersion;
	public Date LocalProductUpdateTime;
	public boolean LocalProductSuccess;
	
	public int LocalResourceVersion;
	public Date LocalResourceUpdateTime;
	public boolean LocalResourceSuccess;
	
	public CompanyDataInfo compInfo;
	
	public ProductDatainfo(){
		
	}

}
