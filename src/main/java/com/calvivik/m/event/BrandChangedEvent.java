/*
 * Event carrying a Brand in a public field the poster sets.
 */
package com.calvivik.m.event;

import com.calvivik.m.data.bean.Brand;

public class BrandChangedEvent {
	public Brand brand;
}
