package com.calvivik.m.customer.interfaces;

import android.support.v4.app.DialogFragment;

/**
 * The screen that keeps which attachment rows (by list position) are picked for a batch delete, and
 * the note dialog it opened (DialogFragAddVoice registers itself with its host).
 */
public interface AttachmentSelectionListener {

    /**
     * Positions are list rows. They stay meaningful only while no row is inserted or removed.
     */
    void selectItem(int position);

    void deselectItem(int position);

    boolean isItemSelected(int position);

    void clearSelection();

    void register(DialogFragment dialog);
}
