/*
 * Shows one phone contact with Import and Ignore buttons and keeps their state in a shared
 * CustomerGetStateCache keyed by rawContactId, so state survives view reuse. setStateCache must
 * run before setData or a click, since both read the cache. setData restores the buttons' text,
 * enablement and style from the cached state, or from contact.selected when none is cached.
 * onClick writes through CustomerData, updates the buttons, stores the state back and posts a
 * GetCustomerEvent. A successful import also starts FetchCustomerService for the contact and posts
 * a Customer event, which makes CustomerFragmentMainContentView refresh.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.cache.CustomerGetStateCache;
import com.calvivik.m.customer.item.Contact;
import com.calvivik.m.customer.listener.IView;
import com.calvivik.m.customer.model.CustomerGetState;
import com.calvivik.m.customer.service.FetchCustomerService;
import com.calvivik.m.customer.util.CustomerRecorder;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.dynamic.GetCustomerEvent;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CustomerGetView extends LinearLayout implements View.OnClickListener, IView {
    /**
     * Kept so that CustomerData can be built on the first click.
     */
    private Context context;
    private Contact contact;

    private AvatarView avatarView;
    private TextView nameView;
    private Button importButton;
    private Button ignoreButton;

    /**
     * Supplied by the caller and shared across rows, so states survive when a row is rebound to
     * another contact.
     */
    private CustomerGetStateCache stateCache;
    private CustomerData customerData;
    private Drawable disabledBackground;
    private ColorStateList importedTextColor;
    private Drawable importBackground;
    private ColorStateList importTextColor;
    private static final String TEXT_IMPORTED = "已导入";
    private static final String TEXT_IMPORT = "导入";
    private static final String TEXT_IGNORE = "忽略";
    private static final String TEXT_CANCEL_IGNORE = "取消忽略";

    public CustomerGetView(Context context) {
        this(context, null);
    }

    public CustomerGetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerGetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        View view = inflate(context, R.layout.view_customer_get, this);
        avatarView = (AvatarView) view.findViewById(R.id.fragment_customer_get_iv_avatar);
        nameView = (TextView) view.findViewById(R.id.fragment_customer_get_tv_name);
        importButton = (Button) view.findViewById(R.id.fragment_customer_get_btn_import);
        ignoreButton = (Button) view.findViewById(R.id.fragment_customer_get_btn_ignore);
        importButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        // Drawables and color lists are loaded once here and reused for every state change.
        disabledBackground = context.getResources().getDrawable(R.drawable.bg_green_rect_2_for_disable);
        importedTextColor = context.getResources().getColorStateList(R.drawable.tc_customer_get_white_to_green);
        importBackground = context.getResources().getDrawable(R.drawable.bg_green_rect);
        importTextColor = context.getResources().getColorStateList(R.drawable.tc_customer_get_white);

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setData(Object data) {
        contact = (Contact) data;
        nameView.setText(contact.name);
        avatarView.setTag(data);
        AvatarView.loadAvatar(avatarView, stateCache.avatarCache, contact.rawContactId, null, contact.name);
        CustomerGetState state = stateCache.states.get(contact.rawContactId);
        // With no cached state, a selected contact is treated as already ignored, and that state
        // is cached so later binds and clicks agree.
        if (state == null) {
            if (!contact.selected) {
                importButton.setText(TEXT_IMPORT);
                importButton.setEnabled(true);
                ignoreButton.setText(TEXT_IGNORE);
                ignoreButton.setEnabled(true);
                importButton.setTextColor(importTextColor);
                importButton.setBackgroundDrawable(importBackground);
            } else {
                ignoreButton.setText(TEXT_CANCEL_IGNORE);
                ignoreButton.setEnabled(true);
                importButton.setText(TEXT_IMPORT);
                importButton.setEnabled(false);
                importButton.setTextColor(importTextColor);
                importButton.setBackgroundDrawable(importBackground);
                state = new CustomerGetState();
                state.isIgnored = true;
                stateCache.states.put(contact.rawContactId, state);
            }

        } else {
            // While ignored, import stays disabled until the ignore is cancelled.
            if (state.isIgnored) {
                ignoreButton.setText(TEXT_CANCEL_IGNORE);
                ignoreButton.setEnabled(true);
                if (!state.isImported) {
                    importButton.setText(TEXT_IMPORT);
                    importButton.setEnabled(false);
                    importButton.setTextColor(importTextColor);
                    importButton.setBackgroundDrawable(importBackground);
                }
            } else {
                // Imported and not ignored: both buttons are locked, so an imported contact cannot
                // then be ignored from this row.
                if (state.isImported) {
                    importButton.setText(TEXT_IMPORTED);
                    importButton.setEnabled(false);
                    importButton.setTextColor(importedTextColor);
                    importButton.setBackgroundDrawable(disabledBackground);
                    ignoreButton.setText(TEXT_IGNORE);
                    ignoreButton.setEnabled(false);
                } else {
                    importButton.setText(TEXT_IMPORT);
                    importButton.setEnabled(true);
                    importButton.setTextColor(importTextColor);
                    importButton.setBackgroundDrawable(importBackground);
                    ignoreButton.setText(TEXT_IGNORE);
                    ignoreButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Created on the first click and reused for later ones.
        if (customerData == null) {
            customerData = new CustomerData(context);
        }
        CustomerGetState state = stateCache.states.get(contact.rawContactId);
        if (state == null) {
            // A fresh state for a contact with none cached; it is stored at the end of onClick
            // whatever the outcome.
            state = new CustomerGetState();
        }
        String uuid;
        switch (v.getId()) {
            case R.id.fragment_customer_get_btn_import:
                // The true flag marks an import; an empty uuid means the insert failed, and the
                // buttons are left as they were.
                uuid = customerData.insertCustomerFromContact(contact, true);
                if (!TextUtils.isEmpty(uuid)) {
                    contact.setCustomerUuid(uuid);
                    // The uuid is set on the contact first because the service receives this
                    // contact in its intent.
                    startFetchService(contact);
                    state.isImported = true;
                    importButton.setText(TEXT_IMPORTED);
                    importButton.setEnabled(false);
                    importButton.setTextColor(importedTextColor);
                    importButton.setBackgroundDrawable(disabledBackground);
                    ignoreButton.setEnabled(false);
                    CustomerRecorder.record(context, uuid, 1, "导入新客户");
                    TCAgent.onEvent(context, "import_customer_from_huoke");
                    // A new, empty Customer is posted; CustomerFragmentMainContentView reloads its
                    // list when it receives one.
                    EventBus.getDefault().post(new Customer());
                } else {
                    state.isImported = false;
                }
                break;

            case R.id.fragment_customer_get_btn_ignore:
                // Ignoring inserts the contact with the false flag; cancelling removes that record
                // and re-enables import without checking a uuid.
                if (!state.isIgnored) {
                    uuid = customerData.insertCustomerFromContact(contact, false);
                    if (!TextUtils.isEmpty(uuid)) {
                        state.isIgnored = true;
                        ignoreButton.setText(TEXT_CANCEL_IGNORE);
                        ignoreButton.setEnabled(true);
                        importButton.setText(TEXT_IMPORT);
                        importButton.setEnabled(false);
                        importButton.setTextColor(importTextColor);
                        importButton.setBackgroundDrawable(importBackground);
                    } else {
                        state.isIgnored = false;
                    }
                } else {
                    state.isIgnored = false;
                    ignoreButton.setText(TEXT_IGNORE);
                    ignoreButton.setEnabled(true);
                    importButton.setText(TEXT_IMPORT);
                    importButton.setEnabled(true);
                    importButton.setTextColor(importTextColor);
                    importButton.setBackgroundDrawable(importBackground);
                    customerData.removeIgnoredCustomerFromContact(contact);
                }
                break;
        }
        // The state is cached even after a failed insert, and a GetCustomerEvent is posted for
        // each click.
        stateCache.states.put(contact.rawContactId, state);
        EventBus.getDefault().post(new GetCustomerEvent());
    }

    private void startFetchService(Contact contact) {
        // The service receives a one-item list under CONTACTS_WITH_CUUID together with mode 2.
        ArrayList<Contact> contacts = new ArrayList<>();
        contacts.add(contact);
        Intent intent = new Intent(getContext(), FetchCustomerService.class);
        intent.putExtra("mode", 2);
        intent.putExtra("CONTACTS_WITH_CUUID", contacts);
        getContext().startService(intent);
    }

    @Override
    public void setStateCache(Object cache) {
        this.stateCache = (CustomerGetStateCache) cache;
    }
}
