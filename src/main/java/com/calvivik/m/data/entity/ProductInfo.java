/*
 * Serializable record of one product, with public fields for catalogue data, local and server
 * version numbers, favourite and tag data, and helpers that work on them. Version checks compare
 * the Local* counters against ProductVersion and ResourceVersion, and setNoNewVersion brings these
 * level and marks the product as local. getProducts filters a list by category, and compareTo
 * orders products by whether they have a resource version and then by ListOrder. getInfo copies
 * the version and company fields into a ProductDatainfo. The remaining methods turn integer codes
 * and the product name into display text, caching the pinyin first letter in firstLetter.
 */
package com.calvivik.m.data.entity;

import android.text.TextUtils;

import com.calvivik.m.customer.helper.PinyinIndexUtil;
import com.calvivik.m.data.bean.ResponseProductTag;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;
import com.calvivik.m.utils.ArrayUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 产品的Model
 */
@SuppressWarnings("unused")
public class ProductInfo implements Serializable, Comparable<ProductInfo> {
    public int Id;
    public int ProductId;// 产品ID（对应中心库 2代产品的productid）
    public int CompanyId;// 公司ID（对应brandId）
    public int CategoryId;// 分类ID
    public String CategoryName;// 分类名称
    public String Name;// 产品名称（全称）
    public String ShortName;// 产品简称
    public String Description;// 产品描述
    public int Fenhongxingzhi;// 险产品是否分红（1=是，0=否）
    public String SaleChannelIDs;// 销售渠道
    public String PaymentPeriod;// 交费期间
    public String GuaranteePeriod;// 保障期间
    public String ExtendJSON;//匹配规则
    public Date StartSellingDate;// 开始销售日期
    public Date StopSellingDate;// 结束销售日期
    public String CreateTime;// 产品添加时间
    public String RecordTime;// 产品更新时间
    public int ProductVersion;// 产品版本号（对应productVersion）
    public int ResourceVersion;// 资源版本号（对应centerProductVersion）产品数据也会更新这个字段
    public String insProductOptionsJson;//责任列表展示
    public Date LocalProductUpdateTime;// 本地产品更新时间
    public int LocalProductVersion;// 本地产品版本号
    public boolean LocalProductSuccess;
    public Date LocalResourceUpdateTime;// 本地资源更新时间
    public int LocalResourceVersion;// 本地资源版本号
    public boolean LocalResourceSuccess;
    public int UpdateFlag;
    public  String MinAge;//最小投保年龄
    public String MaxAge;//最大投保年龄
    public String Thumbnail;//产品缩略图URL
    public int customerId;//该产品的计划书编号
    public int productWeight;//产品权重

    public int CompositionProperty; //产品组合属性 1：单一险 2：组合险
    public String ModelMap;// 匹配规则json串
    public int AccSex;//投保性别
    public int ContractProperty;//产品属性（主险、附加险、独立险种）1：主险  2：独立险种 0：附加险
    public int AccOccupation;   //母子级职业类别

    public int Weight;
    public String ListOrder; //排序规则
    public int isAddCompare; //加入对比的顺序

    private CompanyInfo companyInfo;
    public boolean IsSale;//是否在售
    public String InsurerProposalSysID;
    /**
     * 产品收藏相关
     */
    public int IsFav;
    public Date favCreateTime;// 收藏时间
    public String firstLetter;//产品首字母
    /**
     * Fixed serialization id; changing it makes ProductInfo instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6413074392891159581L;
    public long b_count;
    public long b_time;
    public boolean IsShow;
    public String companyName;   //公司名称
    public String companyShortName;//公司简称
    public List<ResponseProductTag.TagsBean> tagsBeens;//产品标签
    public ApiProduct.ModelMapBean modelMapBean;
    public boolean isSelected;
    public int IsProposaled = 0;//是否已存在计划书

    public String rateType;//分期和趸缴类型

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }


    /**
     * Returns a new list that is empty when productInfos is null, and keeps the input order.
     * Products with CategoryId 1 match on CategoryName ignoring case, whatever the category's id.
     * All other products match on numeric id. So a product with CategoryId 1 and CategoryName
     * "Life" is kept for a category named "LIFE".
     */
    public static List<ProductInfo> getProducts(List<ProductInfo> productInfos,
                                                ProductCategoryInfo productCategoryInfo) {
        List<ProductInfo> infos = new ArrayList<>();
        if (productInfos == null)
            return infos;
        for (ProductInfo productInfo : productInfos) {
            if (productInfo.CategoryId == 1) {  //分类ID为1时按分类名称匹配

                if (productInfo.CategoryName.equalsIgnoreCase(productCategoryInfo.getName())) {
                    infos.add(productInfo);
                }
            } else {
                if (productInfo.CategoryId == productCategoryInfo.getId()) {
                    infos.add(productInfo);
                }
            }
        }
        return infos;
    }


