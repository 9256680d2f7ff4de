package com.calvivik.m.customer.view;

import android.content.Context;

/**
 * The 附件 page of FragmentCustomerAll: the CustomerTabViewAttachment tab under the name the pager uses.
 */
public class CustomerAttachmentView extends CustomerTabViewAttachment {

    /**
     * Only forwards the context; all behaviour comes from the parent tab.
     */
    public CustomerAttachmentView(Context context) {
        super(context);
    }
}
