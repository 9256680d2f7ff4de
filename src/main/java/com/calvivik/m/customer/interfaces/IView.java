/*
 * Contract for objects that supply a View and take data to show or refresh.
 */
package com.calvivik.m.customer.interfaces;

import android.view.View;

public interface IView {
    public View getView();

    void setData(Object data);

    public void refresh(final Object data);
}
