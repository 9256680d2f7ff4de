/*
 * Holds a main insurance product's detail, mostly as plain getters and setters. Calling
 * parseOptions after options, and optionally necessaryAddRisk, are set copies matching
 * InsuranceOption entries onto coverage, premium, coveragePeriod and paymentPeriod. Each period
 * also keeps the option's raw value in its *Value field. parseOptions then asks each attached
 * ResponseAttach to parse its own options. Until parseOptions runs, those fields hold only what
 * was set directly through the setters.
 */
package com.calvivik.m.proposal_v2.dao.response;

import com.calvivik.m.proposal_v2.bean.InsuranceOption;

import java.util.List;

public class ResponseMainDetail {
    /**
     * The acc* limits are kept as strings, so any numeric comparison needs the caller to parse
     * them first.
     */
    private String accMaxAge;
    private String accMinAge;
    private String accOccupation;
    private String accSex;
    private int brandId;
    /**
     * Typed as Object, so its runtime type is whatever was set; callers must check it before
     * casting.
     */
    private Object brandMiniLogo;
    private String brandName;
    private String brandShortName;
    private String categoryName;
    private int compositionProperty;
    private String contractProperty;
    /**
     * Overwritten by parseOptions when options hold a Coverage entry: it takes the option's value,
     * or its displayName when the value is null or empty.
     */
    private String coverage;
    /**
     * After parseOptions this holds the option's displayName, while coveragePeriodValue holds the
     * same option's value.
     */
    private String coveragePeriod;
    /**
     * Typed as Object like brandMiniLogo, so no date type is enforced here.
     */
    private Object dateForSaleStart;
    private String description;
    private int hasDividends;
    private ModelMapBean modelMap;
    private String name;
    private String paymentPeriod;
    private String premium;
    private int productCategoryId;
    private String productCode;
    private int productId;
    private String shortName;
    private String thumbnail;
    private BusinessConfig businessConfig;

    // 需要的补充险
    private List<ResponseAttach> necessaryAddRisk;

    // 保障时间的具体时间（如果是时间的话，不然字段是一样的）
    private String coveragePeriodValue;
    // 缴费期的具体时间（如果是时间的话，不然字段是一样的）
    private String paymentPeriodValue;

    /**
     * Input for parseOptions; if this is null or empty, parseOptions does nothing at all.
     */
    private List<InsuranceOption> options;
    private DefaultInsuredBean defaultInsured;

    // 默认被保人
    public static class DefaultInsuredBean {
        /**
         * Stored as a float, so fractional ages can be kept.
         */
        private float age;
        private int profession;
        private int sex;

        public float getAge() {
            return age;
        }

        public void setAge(float age) {
            this.age = age;
        }

        public int getProfession() {
            return profession;
        }

        public void setProfession(int profession) {
            this.profession = profession;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }

    /**
     * Keeps keys and values as two separate lists; nothing in this class ties an index in one list
     * to the same index in the other.
     */
    public static class ModelMapBean{
        private List<String> value;
        private List<String> key;

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }

        public List<String> getKey() {
            return key;
        }

        public void setKey(List<String> key) {
            this.key = key;
        }
    }

    public BusinessConfig getBusinessConfig() {
        return businessConfig;
    }

    public void setBusinessConfig(BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
    }

    public String getAccMaxAge() {
        return accMaxAge;
    }

    public void setAccMaxAge(String value) {
        this.accMaxAge = value;
    }

    public String getAccMinAge() {
        return accMinAge;
    }

    public void setAccMinAge(String value) {
        this.accMinAge = value;
    }

    public String getAccOccupation() {
        return accOccupation;
    }

    public void setAccOccupation(String value) {
        this.accOccupation = value;
    }

    public String getAccSex() {
        return accSex;
    }

    public void setAccSex(String value) {
        this.accSex = value;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int value) {
        this.brandId = value;
    }

    public Object getBrandMiniLogo() {
        return brandMiniLogo;
    }

