/*
 * Event object wrapping a single Brand, set by the constructor.
 */
package com.calvivik.m.wiki.event;

import com.calvivik.m.data.bean.Brand;

public class EFilter {

    public Brand brand;

    public EFilter(Brand brand) {
        this.brand = brand;
    }
}
