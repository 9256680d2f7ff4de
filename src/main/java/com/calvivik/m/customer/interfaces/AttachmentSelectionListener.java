package com.calvivik.m.customer.interfaces;

/**
 * The screen that keeps which attachment rows (by list position) are picked for a batch delete.
 */
public interface AttachmentSelectionListener {

    void selectItem(int position);

    void deselectItem(int position);

    boolean isItemSelected(int position);

    void clearSelection();
}
