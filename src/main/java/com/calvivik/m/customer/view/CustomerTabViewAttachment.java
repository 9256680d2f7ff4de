/*
 * A customer tab page that hosts the customer's attachment fragment inside its inflated layout.
 * setArguments only stores the Bundle. Each refresh() reads the customer uuid from it, builds a
 * new FragmentCustomerAttachment and replaces the container's contents with it. The hosting
 * Context must be a FragmentActivity, because its support fragment manager performs the
 * transaction.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerAttachment;

public class CustomerTabViewAttachment extends CustomerTabView
{
    private static final String TAG = "wang";
    private Context context;
    private Bundle arguments;
    private String customerUuid;
    private FragmentCustomerAttachment attachmentFragment;

    public CustomerTabViewAttachment(Context context)
    {
        this(context, null);
    }
    public CustomerTabViewAttachment(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomerTabViewAttachment(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.view_customer_tab_attachment, this);

    }

    @Override
    public void refresh()
    {
        loadAttachmentFragment();
    }

    public void setArguments(Bundle getBundle)
    {
        this.arguments = getBundle;
    }

    /**
     * Dereferences arguments without a check, so setArguments with a non-null Bundle must come
     * before the first refresh.
     */
    public void loadAttachmentFragment()
    {
        this.customerUuid = this.arguments.getString("customerUuid");
        setDefaultFragment(customerUuid, R.id.view_customer_tab_attachment_fragment);
    }
    private void setDefaultFragment(String uuid, int containerResourceId)
    {
        // Casting the constructor's Context means this view only works inside a FragmentActivity.
        // Any other Context throws ClassCastException here.
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each call creates a new fragment, and replace removes whatever fragment the container
        // held. Repeated refreshes therefore keep a single attachment fragment in the container.
        // commit schedules the change rather than applying it at once.
        attachmentFragment = FragmentCustomerAttachment.newInstance(uuid);
        attachmentFragment.setUserVisibleHint(true);
        transaction.replace(containerResourceId, attachmentFragment);
        transaction.commit();
    }


}
