package com.calvivik.m.customer.view;

import android.content.Context;

/**
 * The 笔记 page of FragmentCustomerAll: the CustomerTabViewNote tab under the name the pager uses.
 */
public class CustomerNoteView extends CustomerTabViewNote {

    /**
     * Only forwards the context; all behaviour comes from the parent tab.
     */
    public CustomerNoteView(Context context) {
        super(context);
    }
}
