/*
 * Runs the app's main screen: a bottom bar of four tabs, each backed by a fragment, plus an
 * overlay of quick-create actions opened from the bar's center button. A tab selection goes from
 * onItemSelected to switchTab, which hides the fragment shown before and adds or shows the chosen
 * one, creating it on first use and finding it by tag afterwards. Signals to other screens go out
 * on the EventBus: tab-switch requests, leaving multi-choose mode, activity results and reentry
 * intents. Share results that reach onActivityResult go to the Tencent tauth SDK with a listener
 * that reports them as toasts.
 */
package com.calvivik.m.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.customer.event.ActivityResultEvent;
import com.calvivik.m.customer.event.EventMultiChooseOff;
import com.calvivik.m.customer.event.IntentEvent;
import com.calvivik.m.customer.helper.CustomerNavigator;
import com.calvivik.m.customer.helper.SelectionManager;
import com.calvivik.m.customer.ui.FragmentCustomerMain;
import com.calvivik.m.event.SwitchBottomTabEvent;
import com.calvivik.m.fragment.AppsFragment;
import com.calvivik.m.fragment.MineFragment;
import com.calvivik.m.homepage.DynamicFragment;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.share.ShareUtils;
import com.calvivik.m.update.UpdateManager;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.view.BottomBar;
import com.calvivik.m.view.PlusUnionView;
import com.calvivik.m.view.TabItem;
import com.calvivik.m.widget.AppBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AppBaseActivity implements BottomBar.OnItemClickListener, PlusUnionView.OnPlusClickListener {

    private BottomBar bottomBar;
    private PlusUnionView plusUnionView;

    /**
     * The fragment now shown; switchTab moves it into previousFragment before replacing it, and
     * onKeyDown checks it to detect the customer tab.
     */
    private Fragment currentFragment;
    private Fragment previousFragment;

    /**
     * Tab titles read in onCreate; initView indexes entries 0 to 3, so the array must hold at
     * least four items and must be loaded before init runs.
     */
    private String [] bottomItemTitles;

    //4个底部tab分别对应的索引
    private static final int INDEX_1_DYNAMIC=0;
    /**
     * These indices serve as bar positions, fragment tags and analytics ids, so they must match
     * the order in which initView adds the tabs.
     */
    private static final int INDEX_2_CUSTOMER=1;
    private static final int INDEX_3_APPCATIONS=2;
    private static final int INDEX_4_MINE=3;



    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        setIntent(intent);

        try {
            String from = intent.getStringExtra("intent_action_from");
            if (from.equals("intent_action_from_refresh")) {
                    SwitchBottomTabEvent event = new SwitchBottomTabEvent();
                    event.pos = 0;
                    EventBus.getDefault().post(event);
            }

        } catch (Exception e) {
           LogUtils.d(e);
        }

    }

    @Override
    public void onClick(View v) {
        // The overlay is hidden before the switch, so any click closes it, including a click on an
        // id not handled below.
        plusUnionView.setVisibility(View.GONE);

        AppContext.getCurrentUser();

        switch (v.getId()) {
            case R.id.action_customer:
                CustomerNavigator.openDetailAdd(getContext());

                // Each branch logs its analytics event after starting its action.
                AnalyticsUtils.onEventWithAgentId("bottom_plus_customer_v270");
                break;
            case R.id.action_proposal:
                ProposalUtils.makeDefaultProposal(mContext);

                AnalyticsUtils.onEventWithAgentId("bottom_plus_proposal_v270");
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        bottomItemTitles=getResources().getStringArray(R.array.main_bottom_items);


        //检查版本更新
        UpdateManager manager = new UpdateManager(this);
        // An update check starts every time this activity is created.
        manager.checkUpdate(null);

        // Builds mShareListener. Until this runs the field is null, and that null is what
        // getShareListener returns and what onActivityResult would pass to the SDK.
        initShareListener();
    }


    @Override
    protected void init() {
        super.init();

        // Views and listeners are set up first, then initDatas shows the first tab.
        initView();

        initDatas();
    }



    public void initView(){
        bottomBar = (BottomBar) findViewById(R.id.main_bottom_tablayout);
        plusUnionView = (PlusUnionView) findViewById(R.id.plus_union);
        plusUnionView.setOnPlusClickListener(this);


        // Tabs are added in index order 0 to 3, so bar positions line up with the INDEX_ constants
        // used by switchTab.
        bottomBar.addItem(new TabItem(bottomItemTitles[0], R.drawable.bottom4home, R.drawable.bottom4home_selected));
        bottomBar.addItem(new TabItem(bottomItemTitles[1], R.drawable.bottom4customer, R.drawable.bottom4customer_selected));
        bottomBar.addItem(new TabItem(bottomItemTitles[2], R.drawable.bottom4applications, R.drawable.bottom4applications_selected));
        bottomBar.addItem(new TabItem(bottomItemTitles[3], R.drawable.bottom4mine, R.drawable.bottom4mine_selected));
        bottomBar.setOnItemClickClickListener(this);

    }

    public void initDatas(){
        switchTab(INDEX_1_DYNAMIC);
    }

    /**
     * Shows the tab at which, one of the four index constants. A fragment already held by the
     * FragmentManager under the tab's tag is reused, so each tab is added once and afterwards only
     * hidden and shown, which keeps its state. For example, the first switch to 1 creates
     * FragmentCustomerMain and adds it as "customer", and later switches find it by that tag. Any
     * other value gives an empty tag, no fragment and a null currentFragment.
     */
    public void switchTab(int which) {
        // Saved before currentFragment is reassigned, so the old tab can be hidden in the same
        // transaction.
        previousFragment = currentFragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        String tag=getTabTag(which);
        currentFragment = fm.findFragmentByTag(tag);

        if (currentFragment == null) {
            switch (which) {
                case INDEX_1_DYNAMIC:
                    currentFragment = new DynamicFragment();
                    break;
                case INDEX_2_CUSTOMER:
                    currentFragment = FragmentCustomerMain.newInstance();
                    break;
                case INDEX_3_APPCATIONS:
                    currentFragment = AppsFragment.newInstance();
                    break;
                case INDEX_4_MINE:
                    currentFragment = new MineFragment();
                    break;
            }
        }

        // Logged on every call, including the initial tab and a reselection of the tab already
        // shown.
        AnalyticsUtils.onEventWithAgentId(getTabEventId(which));

        if (previousFragment != null) {
            // Reselecting the shown tab makes previous and current the same fragment; the hide is
            // then followed by show in the same transaction, so the fragment stays visible.
            ft.hide(previousFragment);
        }

        if (!currentFragment.isAdded()) {
            // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
            // state has been saved.
            ft.add(R.id.content_frame, currentFragment, tag).commitAllowingStateLoss();
        } else {
            ft.show(currentFragment).commitAllowingStateLoss();
        }

    }

    //退出时间
    private long lastBackPressTime = 0;
    /**
     * On the customer tab, back first leaves multi-choose mode; otherwise exiting needs two
     * presses within 2000 ms. Because lastBackPressTime starts at 0, the first press always shows
     * the toast. Example: a press at 10000 stores 10000; a press at 11500 comes 1500 ms later and
     * finishes, while a press at 12500 would come 2500 ms later and show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Multi-choose mode counts only while the customer tab is the current fragment; on
            // other tabs back goes to the exit logic.
            boolean inMultiChooseMode = currentFragment != null && currentFragment instanceof FragmentCustomerMain
                    && SelectionManager.getInstance().getInMultiChooseMode();
            if (inMultiChooseMode) {
                SelectionManager.getInstance().setMultiChooseMode(false);
                // Subscribers are told the mode ended, and returning true consumes the key so the
                // activity stays open.
                EventBus.getDefault().post(new EventMultiChooseOff());
                return true;
            } else {
                long current = System.currentTimeMillis();
                if (current - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = current;
                    return true;
                } else {
                    // After finish, the key still passes on to the default handling below.
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // intentionally does not save any state
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
            return;
        }

        if (FragmentCustomerMain.MULTI_CHOOSE_CODES != null && FragmentCustomerMain.MULTI_CHOOSE_CODES.contains(requestCode)) {
            EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
            return;
        }

        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
    }

    private ShareListener mShareListener;

    /**
     * Returns the listener built by initShareListener, or null before onCreate has built it.
     */
    public ShareListener getShareListener() {
        return mShareListener;
    }

    private void initShareListener() {
        // Each callback shows a short toast made of the platform name from ShareUtils followed by
        // a string resource for the outcome.
        mShareListener = new ShareListener() {
            @Override
            public void onShareError(String platform, String errorMsg) {

                // A non-empty error message is shown as is; a null or empty one falls back to the
                // platform name plus the generic failure text.
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            getContext(),
                            ShareUtils.getPlatformName(platform, getContext())
                                    + getContext().getString(R.string.share_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onShareComplete(String platform) {
                Toast.makeText(
                        getContext(),
                        ShareUtils.getPlatformName(platform, getContext())
                                + getContext().getString(R.string.share_completed),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareCancel(String platform) {
                Toast.makeText(
                        getContext(),
                        ShareUtils.getPlatformName(platform, getContext())
                                + getContext().getString(R.string.share_canceled),
                        Toast.LENGTH_SHORT).show();
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // Only reentry data marked FROM = FROM_CUSTOMER_ALL is forwarded; null data or any other
        // marker is ignored.
        if (data == null || !"FROM_CUSTOMER_ALL".equals(data.getStringExtra("FROM"))) {
            return;
        }
        EventBus.getDefault().post(new IntentEvent(data));
    }

    @Override
    public void onItemSelected(int index, int pos, TabItem item) {
        // Only pos is used; it must equal one of the INDEX_ constants, which holds while tabs are
        // added in that order.
        switchTab(pos);
    }

    @Override
    public void centerButtonClick(View view) {

        // Opens the overlay only when it is hidden; a click while it is visible does nothing here,
        // and onClick closes it again.
        if (plusUnionView.getVisibility() == View.GONE) {

            plusUnionView.setVisibility(View.VISIBLE);
            plusUnionView.onResume();

        }

    }


    /**
     * Maps an index to the tag switchTab uses for both lookup and add; an unknown index gives an
     * empty string.
     */
    private String getTabTag(int position){
        String tag="";
        switch (position) {
            case INDEX_1_DYNAMIC:
                tag = "dynamic";
                break;
            case INDEX_2_CUSTOMER:
                tag = "customer";
                break;
            case INDEX_3_APPCATIONS:
                tag = "appcations";
                break;
            case INDEX_4_MINE:
                tag = "mine";
                break;
        }
        return tag;
    }

    /**
     * Maps an index to its analytics event id; an unknown index gives an empty string.
     */
    private String getTabEventId(int position){
        String eventId="";
        switch (position) {
            case INDEX_1_DYNAMIC:
                eventId = "bottom_icon_first_page_v270";
                break;
            case INDEX_2_CUSTOMER:
                eventId = "bottom_icon_customer_v270";
                break;
            case INDEX_3_APPCATIONS:
                eventId = "bottom_icon_app_v270";
                break;
            case INDEX_4_MINE:
                eventId = "bottom_icon_mine_v270";
                break;
        }
        return eventId;
    }

}