    public void setBrandMiniLogo(Object value) {
        this.brandMiniLogo = value;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String value) {
        this.brandName = value;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public void setBrandShortName(String value) {
        this.brandShortName = value;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCompositionProperty() {
        return compositionProperty;
    }

    public void setCompositionProperty(int value) {
        this.compositionProperty = value;
    }

    public String getContractProperty() {
        return contractProperty;
    }

    public void setContractProperty(String value) {
        this.contractProperty = value;
    }

    public String getCoverage() {
        return coverage;
    }

    public void setCoverage(String value) {
        this.coverage = value;
    }

    public String getCoveragePeriod() {
        return coveragePeriod;
    }

    public void setCoveragePeriod(String value) {
        this.coveragePeriod = value;
    }

    public Object getDateForSaleStart() {
        return dateForSaleStart;
    }

    public void setDateForSaleStart(Object value) {
        this.dateForSaleStart = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public int getHasDividends() {
        return hasDividends;
    }

    public void setHasDividends(int value) {
        this.hasDividends = value;
    }

    public ModelMapBean getModelMap() {
        return modelMap;
    }

    public void setModelMap(ModelMapBean value) {
        this.modelMap = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getPaymentPeriod() {
        return paymentPeriod;
    }

    public void setPaymentPeriod(String value) {
        this.paymentPeriod = value;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String value) {
        this.premium = value;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(int value) {
        this.productCategoryId = value;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String value) {
        this.productCode = value;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int value) {
        this.productId = value;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String value) {
        this.shortName = value;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String value) {
        this.thumbnail = value;
    }

    public List<ResponseAttach> getNecessaryAddRisk() {
        return necessaryAddRisk;
    }

    public void setNecessaryAddRisk(List<ResponseAttach> necessaryAddRisk) {
        this.necessaryAddRisk = necessaryAddRisk;
    }

    public String getCoveragePeriodValue() {
        return coveragePeriodValue;
    }

    public void setCoveragePeriodValue(String coveragePeriodValue) {
        this.coveragePeriodValue = coveragePeriodValue;
    }

    public String getPaymentPeriodValue() {
        return paymentPeriodValue;
    }

    public void setPaymentPeriodValue(String paymentPeriodValue) {
        this.paymentPeriodValue = paymentPeriodValue;
    }

    public List<InsuranceOption> getOptions() {
        return options;
    }

    public void setOptions(List<InsuranceOption> options) {
        this.options = options;
    }

    public DefaultInsuredBean getDefaultInsured() {
        return defaultInsured;
    }

    public void setDefaultInsured(DefaultInsuredBean defaultInsured) {
        this.defaultInsured = defaultInsured;
    }

    /**
     * Walks options in list order, so if two entries share a fieldName the later one wins. A null
     * or empty options list returns at once, which also skips parsing of necessaryAddRisk. Null
     * entries in either list are skipped.
     */
    public void parseOptions() {
        if (options == null || options.size() == 0) {
            return;
        }
        for (InsuranceOption option : options) {
            if (option != null) {
                loadOption(option);
            }
        }
        // Attachments are parsed only after the main product's own fields have been filled from
        // its options.
        if (necessaryAddRisk != null && necessaryAddRisk.size() != 0) {
            for (ResponseAttach attach : necessaryAddRisk) {
                if (attach != null) {
                    attach.parseOptions();
                }
            }
        }
    }

    /**
     * Each check calls equals on option.fieldName, so a null fieldName throws
     * NullPointerException. A name matching none of the four changes nothing. Example: a Premium
     * option with value null and displayName "100" sets premium to "100"; with value "200" it sets
     * premium to "200" whatever the displayName is.
     */
    private void loadOption(InsuranceOption option) {
        if (option.fieldName.equals("Coverage")) {
            coverage = option.value;
            if (coverage == null || "".equals(coverage)) {
                coverage = option.displayName;
            }
        }
        if (option.fieldName.equals("Premium")) {
            premium = option.value;
            if (premium == null || "".equals(premium)) {
                premium = option.displayName;
            }
        }
        // Unlike Coverage and Premium, the periods have no fallback. displayName goes to
        // coveragePeriod and value goes to coveragePeriodValue, even when value is null.
        if (option.fieldName.equals("CoveragePeriod")) {
            coveragePeriod = option.displayName;
            coveragePeriodValue = option.value;
        }
        if (option.fieldName.equals("PaymentPeriod")) {
            paymentPeriod = option.displayName;
            paymentPeriodValue = option.value;
        }
    }
}
