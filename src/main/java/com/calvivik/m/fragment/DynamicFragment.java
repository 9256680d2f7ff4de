/*
 * Shows a home dashboard whose middle section switches between rotating product recommendations
 * and a performance summary, depending on whether the user's company is registered. The fragment
 * is the view for DynamicPresenter: it asks the presenter to load data and gets results back
 * through the DynamicContract callbacks. refreshState is the central step. It runs on resume, on
 * unhide and after changed user info, and decides which panel shows and which loads start. A
 * Handler-driven runnable rotates recommendation cards while the unregistered mode is active, and
 * EventBus and JPush listeners trigger reloads of user info and opportunities.
 */
package com.calvivik.m.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MineActivity;
import com.calvivik.m.databinding.DynamicBinding;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.dynamic.ActiveView;
import com.calvivik.m.dynamic.OpporAndMessionContainer;
import com.calvivik.m.dynamic.PerformanceView;
import com.calvivik.m.dynamic.RecommendView;
import com.calvivik.m.presenter.BasePresenter2;
import com.calvivik.m.presenter.DynamicContract;
import com.calvivik.m.presenter.DynamicPresenter;
import com.calvivik.m.event.AuthenticationClickEvent;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.utils.Analytics;
import com.calvivik.m.utils.LogUtils;
import com.calvivik.m.utils.ToastUtils;
import com.calvivik.m.utils.android.AppContextPrefs;
import com.calvivik.m.utils.netstatus.NetworkStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class DynamicFragment extends Fragment implements DynamicContract.DynamicView, JPushUtil.OnJPushReceivedListener {

    private DynamicPresenter presenter;
    ActiveView activeView;
    RecommendView recommendView;
    PerformanceView performanceView; // 这里的是业绩
    OpporAndMessionContainer opportunityContainer;
    ViewPager viewPager;

    private DynamicBinding binding;
    private UserInfo userInfo;

    /**
     * Carries the rotation runnable; every path that stops rotating removes its callbacks from
     * this same handler.
     */
    private Handler handler = new Handler();
    /**
     * Copied from userInfo in refreshState and used only to pick the mode there.
     */
    private boolean companyRegistered = false;//是否认证

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus registration is undone in onDetach, while the JPush listener below stays until
        // onDestroy.
        EventBus.getDefault().register(this);
        JPushUtil.registerJPushReceivedListener(this);

        // The presenter must exist before loadUserInfo below and before onCreateView/onResume call
        // into it.
        presenter = new DynamicPresenter(getActivity(), this);

        if (!NetworkStatus.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, getResources().getString(R.string.net_error));
        }
        userInfo = AppContext.getUserInfo();
        // For logged-in users the fresh data comes back through onUserInfoChanged, which refreshes
        // only if it differs.
        if (userInfo.isLogined()) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        binding = DynamicBinding.inflate(inflater);

        LinearLayout inflate = binding.container;

        recommendView = binding.recommendView;
        activeView = binding.activeView;
        performanceView = binding.performanceView;
        opportunityContainer = binding.opportunityContainer;
        viewPager = binding.viewPager;

        // The container layout from the binding is used as the fragment's root view.
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
        // The listener bound here is this fragment, so the layout's clicks reach onClick.
        binding.setUserInfo(userInfo);
        binding.setListener(this);
    }

    private void refreshState() {
        companyRegistered = userInfo.isRegisterCompany();
        // Clears any queued rotation first, so repeated calls leave at most one chain running
        // instead of stacking them and rotating faster.
        handler.removeCallbacks(rotateRunnable);

        if (companyRegistered) {
            recommendView.setVisibility(View.GONE);
            performanceView.setVisibility(View.VISIBLE);
            presenter.loadPerformance();
        } else {
            recommendView.setVisibility(View.VISIBLE);
            performanceView.setVisibility(View.GONE);
            handler.post(rotateRunnable);
        }

        if (userInfo.isLogined()) {
            presenter.loadActiveData();
        } else {
            // Logged-out users get null passed to the active view instead of a load.
            showDynamicsCount((DynamicsCountData) null);
        }

        // Opportunities load in both modes and for logged-out users too.
        presenter.loadOpportunities();
    }

    @Override
    public void setPresenter(BasePresenter2 presenter) {
    }


    @Override
    public void showRecommendList(String type, List<NewProductInfo> list) {
        // Results that arrive after the company became registered are ignored, so they cannot hide
        // the performance panel.
        if (!userInfo.isRegisterCompany()) {
            // A "follow" list stops the 4-second rotation so that list stays on screen.
            if (type.equals("follow")) {
                handler.removeCallbacks(rotateRunnable);
            }
            recommendView.bindData(type, list);
            recommendView.setVisibility(View.VISIBLE);
            performanceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDynamicsCount(DynamicsCountData data) {
        activeView.setData(data);
    }

    @Override
    public void showPerformance(PerformanceAll all) {
        performanceView.bindData(all);
    }

    @Override
    public void refreshOpportunities() {
        opportunityContainer.setData(viewPager);
    }

    @Override
    public void onUserInfoChanged(UserInfo object) {
        if (object != null) {
            // Only a differing object triggers work: status and company info are merged into the
            // shared user, saved, and refreshState may then switch modes.
            if (!userInfo.equals(object)) {
                AppContext.getUserInfo().setValidateStatus(object.getValidateStatus());
                AppContext.getUserInfo().setCompanyInfo(object.getCompanyInfo());
                AppContextPrefs.saveUserInfo(object);
                refreshState();
            }
        }
    }


    public void onClick(View v) {
        // Reads the login state from AppContext at click time, not from the cached field.
        if (AppContext.getUserInfo().isLogined()) {
            Analytics.onEvent("mine");
            startActivity(new Intent(getActivity(), MineActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onJPushReceived(JPushResult result) {
        try {
            // Only pushType 1 with topic "BusinessOpportunity" reloads opportunities; any
            // exception, such as a missing message, is only logged.
            if (result.pushType == 1) {
                switch (result.message.topic) {
                    case "BusinessOpportunity":
                        presenter.loadOpportunities();
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops rotation while paused; onResume restarts it via refreshState if still
        // unregistered.
        handler.removeCallbacks(rotateRunnable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only stops rotation; showing again reruns the whole refreshState.
        if (hidden) {
            handler.removeCallbacks(rotateRunnable);
        } else {
            refreshState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JPushUtil.unregisterJPushReceivedListener(this);
    }

    // 每4秒轮换一次推荐
    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Forces the recommend panel visible on each tick, even if something else had shown
            // the performance view.
            recommendView.setVisibility(View.VISIBLE);
            performanceView.setVisibility(View.GONE);
            presenter.rotateCards();
            // Re-posting itself keeps the loop alive until removeCallbacks runs: first run at 0
            // ms, then at 4000, 8000 and so on.
            handler.postDelayed(this, 4000L);
        }
    };


    /**
     * Reloads user info only when logged in; errors are logged and not rethrown.
     */
    @Subscribe
    public void onAuthenticationClickEvent(AuthenticationClickEvent event) {
        try {
            if (userInfo.isLogined()) {
                presenter.loadUserInfo();
            }
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }
}
