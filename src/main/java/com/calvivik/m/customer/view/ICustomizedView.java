/*
 * Contract for a view that exposes its View, binds data and accepts cache settings.
 */
package com.calvivik.m.customer.view;

import android.view.View;

public interface ICustomizedView {
    View getView();

    void bind(Object obj);

    void setBitmapCache(Object config);
}
