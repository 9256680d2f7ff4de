/*
 * Single-method callback, onPageSelectedRefresh, taking no arguments.
 */
package com.calvivik.m.proposal.adapter;

public interface OnPageSelectedRefreshListLisener {
     void onPageSelectedRefresh();
}
