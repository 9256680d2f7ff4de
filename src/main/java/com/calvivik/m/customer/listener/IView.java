/*
 * A view that takes bound data and a state cache object.
 */
package com.calvivik.m.customer.listener;

import android.view.View;

public interface IView {
	public void setData(Object data);
	public void setStateCache(Object o);
	public View getView();
}
