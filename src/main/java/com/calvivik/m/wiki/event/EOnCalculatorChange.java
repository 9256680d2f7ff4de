/*
 * Mutable holder of an enabled flag, a message and a ProductBridgeObj, all public.
 */
package com.calvivik.m.wiki.event;

import com.calvivik.m.data.entity.ProductBridgeObj;

public class EOnCalculatorChange {
	public boolean enabled;
	public String message;
	public ProductBridgeObj product;
}
