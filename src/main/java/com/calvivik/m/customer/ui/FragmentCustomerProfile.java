/*
 * Shows one customer's profile: phone, email, first address, and personal fields such as age, ID
 * card, birthday, education, occupation level, sex and marriage. Arguments supply the customer
 * uuid and an optional detail, and initViews looks up the views. onLazyLoad waits 300 ms, then
 * shows the progress bar and calls refresh, which fetches the detail through ApiManager. The
 * observer then either binds the detail into the views or shows the no-network or slow-network
 * container. Pull-to-refresh, taps on either container and EventCustomerListRefresh all run the
 * same refresh, and each successful response replaces customerDetail, which bindDetail and
 * getCustomerDetail read.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.utils.PrefUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.constant.CustomerConstants.EducationLevels;
import com.calvivik.m.customer.constant.CustomerConstants.OccupationLevels;
import com.calvivik.m.customer.entity.CustomerAddress;
import com.calvivik.m.customer.entity.CustomerContact;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.helper.PhoneDialer;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.view.CustomerInfoUnitEditTextForProfile;
import com.calvivik.m.customer.view.CustomerInfoUnitEditTextForProfile4Address;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.EBTProgress;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户个人档案
 */
public class FragmentCustomerProfile extends BaseLazySwipeRefreshFragment {

    /**
     * Sent with every detail request and written to preferences when a call starts; it comes from
     * the "customerUuid" argument.
     */
    private String customerUuid;

    /**
     * 进入页面传递过来的客户档案详情
     */
    private CustomerDetail customerDetail;

    /**
     * Null until initViews runs, which is why showProgress and hideProgress check it first.
     */
    private EBTProgress progress;

    private Bundle arguments;

