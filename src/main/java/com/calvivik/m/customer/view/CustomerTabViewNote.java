/*
 * A customer tab page that shows the customer's notes by placing a FragmentCustomerNote in its
 * inflated container. Callers hand over a Bundle through setArguments. refresh() then reads the
 * "customerUuid" key from it and replaces the container's fragment with a fresh instance. The
 * Context passed at construction must be a FragmentActivity so the support fragment manager can be
 * reached.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerNote;

public class CustomerTabViewNote extends CustomerTabView
{
    private static final String TAG = "wang";
    private Context context;
    private Bundle arguments;
    private String customerUuid;
    private FragmentCustomerNote noteFragment;

    public CustomerTabViewNote(Context context)
    {
        this(context, null);
    }
    public CustomerTabViewNote(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomerTabViewNote(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.view_customer_tab_note, this);
    }

    public void setArguments(Bundle getBundle)
    {
        this.arguments = getBundle;
    }

    /**
     * Requires setArguments to have stored a non-null Bundle; otherwise reading the uuid throws. A
     * missing key yields a null uuid, which is passed on as is.
     */
    public void loadNoteFragment()
    {
        this.customerUuid = this.arguments.getString("customerUuid");
        setDefaultFragment(customerUuid, R.id.view_customer_tab_note_fragment);
    }
    private void setDefaultFragment(String uuid, int containerResourceId)
    {
        // The cast ties this view to a FragmentActivity host.
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new note fragment replaces any earlier one in the same container on every refresh. The
        // visible hint is set before the transaction so the fragment starts out marked visible.
        noteFragment = FragmentCustomerNote.newInstance(uuid);
        noteFragment.setUserVisibleHint(true);
        transaction.replace(containerResourceId, noteFragment);
        transaction.commit();
    }
    @Override
    public void refresh() {
        loadNoteFragment();
    }
}
