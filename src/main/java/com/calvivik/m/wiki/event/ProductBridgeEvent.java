/*
 * Wraps one ProductBridgeObj in a public field assigned by the constructor.
 */
package com.calvivik.m.wiki.event;

import com.calvivik.m.data.entity.ProductBridgeObj;

public class ProductBridgeEvent {

	public ProductBridgeObj product;

	public ProductBridgeEvent(ProductBridgeObj product) {
		this.product = product;
	}
}
