/*
 * Declares position-based selection: check whether a position is selected, and callbacks for
 * selecting and deselecting it.
 */
package com.calvivik.m.customer.interfaces;

public interface AttachmentSelector<K, V> {
    public boolean isItemSelected(int pos);

    public void onItemSelected(int pos);

    public void onItemDeselected(int pos);
}
