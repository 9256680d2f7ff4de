/*
 * Turns a list of XML elements into typed items, passing each node in order to the subclass's
 * parseElement.
 */
package com.calvivik.m.config;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class BaseConfigParse<T> {
    protected List<T> items;

    public List<T> getItems() {
        return items;
    }

    /**
     * 根据节点数组解析
     *
     * @param itemsNode 一组字典数据的节点
     */
    public void parseItems(NodeList itemsNode) {
        // Each call starts a new list and drops earlier items; getItems is null before the first
        // call.
        items = new ArrayList<T>();
        int length = itemsNode.getLength();
        for (int i = 0; i < length; i++) {
            Element item = (Element) itemsNode.item(i);
            T itemObj = parseElement(item);
            items.add(itemObj);
        }
    }

    protected abstract T parseElement(Element itemNode);
}
