/*
 * Event object carrying a clicked view, the NewProductInfo it shows and its list position, all set
 * once by the constructor.
 */
package com.calvivik.m.wiki.event;

import android.view.View;

import com.calvivik.m.data.entity.NewProductInfo;

public class EDoPlan {

    public NewProductInfo newProduct;
    public View view;
    public int position;

    public EDoPlan(View view, NewProductInfo newProduct,int position) {
        this.view = view;
        this.newProduct = newProduct;
        this.position=position;
    }
}
