/*
 * Parses each XML element into a ComplexInfo from its id, name, value and desc attributes.
 */
package com.calvivik.m.config;

import org.w3c.dom.Element;

/**
 * 复杂选项的解析对象
 *
 */
public class ComplexInfoParse extends BaseConfigParse {

    @Override
    protected Object parseElement(Element itemNode) {
        return parseComplexInfo(itemNode);
    }

    protected ComplexInfo parseComplexInfo(Element itemNode) {
        ComplexInfo complexInfo = new ComplexInfo();
        // The id and value go through Integer.parseInt, so a non-numeric attribute throws
        // NumberFormatException out of parseItems.
        complexInfo.id = Integer.parseInt(itemNode.getAttribute("id"));
        complexInfo.name = itemNode.getAttribute("name");
        complexInfo.value = Integer.parseInt(itemNode.getAttribute("value"));
        complexInfo.desc = itemNode.getAttribute("desc");

        return complexInfo;
    }
}
