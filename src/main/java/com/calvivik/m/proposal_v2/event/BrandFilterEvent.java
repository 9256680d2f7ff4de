/*
 * Event carrying the single Brand to filter by.
 */
package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.data.bean.Brand;

public class BrandFilterEvent {
    public Brand brand;


    public BrandFilterEvent(Brand brand) {
        this.brand = brand;
    }
}
