/*
 * Main customer list row that opens a customer's detail screen or, in multi-choose mode, toggles
 * that customer's selection. The mode and the selected ids live in the SelectionManager returned
 * by getInstance(), not in the view, so bind can restore a reused row's checkbox. Rows coordinate
 * through EventBus: a long click enters the mode and posts EventMultiChooseOn, each selection
 * change posts EventMultiChooseUpdateCount, and every attached row listens for mode and select-all
 * events.
 */
package com.calvivik.m.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.R;
import com.calvivik.m.customer.CustomerHelper;
import com.calvivik.m.customer.event.EventCustomerMainContentViewDetach;
import com.calvivik.m.customer.event.EventMultiChooseAll;
import com.calvivik.m.customer.event.EventMultiChooseOff;
import com.calvivik.m.customer.event.EventMultiChooseOn;
import com.calvivik.m.customer.event.EventMultiChooseUpdateCount;
import com.calvivik.m.customer.event.EventMultiUnchooseAll;
import com.calvivik.m.customer.helper.SelectionManager;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.ui.ActivityCustomerAll;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerMainItemView2 extends FrameLayout implements View.OnLongClickListener, CustomerItemView {

    private View itemView;
    private ImageView tagIcon;
    private TextView mTitleView;
    private ImageView avatarView;
    private TextView nameView;
    private CheckBox selectBox;
    private CustomerModelNew customer;
    private Context mContext;

    public CustomerMainItemView2(Context context) {
        this(context, null);
    }

    public CustomerMainItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerMainItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(context, R.layout.view_customer_item_main, this);
        itemView = view.findViewById(R.id.rl_item_view);
        tagIcon = (ImageView) view.findViewById(R.id.iv_tag);
        mTitleView = (TextView) view.findViewById(R.id.tv_title);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        selectBox = (CheckBox) view.findViewById(R.id.iv_select);
        // Returning true from onLongClick consumes the press, so no click follows a long click.
        itemView.setOnLongClickListener(this);

        // throttleFirst lets only the first tap in each 500 ms window through, so a double tap
        // cannot open the detail screen twice or toggle a selection twice. The checkbox and the
        // row body lead to the same handler.
        RxView.clicks(selectBox)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> onSelectClick(o));
        RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> onContentClick(o));
    }

    private void onSelectClick(Object o) {
        openCustomerDetail();
    }

    private void onContentClick(Object o) {
        openCustomerDetail();
    }

    /**
     * Needs bind to have set customer. Outside multi-choose mode it needs a network connection and
     * an Activity context, because the shared-element transition animates avatarView under the
     * name translate_view.
     */
    private void openCustomerDetail() {
        if (getInMultiChooseMode()) {
            toggleChoose(customer.getCustomerUuid());
        } else {
            if (NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
                Intent intent = new Intent(mContext, ActivityCustomerAll.class);
                intent.putExtra("customer_detail", "customer_detail_edit");
                intent.putExtra("customerUuid", customer.getCustomerUuid());
                intent.putExtra("VIEW_PAGER_INDEX",0);
                intent.putExtra("customer_data", customer);
                intent.putExtra("URL_AVATAR", customer.avatarUrl);
                // A null sex is sent as 0, so the extra is always an int.
                intent.putExtra("SEX", customer.sex != null ? customer.sex : 0);
                ActivityCompat.startActivity(getContext(), intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), avatarView, "translate_view").toBundle());
            } else {
                Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps a view that attaches more than once from registering twice, which
        // EventBus rejects. The registration is released only when
        // EventCustomerMainContentViewDetach arrives, not in onDetachedFromWindow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onLongClick(View v) {
        // The uuid comes from the row's tag, which bind sets.
        if (v.getId() != R.id.rl_item_view) return false;
        boolean isMultiChooseMode = getInMultiChooseMode();
        // The first long click starts the mode with an empty selection and selects this row; later
        // long clicks toggle, like taps.
        if (!isMultiChooseMode) {
            enterMultiChoose();
            choose((String) v.getTag());
        } else {
            toggleChoose((String) v.getTag());
        }
        return true;
    }

    private void toggleChoose(String uuid) {
        boolean isChosen = isChosen(uuid);
        if (isChosen) {
            unchoose(uuid);
        } else {
            choose(uuid);
        }
    }

    @Override
    public void bind(CustomerModelNew c) {
        this.customer = c;
        if (c == null) return;
        nameView.setText(c.name);
        // A null or 0 tag hides the icon; INVISIBLE still keeps its layout space.
        if (c.tag == null || c.tag == 0) {
            tagIcon.setVisibility(INVISIBLE);
        } else {
            tagIcon.setVisibility(VISIBLE);
        }
        CustomerHelper.showAvatar(getContext(), avatarView, c.avatarUrl, c.sex);
        // Stored as the tag so onLongClick can read the uuid from the clicked view.
        itemView.setTag(c.getCustomerUuid());
        // Rows are reused for different customers, so the checkbox is reset from SelectionManager
        // on every bind.
        refreshChooseState(c.getCustomerUuid());
    }

    private void refreshChooseState(String uuid) {
        if (getInMultiChooseMode()) {
            selectBox.setChecked(isChosen(uuid));
            selectBox.setVisibility(VISIBLE);
        } else {
            selectBox.setChecked(false);
            selectBox.setVisibility(GONE);
        }
    }

    @Override
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(GONE);
        } else {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(title);
        }
    }

    public void unchoose(String uuid) {
        SelectionManager.getInstance().setSelected(uuid, false);
        selectBox.setChecked(false);
        // Posted after every choose or unchoose so subscribers can refresh the selection count.
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
    }

    public void choose(String uuid) {
        SelectionManager.getInstance().setSelected(uuid, true);
        selectBox.setChecked(true);
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
    }

    public void enterMultiChoose() {
        SelectionManager.getInstance().setMultiChooseMode(true);
        // Clearing here means a new multi-choose session never carries over earlier picks.
        SelectionManager.getInstance().clearSelection();
        // Every attached row, this one included, receives this event and shows its checkbox.
        EventBus.getDefault().post(new EventMultiChooseOn());
    }

    /**
     * Runs in every registered row on EventMultiChooseOff, so the shared state is reset once per
     * row, with the same result each time.
     */
    public void exitMultiChoose() {
        SelectionManager.getInstance().setMultiChooseMode(false);
        SelectionManager.getInstance().clearSelection();
        selectBox.setChecked(false);
        selectBox.setVisibility(View.GONE);
    }

    public boolean getInMultiChooseMode() {
        return SelectionManager.getInstance().getInMultiChooseMode();
    }

    public boolean isChosen(Object uuid) {
        return SelectionManager.getInstance().isSelected(uuid);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOff event) {
        exitMultiChoose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerMainContentViewDetach o) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOn event) {
        selectBox.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseAll event) {
        // Only the checkbox changes here; this handler does not update SelectionManager.
        selectBox.setChecked(true);
        selectBox.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiUnchooseAll event) {
        selectBox.setChecked(false);
    }

    @Override
    public View getView() {
        // The row is itself the view, so callers add this object to the list.
        return this;
    }
}
