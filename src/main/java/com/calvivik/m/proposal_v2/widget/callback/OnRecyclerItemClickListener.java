/*
 * Callback reporting a clicked view together with its list position.
 */
package com.calvivik.m.proposal_v2.widget.callback;

import android.view.View;

public interface OnRecyclerItemClickListener {

    void onItemClick(View view, int position);
}
