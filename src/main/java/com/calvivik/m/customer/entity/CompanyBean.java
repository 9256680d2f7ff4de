/*
 * A serializable bean for one insurance company: id, full name, short name and logo URL, all
 * Strings with plain getters and setters. Being Serializable lets it travel as an Intent or Bundle
 * extra.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;

/**
 * 保险公司
 */
public class CompanyBean implements Serializable {

    private String id;
    private String name;
    private String shortName;
    private String logoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
