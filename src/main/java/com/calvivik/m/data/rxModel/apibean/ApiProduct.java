/*
 * A read-only product record with identity, category, brand, age, sex, occupation and period
 * fields. It also holds a key and value map and a list of field name and value pairs. Every field
 * has only a getter, so values arrive by reflection, as a JSON mapper fills them.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.util.List;

/**
 * A product as the product API gives it (erisk/product/{id}/get).
 */
public class ApiProduct {
    private int productId;
    private int brandId;
    private int productCategoryId;
    private String categoryName;
    private String name;
    private String shortName;
    private String description;
    private int hasDividends;
    private String thumbnail;
    private String coveragePeriod;
    private String paymentPeriod;
    /**
     * Kept as strings, so nothing here parses or compares the ages as numbers.
     */
    private String accMinAge;
    private String accMaxAge;
    private int compositionProperty;
    private String accSex;
    private String contractProperty;
    private String accOccupation;
    private String brandName;
    private String brandShortName;
    private ModelMapBean modelMap;
    private List<ProductObjBean> productObj;

    public int getProductId() {
        return productId;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDescription() {
        return description;
    }

    public int getHasDividends() {
        return hasDividends;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCoveragePeriod() {
        return coveragePeriod;
    }

    public String getPaymentPeriod() {
        return paymentPeriod;
    }

    public String getAccMinAge() {
        return accMinAge;
    }

    public String getAccMaxAge() {
        return accMaxAge;
    }

    public int getCompositionProperty() {
        return compositionProperty;
    }

    public String getAccSex() {
        return accSex;
    }

    public String getContractProperty() {
        return contractProperty;
    }

    public String getAccOccupation() {
        return accOccupation;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public ModelMapBean getModelMap() {
        return modelMap;
    }

    public List<ProductObjBean> getProductObj() {
        return productObj;
    }

    /**
     * Two separate lists, key and value. Nothing here checks that they have the same length or
     * pairs them, so any index pairing is up to the reader.
     */
    public static class ModelMapBean {
        private List<String> key;
        private List<String> value;

        public List<String> getKey() {
            return key;
        }

        public List<String> getValue() {
            return value;
        }
    }

    /**
     * A field name with its value kept as a string that the name marks as JSON. It is left
     * unparsed here, for the caller to decode.
     */
    public static class ProductObjBean {
        private String fieldName;
        private String valueJsonStr;

        public String getFieldName() {
            return fieldName;
        }

        public String getValueJsonStr() {
            return valueJsonStr;
        }
    }
}
