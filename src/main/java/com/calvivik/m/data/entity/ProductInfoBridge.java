/*
 * Builds a ProductInfo from an ApiProduct, copying catalogue, age, sex, contract and brand fields.
 * It also attaches a CompanyInfo made from the brand id and names. Id and ProductId both receive
 * the API product id. Version fields are not set, so they keep 0, and the result's hasVersion() is
 * false until setNoNewVersion runs or a caller assigns them.
 */
package com.calvivik.m.data.entity;

import com.calvivik.m.data.rxModel.apibean.ApiProduct;

public class ProductInfoBridge {

   public static ProductInfo getProductInfoFromApi(ApiProduct apiProduct){
       ProductInfo info = new ProductInfo();
       info.Id = apiProduct.getProductId();
       info.ProductId = apiProduct.getProductId();
       info.CompanyId = apiProduct.getBrandId();
       info.CategoryId = apiProduct.getProductCategoryId();
       info.CategoryName = apiProduct.getCategoryName();
       info.Name = apiProduct.getName();
       info.ShortName = apiProduct.getShortName();
       info.Description = apiProduct.getDescription();
       info.Fenhongxingzhi = apiProduct.getHasDividends();
       info.Thumbnail = apiProduct.getThumbnail();
       info.GuaranteePeriod = apiProduct.getCoveragePeriod();
       info.PaymentPeriod = apiProduct.getPaymentPeriod();
       info.MinAge = apiProduct.getAccMinAge();
       info.MaxAge = apiProduct.getAccMaxAge();
       info.CompositionProperty = apiProduct.getCompositionProperty();
       // AccSex, ContractProperty and AccOccupation pass through Integer.valueOf before being
       // unboxed into the int fields.
       info.AccSex = Integer.valueOf(apiProduct.getAccSex());
       info.ContractProperty = Integer.valueOf(apiProduct.getContractProperty());
       info.AccOccupation = Integer.valueOf(apiProduct.getAccOccupation());
       info.companyName = apiProduct.getBrandName();
       info.companyShortName = apiProduct.getBrandShortName();
       info.modelMapBean = apiProduct.getModelMap();

       CompanyInfo companyInfo = new CompanyInfo();
       companyInfo.Id = apiProduct.getBrandId();
       companyInfo.Name = apiProduct.getBrandName();
       companyInfo.ShortName = apiProduct.getBrandShortName();

       info.setCompanyInfo(companyInfo);
       return info;
   }
}
