/*
 * Defines how list code binds a customer to a row, sets its section title and gets the row's view.
 */
package com.calvivik.m.customer.view;

import android.view.View;

import com.calvivik.m.customer.model2.CustomerModelNew;

public interface CustomerItemView {
    void bind(CustomerModelNew customer);
    void setTitle(String title);
    View getView();
}
