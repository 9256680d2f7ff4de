package com.calvivik.m.customer.entity;

import java.io.Serializable;

/**
 * 险种
 */
public class RiskBean implements Serializable {

    /**
     * Serializable with no serialVersionUID. Changing the fields breaks reading objects serialized
     * before the change.
     */
    private String id;
    private String name;
    private String shortName;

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
}
