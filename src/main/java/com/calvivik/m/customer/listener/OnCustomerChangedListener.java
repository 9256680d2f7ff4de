/*
 * Callback fired with a customer whose data has changed.
 */
package com.calvivik.m.customer.listener;

import com.calvivik.m.data.entity.Customer;

public interface OnCustomerChangedListener {
	public void onCustomerChanged(Customer customer);
}
