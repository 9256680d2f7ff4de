package com.calvivik.m.customer.model;

/**
 * Flat holder of a contact's sort data, name and number.
 */
public class ContactForCustomerGet {
	
	public String sortChar; // 首字母
	
	public String rawContactId; // id
	
	public String sortString; // 封装之后的排序key
	
	public String name; // 名字
	
	public String number; // 电话号码
}
