/*
 * Holds a filter key string and an int filter type.
 */
package com.calvivik.m.customer.model;

public class CustomerFilter {

	/** 筛选的key */
	public String filter;
	/** 筛选的类型 */
	public int type;
}
