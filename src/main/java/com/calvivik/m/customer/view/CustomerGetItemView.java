/*
 * Shows one phone contact, keyed by rawContactId, with import and ignore actions. Per-contact
 * state lives in a CustomerCache passed to setStateCache, which must be set before update or any
 * click. Because the state is kept outside the view, update can rebuild the buttons entirely from
 * it. update derives the labels, enabled flags and styling from the cached CustomerGetState and
 * falls back to the contact's flagged field when no state exists. onClick writes through
 * CustomerData, changes the same buttons and state, stores the state back and posts a
 * HomepagePlaceholder event.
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
import com.calvivik.m.customer.cache.CustomerCache;
import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.interfaces.CustomerGetView;
import com.calvivik.m.customer.helper.InteractionHelper;
import com.calvivik.m.customer.model2.CustomerGetState;
import com.calvivik.m.customer.service.FetchCustomerService;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.homepage.HomepagePlaceholder;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CustomerGetItemView extends LinearLayout implements View.OnClickListener, CustomerGetView{
    private AvatarView avatarView;
    private TextView nameView;
    private Button importButton,ignoreButton;

    /**
     * Kept for resource lookups and for creating CustomerData on the first click.
     */
    private Context mContext;

    /**
     * Two styles loaded once in the constructor. disabledBackground with importedTextColor marks
     * an imported contact; normalBackground with normalTextColor is used everywhere else.
     */
    private Drawable disabledBackground, normalBackground;
    private ColorStateList importedTextColor, normalTextColor;

    /**
     * Created on the first click instead of in the constructor.
     */
    private CustomerData customerData;

    private ImportedContact contact;

    private CustomerCache stateCache;

    public CustomerGetItemView(Context context) {
        this(context,null);
    }

    public CustomerGetItemView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public CustomerGetItemView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        mContext = context;
        View contentView = inflate(context, R.layout.view_customer_get,this);
        avatarView = (AvatarView)contentView.findViewById(R.id.fragment_customer_get_iv_avatar);
        nameView = (TextView)contentView.findViewById(R.id.fragment_customer_get_tv_name);
        importButton = (Button) contentView.findViewById(R.id.fragment_customer_get_btn_import);
        ignoreButton = (Button) contentView.findViewById(R.id.fragment_customer_get_btn_ignore);
        importButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        disabledBackground = mContext.getResources().getDrawable(R.drawable.bg_green_rect_2_for_disable);
        importedTextColor = mContext.getResources().getColorStateList(R.drawable.tc_customer_get_white_to_green);
        normalBackground = mContext.getResources().getDrawable(R.drawable.bg_green_rect);
        normalTextColor = mContext.getResources().getColorStateList(R.drawable.tc_customer_get_white);
    }


    @Override
    public void setStateCache(Object obj) {
        stateCache = (CustomerCache)obj;
    }

    @Override
    public void update(Object obj) {
        // The last bound contact is kept for onClick, which uses its rawContactId as the cache
        // key.
        contact = (ImportedContact) obj;
        nameView.setText(contact.name);
        avatarView.setTag(obj);

        // The avatar is loaded through the cache's bitmapCache using the contact's rawContactId
        // and name.
        AvatarView.loadAvatar(avatarView,stateCache.bitmapCache,contact.rawContactId,null,contact.name);

        // The cached state is checked first. It holds the results of clicks and takes priority
        // over the contact's own flagged field.
        CustomerGetState state = stateCache.customerStates.get(contact.rawContactId);

        // Ignored takes priority over imported. For isIgnored true and isImported false, ignore
        // shows the un-ignore label and is enabled, while import is disabled in its normal style.
        // If both flags are set, only the ignore button is updated.
        if (state != null) {
            if(state.isIgnored) {
                ignoreButton.setText("取消忽略");
                ignoreButton.setEnabled(true);
                if(!state.isImported){
                    importButton.setText("导入");
                    importButton.setEnabled(false);
                    importButton.setTextColor(normalTextColor);
                    importButton.setBackgroundDrawable(normalBackground);
                }
            } else if(state.isImported) {
                importButton.setText("已导入");
                importButton.setEnabled(false);
                importButton.setTextColor(importedTextColor);
                importButton.setBackgroundDrawable(disabledBackground);
                ignoreButton.setText("忽略");
                ignoreButton.setEnabled(false);
            } else {
                importButton.setText("导入");
                importButton.setEnabled(true);
                importButton.setTextColor(normalTextColor);
                importButton.setBackgroundDrawable(normalBackground);
                ignoreButton.setText("忽略");
                ignoreButton.setEnabled(true);
            }

        } else {
            // No cached state yet: an unflagged contact gets both actions enabled, and a flagged
            // one is shown as ignored with import disabled.
            if (!contact.flagged) {
                importButton.setText("导入");
                importButton.setEnabled(true);
                ignoreButton.setText("忽略");
                ignoreButton.setEnabled(true);
                importButton.setTextColor(normalTextColor);
                importButton.setBackgroundDrawable(normalBackground);
            } else {
                ignoreButton.setText("取消忽略");
                ignoreButton.setEnabled(true);
                importButton.setText("导入");
                importButton.setEnabled(false);
                importButton.setTextColor(normalTextColor);
                importButton.setBackgroundDrawable(normalBackground);
                // Writing the ignored state into the cache for a flagged contact means a later
                // ignore click sees isIgnored true and takes the un-ignore branch.
                CustomerGetState cstate = new CustomerGetState();
                cstate.isIgnored = true;
                stateCache.customerStates.put(contact.rawContactId, cstate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(customerData == null) {
            customerData = new CustomerData(mContext);
        }
        // A missing state is created here and stored at the end, so every click leaves an entry
        // for this contact in the cache.
        CustomerGetState state = stateCache.customerStates.get(contact.rawContactId);
        if(state == null) {
            state = new CustomerGetState();
        }
        switch(v.getId()){
            case R.id.fragment_customer_get_btn_import:
                // Passing true to insertCustomerFromContact is the import path. A non-empty
                // returned id counts as success and becomes the contact's customer uuid before the
                // fetch service starts. An empty or null id leaves the buttons as they are and
                // records isImported false.
                String storeId = customerData.insertCustomerFromContact(contact, true);
                if(!TextUtils.isEmpty(storeId)){
                    contact.setCustomerUuid(storeId);
                    startFetchService(contact);

                    state.isImported = true;
                    importButton.setText("已导入");
                    importButton.setEnabled(false);
                    importButton.setTextColor(importedTextColor);
                    importButton.setBackgroundDrawable(disabledBackground);
                    ignoreButton.setEnabled(false);

                    // After a successful import, an interaction is logged for the new customer, a
                    // TalkingData event is sent, and an empty Customer is posted so Customer
                    // subscribers are notified.
                    InteractionHelper.addCustomerInteraction(mContext, storeId, 1, "导入新客户");

                    TCAgent.onEvent(mContext, "import_customer_from_huoke");

                    EventBus.getDefault().post(new Customer());
                } else{
                    state.isImported = false;
                }
                break;

            case R.id.fragment_customer_get_btn_ignore:
                // Passing false to the same insert is the ignore path, and success again means a
                // non-empty id.
                if(!state.isIgnored){
                    String ret = customerData.insertCustomerFromContact(contact, false);

                    if(!TextUtils.isEmpty(ret)){
                        state.isIgnored = true;
                        ignoreButton.setText("取消忽略");
                        ignoreButton.setEnabled(true);

                        importButton.setText("导入");
                        importButton.setEnabled(false);
                        importButton.setTextColor(normalTextColor);
                        importButton.setBackgroundDrawable(normalBackground);

                    }else{
                        state.isIgnored = false;
                    }
                }else{
                    // Un-ignore resets both buttons to their normal enabled state, then removes
                    // the ignored record through CustomerData.
                    state.isIgnored = false;
                    ignoreButton.setText("忽略");
                    ignoreButton.setEnabled(true);

                    importButton.setText("导入");
                    importButton.setEnabled(true);
                    importButton.setTextColor(normalTextColor);
                    importButton.setBackgroundDrawable(normalBackground);
                    customerData.removeIgnoredCustomerFromContact(contact);
                }
            default:
                break;
        }
        // The state is stored back under the same key after every click, including a failed
        // import, and then HomepagePlaceholder is posted to subscribers.
        stateCache.customerStates.put(contact.rawContactId,state);
        EventBus.getDefault().post(new HomepagePlaceholder());
    }

    @Override
    public View getView() {
        return this;
    }


    /**
     * Sends only this contact, now carrying its customer uuid, to FetchCustomerService as a
     * one-element list in the "CONTACTS_WITH_CUUID" extra, with "mode" set to 2.
     */
    private void startFetchService(ImportedContact contact) {
        ArrayList<ImportedContact> cons = new ArrayList<>();
        cons.add(contact);
        Intent fetchTask = new Intent(getContext(), FetchCustomerService.class);
        fetchTask.putExtra("mode", 2);
        fetchTask.putExtra("CONTACTS_WITH_CUUID", cons);
        getContext().startService(fetchTask);
    }
}
