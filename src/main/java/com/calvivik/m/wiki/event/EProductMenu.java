/*
 * Event object pairing a view with either a ProductInfo or a NewProductInfo, plus a list position.
 * Each constructor fills only one of the two product fields and leaves the other null.
 */
package com.calvivik.m.wiki.event;

import android.view.View;

import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductInfo;

public class EProductMenu {

    public ProductInfo productInfo;
    public NewProductInfo newProduct;
    public View view;
    public int position;
    /**
     * No constructor sets type, so it stays 0 unless it is assigned after creation.
     */
    public int type;

    public EProductMenu(View view, ProductInfo productInfo,int position) {
        this.view = view;
        this.productInfo = productInfo;
        this.position=position;
    }
    public EProductMenu(View view, ProductInfo productInfo) {
        this.view = view;
        this.productInfo = productInfo;
    }
    public EProductMenu(View view, NewProductInfo newProduct,int position) {
        this.view = view;
        this.newProduct = newProduct;
        this.position=position;
    }
}
