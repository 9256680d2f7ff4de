/*
 * Callback fired when customer items are added, passing one int.
 */
package com.calvivik.m.customer.listener;

public interface OnCustomerItemsAddedListener {
	public void onCustomerItemsAdded(int i);
}
