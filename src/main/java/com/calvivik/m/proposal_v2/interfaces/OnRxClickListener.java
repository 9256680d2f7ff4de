/*
 * Single-method listener that is handed the View that was clicked.
 */
package com.calvivik.m.proposal_v2.interfaces;

import android.view.View;

public interface OnRxClickListener {
    void onRxClick(View view);
}
