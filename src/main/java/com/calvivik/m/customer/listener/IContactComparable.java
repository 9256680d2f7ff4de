/*
 * Gives a contact its sort key and its raw contact id.
 */
package com.calvivik.m.customer.listener;

public interface IContactComparable {
	public String getSortKey();
	public String getRawContactId();
}
