/*
 * Creates the ItemView for each item type that ListAdapter does not handle itself.
 */
package com.calvivik.m.commons.buscomponent.listview;

public interface ViewFactory {

    /**
     * 需要保证不返回null。否则RecyclerView可能出现异常而崩溃。
     */

    ItemView createView(int viewType);
}
