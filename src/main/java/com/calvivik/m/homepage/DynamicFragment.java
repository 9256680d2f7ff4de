/*
 * The home "dynamics" screen, built from a data-binding layout. It holds an activity card, a
 * performance card, a brand/search card and a product search list, and HomePresenter callbacks
 * feed each of them. onAttach registers the JPush and EventBus listeners and starts a user-info
 * load. Counts and performance reload on every resume, whenever the fragment is shown again and
 * when the network reconnects. The presenter callbacks write to the bound views, so they rely on
 * onCreateView having already run. Scrolling the app bar blends the toolbar and status-text
 * colours, and brand events retarget the search card and product list.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.databinding.DynamicFragmentBinding;
import com.calvivik.m.event.BrandChangedEvent;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.msgnote.view.MsgCenterActivity;
import com.calvivik.m.presenter.HomeDataContract;
import com.calvivik.m.presenter.HomePresenter;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.android.UserInfoStore;
import com.calvivik.m.utils.netstatus.NetChangedEvent;
import com.calvivik.m.wiki.event.BrandEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicFragment extends BaseRxFragment implements HomeDataContract.HomeDataListener, JPushUtil.OnJPushReceivedListener {

    private UserInfo userInfo;

    private HomePresenter homePresenter;

    private DynamicFragmentBinding binding;
    ActiveView activeView;
    PerformanceView performanceView;
    HomeProposalContainer proposalView;
    ProductSearchListView productSearchList;

    ImageView messageDot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        JPushUtil.registerJPushReceivedListener(this);
        homePresenter = new HomePresenter(getActivity(), this);
        userInfo = AppContext.getUserInfo();
        homePresenter.loadUserInfo();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and its container LinearLayout is returned as the
        // fragment's root view.
        binding = DynamicFragmentBinding.inflate(inflater);
        LinearLayout root = binding.container;
        activeView = binding.activeContent;
        performanceView = binding.performanceContent;
        proposalView = binding.opportunityContent;
        productSearchList = binding.searchList;
        messageDot = binding.newMessageView;
        // This is the same flag value, 99, that HomeProposalContainer puts in the "Flag" extra
        // when it opens the search screen.
        productSearchList.setFlag(99);
        return root;
    }

    /**
     * Runs from onViewCreated, so the binding already exists. The message dot starts hidden, and
     * the colours are resolved once and captured by the listener.
     */
    private void setupAppBarListener() {
        messageDot.setVisibility(View.GONE);
        final int startColor = getResources().getColor(R.color.common_bg_bar);
        final int endColor = getResources().getColor(R.color.white);
        final int startTextColor = getResources().getColor(R.color.txt_color_333333);
        binding.appLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> applyToolbarStyle(startColor, startTextColor, endColor, appBarLayout, verticalOffset));
    }

    /**
     * verticalOffset runs from 0 when the app bar is expanded to minus the total scroll range when
     * it is collapsed. For example, with a range of 300 and an activity card 400 tall, full
     * expansion gives 1 - 300/400 = 0.25, and full collapse gives 1 - 0/400 = 1.
     */
    private void applyToolbarStyle(int startColor, int startTextColor, int endColor, AppBarLayout appBarLayout, int verticalOffset) {
        // Share of the header scrolled out of view, not below 0
        float alpha = 1 - (appBarLayout.getTotalScrollRange() + verticalOffset) * 1.0f / binding.activeContent.getHeight();
        // A scroll range taller than the card would otherwise give a negative factor.
        if (alpha < 0) alpha = 0;
        // Between 0.8 and 0.9 the icon is left unchanged, so small scrolls near one threshold do
        // not flip it back and forth.
        if (alpha < 0.8) {
            binding.menuButton.setImageResource(R.drawable.ic_message_new);
        } else if (alpha > 0.9) {
            binding.menuButton.setImageResource(R.drawable.ic_message_transparent);
        }
        // The toolbar fades from white to common_bg_bar as the factor rises, while the status text
        // goes from txt_color_333333 to white.
        binding.toolbar.setBackgroundColor(blendColor(alpha, Color.WHITE, startColor));
        binding.statusText.setTextColor(blendColor(alpha, startTextColor, endColor));
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. A factor of 0 returns
     * colorStart and a factor of 1 returns colorEnd; for example, a red channel going from 0 to
     * 255 at factor 0.5 gives 127. The caller here only passes factors from 0 to 1.
     */
    public static int blendColor(float factor, int colorStart, int colorEnd) {

        final int startRed = Color.red(colorStart);
        final int startBlue = Color.blue(colorStart);
        final int startGreen = Color.green(colorStart);
        final int startAlpha = Color.alpha(colorStart);

        final int endRed = Color.red(colorEnd);
        final int endBlue = Color.blue(colorEnd);
        final int endGreen = Color.green(colorEnd);
        final int endAlpha = Color.alpha(colorEnd);

        final int newRed = (int) (startRed + factor * (endRed - startRed));
        final int newGreen = (int) (startGreen + factor * (endGreen - startGreen));
        final int newBlue = (int) (startBlue + factor * (endBlue - startBlue));
        final int newAlpha = (int) (startAlpha + factor * (endAlpha - startAlpha));

        return Color.argb(newAlpha, newRed, newGreen, newBlue);
    }

    /**
     * The binding variables are re-set on each resume, so the layout picks up the current user
     * info.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        binding.setUserInfo(userInfo);
        binding.setFragment(this);
    }

    private void refreshData() {
        homePresenter.loadDynamicsCount();
        homePresenter.loadPerformance();
    }

    /**
     * The product list refreshes only when the user has company info.
     */
    private void refreshProductList() {
        if (userInfo.getCompanyInfo() != null) {
            productSearchList.update();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAppBarListener();
    }

    @Override
    public void onActiveCountUpdated(DynamicsCountData data) {
        activeView.update(data);
    }

    @Override
    public void onPerformanceUpdated(PerformanceAll data) {
        performanceView.update(data);
    }

    /**
     * A null result is ignored. A user without a registered company is sent to registration, and
     * nothing is stored. Otherwise the loaded data is copied into the global user info, persisted,
     * rebound and followed by a product-list refresh.
     */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (!userInfo.isRegisterCompany()) {
            AppContext.toRegisterCompany(getActivity());
        } else {
            AppContext.getUserInfo().set(userInfo);
            UserInfoStore.saveUserInfo(AppContext.getUserInfo());
            binding.setUserInfo(AppContext.getUserInfo());
            refreshProductList();
        }
    }

    /**
     * Only push type 1 shows the message dot. Any exception, such as a null result or a dot view
     * not yet created, is logged and swallowed.
     */
    @Override
    public void onJPushReceived(JPushResult result) {
        try {
            if (result.pushType == 1) {
                messageDot.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    /**
     * A fragment shown again through a show/hide transaction gets no onResume, so the data is
     * reloaded here instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onAttach, while EventBus is released earlier, in
        // onDetach.
        JPushUtil.unregisterJPushReceivedListener(this);
    }

    /**
     * Records an analytics event, clears the unread dot and opens the message centre.
     */
    public void onMessageCenterClick(View view) {
        AnalyticsUtils.onEventWithAgentId("message_center_v270");
        messageDot.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), MsgCenterActivity.class));
    }

    /**
     * Points both the product list and the brand card at the chosen brand, then collapses the app
     * bar with animation so the list comes into view.
     */
    @Subscribe
    public void onBrandSelected(BrandEvent brandEvent) {
        productSearchList.update(brandEvent.brand);
        proposalView.update(brandEvent.brand);
        AppBarLayout appBarLayout = binding.appLayout;
        appBarLayout.setExpanded(false, true);
    }

    private void updateSearchBrand(BrandChangedEvent brandChangedEvent) {
        proposalView.update(brandChangedEvent.brand);
    }


    /**
     * EventBus's default mode delivers on the posting thread, so the view update is moved onto the
     * UI thread here.
     */
    @Subscribe
    public void onSearchLabelUpdate(BrandChangedEvent brandEvent) {
        getActivity().runOnUiThread(() -> updateSearchBrand(brandEvent));
    }

    /**
     * A disconnect is ignored; a reconnect reloads the user info and the dashboard data.
     */
    @Subscribe
    public void onNetChangedEvent(NetChangedEvent event) {
        if (event.isConnected) {
            homePresenter.loadUserInfo();
            refreshData();
        }

    }
}
