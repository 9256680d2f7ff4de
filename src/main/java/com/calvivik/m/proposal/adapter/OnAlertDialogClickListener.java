/*
 * Callback interface receiving a uuid string, a confirm flag and a CharSequence.
 */
package com.calvivik.m.proposal.adapter;

public interface OnAlertDialogClickListener {
    void onDialogClick(String uuid, boolean isConfirm, CharSequence text);
}
