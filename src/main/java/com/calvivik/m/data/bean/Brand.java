/*
 * A getter and setter pair for each of six fields, with no logic of its own. Because it implements
 * Serializable without an explicit serialVersionUID, adding or renaming a field changes the
 * computed one, so copies serialized before the change no longer deserialize.
 */
package com.calvivik.m.data.bean;

/**
 * An insurance company's brand (brand lists, product search).
 */
public class Brand implements java.io.Serializable {
    /**
     * brandId is a boxed Integer, so an absent id stays null, while productId and isOpenInsurance
     * are primitives that default to 0.
     */
    private Integer brandId;
    private String brandName;
    private String brandShortName;
    private int productId;
    private String name;
    /**
     * An int flag kept as a number rather than a boolean; this class gives its values no meaning.
     */
    private int isOpenInsurance;

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public void setBrandShortName(String brandShortName) {
        this.brandShortName = brandShortName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsOpenInsurance() {
        return isOpenInsurance;
    }

    public void setIsOpenInsurance(int isOpenInsurance) {
        this.isOpenInsurance = isOpenInsurance;
    }
}
