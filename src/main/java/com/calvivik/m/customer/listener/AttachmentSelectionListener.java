package com.calvivik.m.customer.listener;

import android.support.v4.app.DialogFragment;

/**
 * A screen that keeps the note dialog it opened (DialogFragAddVoice registers itself with its host).
 */
public interface AttachmentSelectionListener {

    void register(DialogFragment dialog);
}