    /**
     * Reads no field of this object. Null or empty matchRules accept everything. Otherwise
     * matchRules is split on '|' and industryId on ',', and the answer comes from
     * ArrayUtils2.containsAny on the two arrays. For example, rules "3|7" and ids "5,7" give
     * {"3","7"} and {"5","7"}.
     */
    public boolean isSatisfy(String industryId, String matchRules) {
        if (matchRules == null) {
            return true;
        }
        if (matchRules.length() == 0) {
            return true;
        }
        String[] items = matchRules.split("\\|");
        String[] ids = industryId.split(",");
        return ArrayUtils2.containsAny(items, ids);
    }

    /**
     * Any difference counts, not only a higher server number, so local 5 against server 4 also
     * reports a new version.
     */
    public boolean localProductHasNewVersion() {
        return this.LocalProductVersion != this.ProductVersion;
    }

    public boolean localResourceHasNewVersion() {
        return this.LocalResourceVersion != ResourceVersion;
    }

    public boolean hasNewVersion() {
        return localProductHasNewVersion() || localResourceHasNewVersion();
    }

    /**
     * 判断是否有版本（用来判断当前产品数据是保存过的）
     *
     * @return 是否有版本
     */
    public boolean hasVersion() {
        // Both must be positive; a freshly created object has 0 for both and so reports no
        // version.
        return ProductVersion > 0 && ResourceVersion > 0;
    }

    /**
     * 设置为不需要更新
     */
    public void setNoNewVersion() {
        // After this, hasNewVersion() returns false until ProductVersion or ResourceVersion
        // changes again.
        this.LocalProductVersion = this.ProductVersion;
        this.LocalResourceVersion = this.ResourceVersion;
        this.IsLocal = true;
    }

