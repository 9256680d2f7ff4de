/*
 * Carries one Brand object in a public field set by the constructor.
 */
package com.calvivik.m.wiki.event;

import com.calvivik.m.data.bean.Brand;

public class BrandEvent {

    public Brand brand;

    public BrandEvent(Brand brand) {
        this.brand = brand;
    }
}
