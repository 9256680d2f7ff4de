/*
 * Turns each config item element into a SimpleInfo built from its id and name attributes.
 */
package com.calvivik.m.config;

import org.w3c.dom.Element;

public class SimpleInfoParse extends BaseConfigParse {

    @Override
    protected Object parseElement(Element itemElement) {
        return parseSimpleInfo(itemElement);
    }

    protected SimpleInfo parseSimpleInfo(Element itemElement) {
        SimpleInfo item = new SimpleInfo();
        // Integer.parseInt throws NumberFormatException when the id attribute is not a decimal
        // integer.
        item.id = Integer.parseInt(itemElement.getAttribute("id"));
        item.name = itemElement.getAttribute("name");
        return item;
    }
}
