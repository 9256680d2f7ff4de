/*
 * Shows a customer's header (name, type tag and avatar) and keeps it current. bindDetail fills the
 * widgets from a CustomerDetail handed in. While the view is attached to a window it also listens
 * on the default EventBus for EventCustomerRefresh, fetches that customer's detail through
 * ApiManager and redraws name, tag and avatar from the reply. Tapping the tag posts an
 * EventCustomerAction, and the view must sit inside an ActivityCustomerAll because the refresh
 * request is bound to that activity's lifecycle.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.CustomerHelper;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerAction;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.data.entity.Customer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CustomerAllHeaderView extends FrameLayout implements View.OnClickListener {
    private ImageView avatarView;
    private TextView mName;
    private TextView tagView;
    private ViewGroup headerRoot;
    /**
     * Last detail passed to bindDetail; a null value leaves the widgets untouched.
     */
    private CustomerDetail customerDetail;

    public CustomerAllHeaderView(Context context) {
        super(context);
    }

    public CustomerAllHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so refresh events arrive only while the view is
        // on screen, and each register is paired with exactly one unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void init(Context context) {
        // With this view as root, inflate attaches the layout to this FrameLayout and returns the
        // root, so headerRoot is this view itself.
        headerRoot = (ViewGroup) inflate(context, R.layout.view_customer_all_header, this);
        tagView = (TextView) headerRoot.findViewById(R.id.tv_tag);
        mName = (TextView) headerRoot.findViewById(R.id.name);
        avatarView = (ImageView) headerRoot.findViewById(R.id.avatar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tag) {
            // The click listener is only installed in updateTag, so this branch can fire only
            // after a tag has been bound.
            EventBus.getDefault().post(new EventCustomerAction(1));
        }
    }

    public View getAvatarView() {
        return avatarView;
    }

    public View getTextViewName() {
        return mName;
    }

    public void bindDetail(CustomerDetail detail) {
        customerDetail = detail;
        // A null detail is ignored and whatever was shown before stays on screen.
        if (this.customerDetail != null) {
            updateNameAndTag(this.customerDetail);//客户姓名及身份信息
            updateAvatar(this.customerDetail);
            updateTag(customerDetail.getTag());
        }
    }

    private void updateNameAndTag(CustomerDetail customerDetail) {
        mName.setText(customerDetail.getName());
        updateTag(customerDetail.getTag());
    }

    /**
     * CustomerConstants turns the tag value into a display name; every update also makes the label
     * visible and clickable.
     */
    private void updateTag(Integer tag) {
        tagView.setText(CustomerConstants.CustomerTypes.getCustomerTypeName(tag));
        tagView.setOnClickListener(this);
        tagView.setVisibility(VISIBLE);
    }

    private void updateAvatar(CustomerDetail customer) {
        // Copies just sex and portrait path into a fresh Customer so the detail can go through
        // loadAvatar, which takes a Customer.
        Customer customerLocal = new Customer();
        customerLocal.setSex(customer.getSex());
        customerLocal.setPortraitPath(customer.getPortraitPath());
        loadAvatar(customerLocal);
    }

    private void loadAvatar(Customer customer) {
        // With a null customer both values stay null and are still passed on, leaving the fallback
        // drawing to CustomerHelper.showAvatar.
        Integer sex = null;
        String portraitPath = null;
        if (customer != null) {
            portraitPath = customer.getPortraitPath();
            sex = customer.getSex();
        }
        CustomerHelper.showAvatar(getContext(), avatarView, portraitPath, sex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerRefresh event) {
        if (event != null) {
            // Requests the detail for event.customerId; the cast requires the view's context to be
            // an ActivityCustomerAll (anything else throws ClassCastException), and the request is
            // tied to that activity's lifecycle.
            ApiManager.getApi().
                    getCustomerDetail(event.customerId).
                    compose(RxTransformers.bindToLifecycle(((ActivityCustomerAll) getContext()))).
                    subscribe(getCustomerDetailSubscriber());
        }
    }

    private Observer<CustomerDetailJson> getCustomerDetailSubscriber() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerDetailJson value) {
                // Only a reply with no error and with data redraws the header; any other reply
                // leaves it as it was.
                if (value.error == null && value.data != null) {
                    updateNameAndTag(value.data);//客户姓名及身份信息
                    updateAvatar(value.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, and the header keeps its current content.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

        };
    }
}
