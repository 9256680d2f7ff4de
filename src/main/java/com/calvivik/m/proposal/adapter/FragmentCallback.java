package com.calvivik.m.proposal.adapter;

/**
 * A product-picker page as its host screen calls it: when the page comes into view, to drop its
 * selection, to reload. A page overrides what it does; the rest do nothing.
 */
public interface FragmentCallback {

    default void onPageShown() {
    }

    default void clearSelection() {
    }

    default void refreshData() {
    }

    default void refresh() {
    }
}