    /**
     * Sets the local and server counters to the same pair, so hasNewVersion() becomes false.
     * hasVersion() then depends only on whether both arguments are positive.
     */
    public void setNoNewVersion(int productVersion, int resourceVersion) {
        this.LocalProductVersion = productVersion;
        this.LocalResourceVersion = resourceVersion;
        this.ProductVersion = productVersion;
        this.ResourceVersion = resourceVersion;
        this.IsLocal = true;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    /**
     * 保险资源是否已生成在本地
     */
    public boolean IsLocal;

    /**
     * 用于保存保险时
     */
    public boolean isExists;//该计划书是否已经存在，存在就上传，否则新增

    public ProductDatainfo getInfo() {
        ProductDatainfo info = new ProductDatainfo();

        // The result's ProductId comes from Id, not from ProductId; ProductInfoBridge gives both
        // the same API product id.
        info.ProductId = Id;
        info.CompanyId = CompanyId;
        info.LocalProductVersion = LocalProductVersion;
        info.ProductVersion = ProductVersion;
        info.LocalResourceVersion = LocalResourceVersion;
        info.ResourceVersion = ResourceVersion;
        info.IsLocal = IsLocal;
        info.Thumbnail = Thumbnail;

        // compInfo stays unset when no CompanyInfo was attached through setCompanyInfo.
        if (companyInfo != null)
            info.compInfo = companyInfo.getInfo();

        return info;
    }

    /**
     * Products with ResourceVersion > 0 sort before those without. Among those, ListOrder is
     * compared as a string, so "10" comes before "9", and a null ListOrder sorts last. Two
     * products that both have no resource version compare as equal.
     */
    @Override
    public int compareTo(ProductInfo productInfo) {
        if (productInfo.ResourceVersion > 0 && ResourceVersion > 0) {
            if (ListOrder != null && productInfo.ListOrder != null) {
                return ListOrder.compareTo(productInfo.ListOrder);
            } else if (ListOrder == null && productInfo.ListOrder != null) {
                return 1;
            } else if (ListOrder != null && productInfo.ListOrder == null) {
                return -1;
            }
            return 0;
        } else if (productInfo.ResourceVersion > 0) {
            return 1;
        }
        return ResourceVersion > 0 ? -1 : 0;
    }

    public String getCareerCategoryCn(int occupationLevel) {
        // Only levels 1 to 6 map to a numeral; 0 and anything above 6 get the fixed error text.
        if (occupationLevel == 0 || occupationLevel > 6) {//目前是支持1-6类职业
            return "数据异常";
        }
        // Indexed directly by level, so slot 0 is never reached and level 3 returns "三".
        String yesNo[] = {"零", "一", "二", "三", "四", "五", "六"};
        return yesNo[occupationLevel];
    }

    public String getFirstLetter() {
        // Computed lazily from Name with PinyinIndexUtil.toSortKey and cached in firstLetter. If
        // the sort key is empty, the field stays empty and is recomputed on the next call.
        if (TextUtils.isEmpty(firstLetter)) {
            String pinyin = PinyinIndexUtil.toSortKey(Name);
            if (!TextUtils.isEmpty(pinyin)) {
                firstLetter = pinyin.substring(0, 1);
            }

        }
        return firstLetter;
    }

    public void setFirstLetter() {
        // Same lazy fill as getFirstLetter, but it does not return the letter; an existing
        // non-empty value is kept.
        if (TextUtils.isEmpty(firstLetter)) {
            String pinyin = PinyinIndexUtil.toSortKey(Name);
            if (!TextUtils.isEmpty(pinyin)) {
                firstLetter = pinyin.substring(0, 1);
            }
        }

    }

    //0=女，1=男，2=不区分;　0=无限制,1=仅女性可购买,2=仅男性可购买  投保性别
    public String getAccSexStr(int AccSex) {
        // Uses the argument, not the AccSex field. 0 and 1 have their own labels, and every other
        // value, including 2, falls to the default label.
        String str = "";
        switch (AccSex) {
            case 0:
                str = "女";
                break;
            case 1:
                str = "男";
                break;
            default:
                str = "不区分";
                break;

        }
        return str;
    }

    public String getAccSexStr2(int AccSex) {
        // Same codes as getAccSexStr but worded as a purchase restriction; any value other than 0
        // and 1 takes the default branch.
        String str = "";
        switch (AccSex) {
            case 0:
                str = "无限制";
                break;
            case 1:
                str = "仅女性可";
                break;
            default:
                str = "仅男性可";
                break;
        }
        return str;
    }


    //1：单一险 2：组合险
    public String getCompositionPropertyStr(int CompositionProperty) {
        // Codes other than 1 and 2 return the empty string.
        String str = "";
        switch (CompositionProperty) {
            case 1:
                str = "单一险";
                break;
            case 2:
                str = "组合险";
                break;
        }
        return str;
    }

//    产品属性（主险、附加险、独立险种）
//    1：主险
//    2：独立险种
//    0：附加险

    public String getContractPropertyStr(int ContractProperty) {
        // Uses the argument rather than the field; an unknown code returns the empty string.
        String str = "";
        switch (ContractProperty) {
            case 1:
                str = "主险";
                break;
            case 2:
                str = "独立险种";
                break;
            case 0:
                str = "附加险";
                break;
        }
        return str;
    }
}
