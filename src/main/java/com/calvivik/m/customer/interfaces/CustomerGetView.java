/*
 * Exposes a View, and takes untyped Object data both for a state cache and for updates.
 */
package com.calvivik.m.customer.interfaces;

import android.view.View;

public interface CustomerGetView {

    View getView();

    void setStateCache(Object data);

    void update(Object object);

}
