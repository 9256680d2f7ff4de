/*
 * Lets the user create or edit a customer, with the form held in a FragmentCustomerDetail and this
 * screen supplying title, cancel and save. Save reads the fragment's values, then either calls the
 * create or update API directly or first uploads a new portrait to OSS and calls the API from the
 * upload callback. One shared result observer writes the customer to local storage, posts EventBus
 * events and closes the screen. The fields action, customerUuid and chooseMode are read once from
 * the intent and drive both the title and which API is called.
 */
package com.calvivik.m.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerChooseAdded;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.remote.OssTransferClient;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.AppBaseActivity;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class ActivityCustomerDetail extends AppBaseActivity {

    private View cancelButton;
    private View saveButton;
    private TextView mTitleView;
    private FragmentCustomerDetail detailFragment;
    /**
     * The default only holds when there is no intent; readIntent overwrites it, so a missing
     * "customer_detail" extra leaves action null, which sets no title and sends save down the
     * update branch.
     */
    private String action = "customer_detail_add";
    private String customerUuid;
    /**
     * When true, a successful save posts EventCustomerChooseAdded with the server-assigned id
     * instead of a list refresh.
     */
    private boolean chooseMode;

    /**
     * Set in save() and read again in the result observer to post the refresh event, so a save
     * must go through save() before the observer fires.
     */
    private CustomerDetail customerDetail;

    private EBTAPI api = null;

    private String saveMode = "";

    /**
     * The order matters: readIntent sets action before initFragment reads it, and initViews binds
     * mTitleView before initFragment sets its text. OSS is initialised before any portrait upload
     * can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OssTransferClient.init(getApplicationContext());
        readIntent();
        initViews();
        initFragment();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getStringExtra("customer_detail");
            customerUuid = intent.getStringExtra("customerUuid");
            chooseMode = intent.getBooleanExtra("customer_detail_choose", false);
        }
        api = ApiManager.getApi();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_customer_detail);
        cancelButton = findViewById(R.id.btn_cancel);
        saveButton = findViewById(R.id.btn_save);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        // Ignore repeated clicks within 500 ms
        RxView.clicks(cancelButton)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(v -> onCancelClicked(v));
        RxView.clicks(saveButton)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(v -> onSaveClicked(v));
    }

    private void onCancelClicked(Object o) {
        onBackPressed();
    }

    /**
     * The analytics event is sent on every click, including when the network check fails and
     * nothing is saved.
     */
    private void onSaveClicked(Object o) {
        if (NetworkUtils.isNetworkConnected(this)) {
            save();
        } else {
            Toast.makeText(this, getApplicationContext().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
        }
        TCAgent.onEvent(this, "edit_customer_save");
    }

    public void initFragment() {
        if ("customer_detail_add".equals(action)) {
            mTitleView.setText(getString(R.string.customer_new_customer));
        } else if ("customer_detail_edit".equals(action)) {
            mTitleView.setText(getString(R.string.customer_edit_customer));
        }
        replaceFragment(action, customerUuid, R.id.activity_customer_detail_fragment);
    }

    private void replaceFragment(String action, String uuid, int layoutId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        detailFragment = FragmentCustomerDetail.newInstance(action, uuid);
        transaction.replace(layoutId, detailFragment);
        transaction.commit();
    }

    /**
     * Goes by a positional array from the fragment. It returns early only when the valid flag is
     * false and a message is present; otherwise it goes on to cast values[2] and values[3].
     */
    private void save() {
        // [0] valid flag, [1] error message, [2] customer detail, [3] portrait unchanged
        Object[] values = detailFragment.getValuesForSave();
        boolean result = (boolean) values[0];
        if (!result && values[1] != null) {
            Toast.makeText(getApplicationContext(), (String) values[1], Toast.LENGTH_LONG).show();
            return;
        }
        customerDetail = (CustomerDetail) values[2];
        // The fragment reports "unchanged", so it is negated below into hasNewPortrait.
        boolean portraitNoChange = (boolean) values[3];
        if ("customer_detail_add".equals(action)) {
            saveMode = "\u521b\u5efa";
            addCustomer(customerDetail, !portraitNoChange);
        } else {
            saveMode = "\u66f4\u65b0";
            updateCustomer(customerUuid, customerDetail, !portraitNoChange);
        }
    }

    private void addCustomer(CustomerDetail customer, boolean hasNewPortrait) {
        if (hasNewPortrait) {
            // A null uuid here is what makes PortraitUploadCallback choose create rather than
            // update.
            uploadPortraitAndSave(customer.getPortraitPath(), null, customer);
        } else {
            api.createCustomer(customer)
                    .compose(RxTransformers.applySchedulers(this))
                    .subscribe(createResultSubscriber(customer));
        }
    }

    private void updateCustomer(String uuid, CustomerDetail customer, boolean hasNewPortrait) {
        if (hasNewPortrait) {
            uploadPortraitAndSave(customer.getPortraitPath(), uuid, customer);
        } else {
            api.updateCustomer(uuid, customer)
                    .compose(RxTransformers.applySchedulers(this))
                    .subscribe(createResultSubscriber(customer));
        }
    }

    /**
     * The API call is deferred to the callback so that the customer is saved with the uploaded
     * portrait's URL, not the local file path.
     */
    private void uploadPortraitAndSave(String path, String customerUuid, CustomerDetail customer) {
        OssTransferClient.uploadPortrait(path, new PortraitUploadCallback(customerUuid, customer));
    }

    /**
     * Upserts into the local customer table, and only when the customer has a non-empty id;
     * otherwise nothing is stored.
     */
    private void saveToLocal(CustomerDetail customer) {
        if (customer != null) {
            if (customer.getCustomerId() != null && customer.getCustomerId().length() > 0) {
                CustomerData data = new CustomerData(this);
                if (data.isCustomerExisting(customer.getCustomerId())) {
                    data.updateCustomerToSimple(customer);
                } else {
                    data.insertCustomerToSimple(customer);
                }
            }
        }
    }

    /**
     * One observer serves create and update, both with and without a portrait upload. Errors and
     * bad responses show the same network-failure toast and keep the screen open.
     */
    private Observer<CustomerCRUDRetJson> createResultSubscriber(final CustomerDetail detail) {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onError(Throwable e) {
                UiUtils.showToastSafe(ActivityCustomerDetail.this, getString(R.string.network_fail));
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }


            // Success needs a non-null response, a null error and non-null data. For example,
            // {error: null, data: null} still toasts failure.
            @Override
            public void onNext(CustomerCRUDRetJson json) {
                if (json == null) {
                    UiUtils.showToastSafe(ActivityCustomerDetail.this, getString(R.string.network_fail));
                } else if (json.error != null) {
                    UiUtils.showToastSafe(ActivityCustomerDetail.this, getString(R.string.network_fail));
                } else if (json.error == null) {
                    if (json.data == null) {
                        UiUtils.showToastSafe(ActivityCustomerDetail.this, getString(R.string.network_fail));
                    } else {
                        if (chooseMode) {
                            if (detail != null) {
                                // Copies the new id onto the same object held in the
                                // customerDetail field, so the refresh event below carries it as
                                // well.
                                detail.setCustomerId(json.data.customerId);
                            }
                            postChooseAdded(detail);
                        } else {
                            postListRefresh();
                        }
                        // A local storage failure is only printed, so the events still post and
                        // the screen still closes.
                        try {
                            saveToLocal(detail);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        postCustomerRefresh(customerDetail.getCustomerId());
                        // Closing through onBackPressed also plays the exit slide animation.
                        onBackPressed();
                    }
                }
            }
        };
    }

    private void postListRefresh() {
        EventBus.getDefault().post(new EventCustomerListRefresh());
    }

    /**
     * Nothing is posted when the customer has no name, so a chooser listening for this event is
     * never handed an unnamed entry.
     */
    private void postChooseAdded(CustomerDetail customer) {
        if ((customer == null) ||
            TextUtils.isEmpty(customer.getName())){
            return;
        }
        CustomerModelNew newCustomer = CustomerConverter.detailToModelNew(customer);
        EventBus.getDefault().post(new EventCustomerChooseAdded(newCustomer));
    }

    private void postCustomerRefresh(String customerId) {
        EventBus.getDefault().post(new EventCustomerRefresh(customerId));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the slide animation replaces the default one on the closing
        // transition.
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Inner (non-static) so it can reach the outer api and createResultSubscriber. It carries the
     * uuid and detail for the save that follows the upload.
     */
    class PortraitUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {


        private String customerId;
        private CustomerDetail customerDetail;

        public PortraitUploadCallback(String customerId, CustomerDetail customerDetail) {
            this.customerId = customerId;
            this.customerDetail = customerDetail;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            // With a null request nothing happens after the upload, so no save and no toast.
            if (request != null) {
                String ossPortraitPath = OssTransferClient.signUrl(request.getBucketName(), request.getObjectKey());
                customerDetail.setPortraitPath(ossPortraitPath);
                // An empty or null id means a create. So an edit whose customerUuid is missing is
                // sent as a create at this point, unlike the non-portrait path, which still calls
                // update.
                if (TextUtils.isEmpty(customerId)) {
                    api.createCustomer(customerDetail)
                            .compose(RxTransformers.applySchedulers(ActivityCustomerDetail.this))
                            .subscribe(createResultSubscriber(customerDetail));
                } else {
                    api.updateCustomer(customerId, customerDetail)
                            .compose(RxTransformers.applySchedulers(ActivityCustomerDetail.this))
                            .subscribe(createResultSubscriber(customerDetail));
                }

            }
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // The upload failed, so no API call is made: the screen stays open with its values,
            // and the fixed toast is followed by whatever error details OSS returned.
            ToastMessages.showToast("头像上传失败");
            if (clientException != null) {
                clientException.printStackTrace();
            }
            if (serviceException != null) {
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
            }
        }
    }

}
