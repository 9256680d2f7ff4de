/*
 * Shows one customer as a list row with name, activity-type text, avatar and activity date, plus a
 * tap target for the whole row and a separate overflow menu. update binds a CustomerSimple from
 * its first argument and keeps it in a field. The row click and menu handlers read that field
 * later, so they rely on update having run first. The integer set through setFrom picks the
 * behaviour: with 200 a row tap opens the customer detail screen with a shared-element transition,
 * and with 100 the menu is hidden and a tap reports the chosen customer over EventBus and closes
 * the host activity.
 */
package com.calvivik.m.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.R;
import com.calvivik.m.customer.CustomerHelper;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventACustomerChoosen;
import com.calvivik.m.customer.helper.CustomerNavigator;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.PolicyEditActivity;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.utils.DateUtils3;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ActiveCustomerItemView extends ItemView implements PopupMenu.OnMenuItemClickListener {
    private ImageView avatarView;
    private TextView timeView,mMessageView,nameView;
    private View menuView;
    private CustomerSimple customer;

    /**
     * Mode flag read both when binding and when clicking. Only 100 and 200 change behaviour; any
     * other value keeps the menu and makes an online row tap do nothing.
     */
    private int from;

    /**
     * Created on the first menu tap and reused afterwards, so the menu resource is inflated once
     * per row view.
     */
    private PopupMenu popupMenu;

    /**
     * update reads this flag, so it has to be set before binding for the menu hiding to take
     * effect.
     */
    public void setFrom(int f){
        from = f;
    }

    public ActiveCustomerItemView(Context context) {
        this(context,null);
    }

    @Override
    public void update(Object... args) {
        // Only the first argument is read, and it is cast to CustomerSimple. The field is assigned
        // before the null check, so a null argument also replaces the customer the click handlers
        // use.
        customer = (CustomerSimple) args[0];

        if(customer == null) return;

        nameView.setText(customer.getName());

        mMessageView.setText(toActiveTypeText(customer.activeType));

        CustomerHelper.showAvatar(getContext(), avatarView, customer.portraitPath, customer.sex);

        // The boxed activity time is converted to a Date through its long value and formatted with
        // the pattern yyyy-MM-dd, giving a four-digit year and two-digit month and day.
        if(customer.getActiveTime() != null){
            timeView.setText(DateUtils3.format(DateUtils3.toDate(customer.getActiveTime().longValue()), "yyyy-MM-dd"));
        }

        // In mode 100 a tap selects the customer instead of navigating, so the per-customer
        // actions menu is removed from the row.
        if(from == 100) {
            menuView.setVisibility(GONE);
        }
    }

    public ActiveCustomerItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ActiveCustomerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.view_customer_item_active,this);
        mMessageView = (TextView)view.findViewById(R.id.tv_message);
        timeView = (TextView)view.findViewById(R.id.tv_time);
        nameView = (TextView)view.findViewById(R.id.tv_name);
        avatarView = (ImageView)view.findViewById(R.id.iv_avatar);
        menuView = view.findViewById(R.id.fl_menu);

        // throttleFirst lets the first click through and drops any further clicks for 500 ms, so a
        // double tap cannot start two screens or post two events.
        RxView.clicks(view.findViewById(R.id.rl_item_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onItemClick(o));

        RxView.clicks(menuView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onMenuClick(o));

    }

    private void onItemClick(Object o){
        // Both navigation and selection need a connection. Offline, the tap only shows a short
        // toast.
        if(NetworkUtils.isConnected(getContext().getApplicationContext())) {
            if (from == 200){
                Intent intent = new Intent(getContext(), ActivityCustomerAll.class);
                intent.putExtra("customer_detail", "customer_detail_edit");
                intent.putExtra("customerUuid", customer.getCustomerId());
                intent.putExtra("VIEW_PAGER_INDEX", 0);
                // The avatar is the shared element under the name "translate_view", so the target
                // screen must use the same name for the animation to match. The cast requires the
                // view's context to be an Activity.
                ActivityCompat.startActivity(getContext(),intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(),
                                avatarView,
                                "translate_view").toBundle()
                );
            }else if(from == 100){
                // Subscribers receive the chosen customer first, then the host activity finishes
                // and control goes back to the activity below it.
                EventACustomerChoosen event = new EventACustomerChoosen();
                event.chosenCustomer = customer;
                EventBus.getDefault().post(event);
                ((Activity)getContext()).finish();
            }
        }else {
            Toast.makeText(getContext().getApplicationContext(),
                    getContext().getString(R.string.network_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }


    private void onMenuClick(Object o){
         showMenu();
    }

    private void dismissMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

    }

    /**
     * Starts proposal creation through ProposalUtils, using the bound customer's id.
     */
    private void openProposal() {
        Map<String, String> ret = new HashMap<>();
        ret.put("customerUuid", customer.customerId);
        ProposalUtils.makeProposalWithCustomer(getContext(), customer.customerId);
    }

    /**
     * Opens PolicyEditActivity with the extras "Flag" set to 0 and "CustomerId". The slide
     * transition override needs the context to be an Activity.
     */
    private void openPolicyEdit() {
        Intent intent = new Intent(getContext(), PolicyEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", 0);
        bundle.putString("CustomerId", customer.customerId);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Notes and attachments both open the all-customer detail through CustomerNavigator and differ
     * only in the index argument, 2 here and 3 below.
     */
    private void openNote() {
        CustomerNavigator.openAllWithDetail(getContext(), customer.customerId, 2);
    }

    private void openAttachment() {
        CustomerNavigator.openAllWithDetail(getContext(), customer.customerId, 3);
    }

    /**
     * The menu is anchored to menuView and reports item clicks to this view's onMenuItemClick.
     */
    private void showMenu() {
        if(popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), menuView);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.menu_active_customer);
        }
        
        popupMenu.show();
    }

    /**
     * The mapping from type code to display name is held in CustomerConstants.ActivityTypes.
     */
    private String toActiveTypeText(Integer type) {
        return CustomerConstants.ActivityTypes.getActivityName(type);
    }

    /**
     * Each known item starts one action for the bound customer and then the menu is dismissed. An
     * id that matches no case only dismisses. Returning false tells PopupMenu the click was not
     * consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()){
            case R.id.item_proposal:
                openProposal();
                break;
            case R.id.item_insurance:
                openPolicyEdit();
                break;
            case R.id.item_note:
                openNote();
                break;
            case R.id.item_attachment:
                openAttachment();
                break;
        }
        dismissMenu();
        return false;
    }

}