    /** 基本档案信息 */
    private View contentView;
    /**
     * Each unit is a labelled text field filled by bindDetail; bindDetail uses them without null
     * checks, so it relies on initViews having run.
     */
    private CustomerInfoUnitEditTextForProfile phoneUnit;
    private CustomerInfoUnitEditTextForProfile emailUnit;
    private CustomerInfoUnitEditTextForProfile4Address addressUnit;
    private CustomerInfoUnitEditTextForProfile creditCardUnit;
    private CustomerInfoUnitEditTextForProfile ageUnit;
    private CustomerInfoUnitEditTextForProfile birthdayUnit;
    private CustomerInfoUnitEditTextForProfile degreeUnit;
    private CustomerInfoUnitEditTextForProfile levelUnit;
    private CustomerInfoUnitEditTextForProfile sexUnit;
    private CustomerInfoUnitEditTextForProfile marriageUnit;
    /**
     * Made visible by showEmpty when the failed request found no connection; tapping it retries
     * refresh.
     */
    private View noNetContainer;
    /**
     * Made visible by showEmpty when a connection exists but the request failed or returned no
     * data; tapping it retries refresh.
     */
    private View netSlowContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading arguments here, before any view exists, means customerUuid is already set when
        // onLazyLoad starts the first request.
        loadArguments();
    }

    @Override
    protected void onRefreshRequested(PullToRefreshView view) {
        // Pull-to-refresh runs the same request; the observer calls stopRefreshing to end the
        // gesture in both outcomes.
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_profile;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        contentView = view.findViewById(R.id.content_view);
        progress = view.findViewById(R.id.progress);

        noNetContainer = view.findViewById(R.id.no_net_container);
        netSlowContainer = view.findViewById(R.id.net_slow_container);
        // 无网络点击刷新
        noNetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // 网络差点击刷新
        netSlowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        // 联系方式
        phoneUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_phone);
        emailUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_email);
        addressUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_address);
        // 其他信息
        creditCardUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_creditcard);
        ageUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_age);
        birthdayUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_birthday);
        degreeUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_degree);
        levelUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_level);
        sexUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_sex);
        marriageUnit = view.findViewById(R.id.fragment_customer_detail_info_unit_marriage);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // Posting to the root view delays the first request by 300 ms; the progress bar shown here
        // stays visible until the observer hides it.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgress();
                refresh();
            }
        }, 300);
    }

    /**
     * Only isNetError and isNetSlow decide visibility; passing both false hides both containers,
     * as after a successful load, and the content view is not touched.
     */
    public void showEmpty(boolean show, boolean isNetError, boolean isNetSlow) {
        // 显示无网络相关Container
        noNetContainer.setVisibility(isNetError ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(isNetSlow ? View.VISIBLE : View.GONE);
    }

    private void showProgress() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and unregistered in onDestroy; a second onActivityCreated without
        // onDestroy keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the keys newInstance writes; with no arguments, both customerDetail and customerUuid
     * stay null.
     */
    private void loadArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerDetail = (CustomerDetail) arguments.getSerializable("CUSTOMER_DETAIL_ENTITY");
            customerUuid = arguments.getString("customerUuid");
        }
    }


    private void refresh() {
        // A fresh observer is built for each call, so overlapping refreshes each update the views
        // when they finish.
        ApiManager.getService().getCustomerDetail(customerUuid)
                .compose(RxTransformers.<CustomerDetailJson>applySchedulers(this))
                .subscribe(getCustomerDetailSubscriber());
    }

    private Observer<CustomerDetailJson> getCustomerDetailSubscriber() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerDetailJson json) {
                // A response counts as failed when it is null, carries an error or has no data;
                // the slow-network container is then shown even though the server answered.
                if (json == null || json.error != null || json.data == null) {
                    UiUtils.showToastSafe(getContext(), getString(R.string.network_fail));

                    // 显示网络差
                    showEmpty(true, false, true);
                } else {
                    // 有网络正常数据展示
                    customerDetail = json.data;
                    // The new detail replaces whatever came from the arguments before all views
                    // are rebound.
                    bindDetail();
                    showEmpty(false, false, false);
                }

                // Both branches end the pull-to-refresh gesture and hide the progress bar, so
                // neither stays on screen after a response.
                stopRefreshing();
                hideProgress();
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                // The toast is guarded by isAdded because an error can arrive after the fragment
                // has left its activity, when getContext() returns null.
                if (isAdded()) {
                    UiUtils.showToastSafe(getContext(), getContext().getString(R.string.network_fail));
                }
                // Connectivity picks the container: with a network the failure is shown as slow,
                // without one as no network.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // 有网络，但网络差
                    showEmpty(true, false, true);
                } else {
                    showEmpty(true, true, false);
                }
                stopRefreshing();
                hideProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Does nothing when customerDetail is null; each successful refresh calls it again,
     * overwriting every text and reinstalling the phone click listener.
     */
    public void bindDetail() {
        if (customerDetail != null) {
            // 联系方式
            phoneUnit.setEditTextText(getContactValue(customerDetail, 1)); // PHONE

            // 添加跟进并拨打电话
            phoneUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the phone field is empty. Otherwise the uuid is saved
                    // under "calling_flag", the note screen opens in add mode with a preset note
                    // text, and only then is the dialer started with the same number.
                    if (!TextUtils.isEmpty(phoneUnit.getEditTextText().toString())) {
                        // 记下正在拨号的客户
                        PrefUtils.putString(getContext(), "calling_flag", customerUuid);

                        Intent intent = new Intent(getContext(), ActivityCustomerNote.class);
                        intent.putExtra("NOTE_MODE", "mode_add");
                        intent.putExtra("customerUuid", customerUuid);
                        intent.putExtra("customer_detail_note_default_value",
                                "客户较有意向，准备近期面谈详聊"); // 预设值
                        getContext().startActivity(intent);
                        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                        PhoneDialer.callPhone(getActivity(), phoneUnit.getEditTextText().toString());
                    }
                }
            });

            // EMAIL
            emailUnit.setEditTextText(getContactValue(customerDetail, 2));

            // 联系地址
            addressUnit.setEditTextText(getFirstAddress(customerDetail));

            // 其他信息
            ageUnit.setEditTextText(getAgeText(customerDetail));
            creditCardUnit.setEditTextText(getIdCardText(customerDetail));
            // The birthday is shown only when isConfirmed holds, while the age above is always
            // computed, against the current date when no birthday is set.
            birthdayUnit.setEditTextText(getBirthdayText(customerDetail));
            degreeUnit.setEditTextText(getDegreeText(customerDetail));
            levelUnit.setEditTextText(getLevelText(customerDetail));
            sexUnit.setEditTextText(getSexText(customerDetail));
            marriageUnit.setEditTextText(getMarriageText(customerDetail));
        }
    }

    /**
     * 根据类型，获取对应的联系方式，如果有多个，选择第一个
     */
    private String getContactValue(CustomerDetail customerDetail, int type) {
        // For example, contacts (null,"x"), (2,"a@b"), (1,"123"), (1,"456") give "123" for type 1
        // and "a@b" for type 2; a null detail, a null or empty list, or no match all yield null.
        if (customerDetail == null) {
            return null;
        }

        List<CustomerContact> listCustomerContact = customerDetail.getListCustomerContact();
        if (listCustomerContact == null || listCustomerContact.size() == 0) {
            return null;
        }
        for (CustomerContact customerContact : listCustomerContact) {
            // 后台返回的ctype可能为null？
            if (customerContact.ctype == null) {
                continue;
            }
            // Comparing the int with ctype unboxes it, which is why null entries must be skipped
            // first.
            if (type == customerContact.ctype) {
                return customerContact.cvalue;
            }
        }

        return null;
    }

    private String getFirstAddress(CustomerDetail customerDetail) {
        if (customerDetail == null
                || customerDetail.getListCustomerAddress() == null
                || customerDetail.getListCustomerAddress().size() == 0) {
            return null;
        }
        // Only the first address is used, and its details string is passed to the unit as is, even
        // if it is null.
        return ((CustomerAddress) customerDetail.getListCustomerAddress().get(0)).details;
    }

    private String getAgeText(CustomerDetail customerDetail) {
        // When there is no birthday, getBirthdayDate returns DateUtils3.now(), so the age is
        // computed from the current date.
        return String.valueOf(DateUtils3.getAge(getBirthdayDate(customerDetail)));
    }

    private String getIdCardText(CustomerDetail customerDetail) {
        return customerDetail.getIdCard();
    }

    private Date getBirthdayDate(CustomerDetail customerDetail) {
        if ((customerDetail != null) && customerDetail.getBirthday() != null) {
            return DateUtils3.parseDate(customerDetail.getBirthday());
        } else {
            return DateUtils3.now();
        }
    }

    private String getBirthdayText(CustomerDetail customerDetail) {
        if (isConfirmed(customerDetail)) {
            return DateUtils3.formatDate(getBirthdayDate(customerDetail));
        } else {
            return "";
        }
    }

    private boolean isConfirmed(CustomerDetail customerDetail) {
        if (customerDetail == null) {
            return false;
        }
        // A missing or zero isConfirm counts as unconfirmed; any other value, such as 1, lets
        // getBirthdayText format the date.
        return customerDetail.getIsConfirm() != null && customerDetail.getIsConfirm() != 0;
    }

    private String getDegreeText(CustomerDetail customerDetail) {
        if (customerDetail == null) {
            // Even a null detail goes through the lookup with null, so the text for an absent
            // value is whatever getEducationName returns; getLevelText below does the same for
            // occupation.
            return EducationLevels.getEducationName(null);
        } else {
            return EducationLevels.getEducationName(customerDetail.getEducationGrading());
        }
    }

    private String getLevelText(CustomerDetail customerDetail) {
        if (customerDetail == null) {
            return OccupationLevels.getOccupationLevelName(null);
        } else {
            return OccupationLevels.getOccupationLevelName(customerDetail.getCareerCategory());
        }
    }

    private String getSexText(CustomerDetail customerDetail) {
        // A null detail, a null sex or 0 all give "女"; any other value, such as 1, gives "男".
        if (customerDetail == null) {
            return "女";
        } else if (customerDetail.getSex() == null || customerDetail.getSex() == 0) {
            return "女";
        } else {
            return "男";
        }
    }

    private String getMarriageText(CustomerDetail customerDetail) {
        // A null detail, a null marriage value or 0 all give "未婚"; any other value gives "已婚".
        if (customerDetail == null) {
            return "未婚";
        } else if (customerDetail.getMarriage() == null || customerDetail.getMarriage() == 0) {
            return "未婚";
        } else {
            return "已婚";
        }
    }

    /**
     * 工厂方法
     */
    public static FragmentCustomerProfile newInstance(CustomerDetail customerDetail, String flag, String customerUuid,
                                                      boolean shouldRefresh, boolean allowUpdateCustomer) {
        // The keys written here must match the ones loadArguments reads; the detail is stored only
        // when it is non-null, so otherwise customerDetail starts as null.
        Bundle args = new Bundle();
        if (customerDetail != null) {
            args.putSerializable("CUSTOMER_DETAIL_ENTITY", customerDetail);
        }
        args.putString("customer_detail", flag);

        args.putString("customerUuid", customerUuid);

        FragmentCustomerProfile fragment = new FragmentCustomerProfile();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Delivered on the main thread, so the refresh and the later view updates run there; an
     * EventCustomerListRefresh reloads the detail only while the fragment is registered, from
     * onActivityCreated to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh eventCustomerListRefresh) {
        refresh();
    }

    /**
     * Returns the argument detail until the first successful refresh replaces it, and null when
     * neither exists.
     */
    public CustomerDetail getCustomerDetail() {
        return customerDetail;
    }

}
