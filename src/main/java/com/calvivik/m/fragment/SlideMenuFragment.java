/*
 * Drives the side menu: it shows the logged-in agent's avatar, name and last customer-sync time,
 * and routes taps to login, settings, sync, cloud shop, card sharing, logout and feedback.
 * onAttach caches the user info. onCreate registers with EventBus and prepares the labels and the
 * spinning sync animation. onCreateView binds the views, attaches throttled click streams and
 * paints the user view. Login and card-sync events, and messages to cardSyncHandler, trigger
 * refreshUserView, which reloads the card and then the per-user sync time that a successful sync
 * writes to preferences.
 */
package com.calvivik.m.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.FeedbackActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.SettingActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.event.SyncCardEvent;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.share.ShareDialog;
import com.calvivik.m.sync.SyncAction;
import com.calvivik.m.sync.SyncType;
import com.calvivik.m.sync.SyncUtilDialog;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.LoginUtil;
import com.calvivik.m.utils.PathConstants;
import com.calvivik.m.utils.PreferenceHelper;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;
import com.calvivik.util.android.FileUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlideMenuFragment extends Fragment {

    /**
     * Captured in onCreate and used as the Context for intents and preferences. The handler casts
     * it to MainActivity, which throws if the fragment is hosted elsewhere.
     */
    private Activity activity;

    /**
     * Filled from string resources in onCreate; refreshUserView shows loginLabel on the button
     * when logged out.
     */
    private String loginLabel = null;
    private String exitLoginLabel = null;

    /**
     * Set true by the animation's start callback and false by its end callback or by the sync
     * listener. syncCustomers checks it so a repeated tap does not restart the rotation.
     */
    private boolean syncing;
    private RotateAnimation syncAnimation;

    private UserInfo userInfo;
    /**
     * Null until refreshUserView loads a card. Click handlers treat null as "card missing" and
     * request a card sync instead of opening or sharing it.
     */
    private AgentCard userCard;

    @BindView(R.id.user_avatar)
    ImageView mUserAvatar;//用户的名字和头像标签
    @BindView(R.id.user_name)
    TextView mUserName;

    @BindView(R.id.cloud_shop)
    RelativeLayout mCloudStore;
    @BindView(R.id.share_namecard)
    ImageView mShareAgentCard;
    @BindView(R.id.action_login)
    Button mActionLogin;

    @BindView(R.id.action_sync)
    ImageView mActionSync;
    @BindView(R.id.sync_time_label)
    TextView mSyncTimeLabel;
    @BindView(R.id.sync_container)
    LinearLayout mSyncContainer;

    @BindView(R.id.set_action)
    RelativeLayout mActionSet;
    @BindView(R.id.feedback_action)
    RelativeLayout mActionFeedback;

    // 处理名片同步结果
    private Handler cardSyncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 26 carries the card JSON in the message bundle under "json". Code 27 only
            // closes the progress dialog and toasts a failure. Other codes are ignored.
            switch (msg.what) {
                case 26: {
                    String json = msg.getData().getString("json");
                    // The result is processed, and the view refreshed, before the progress dialog
                    // is dismissed.
                    handleCardSyncResult(json);
                    ((MainActivity) activity).dismissProgressDialog();
                    break;
                }
                case 27:
                    ((MainActivity) activity).dismissProgressDialog();
                    Toast.makeText(activity, "同步失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach has already run by this point, so getActivity is non-null here.
        activity = getActivity();
        // Registered here and unregistered in onDestroy. The two @Subscribe methods receive events
        // only between those calls.
        EventBus.getDefault().register(this);
        loadLabels();
        initSyncAnimation();
    }

    private void initSyncAnimation() {
        // One full turn, pivoting on the view's centre (0.5 of its own width and height).
        syncAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        syncAnimation.setInterpolator(lir);
        // With INFINITE repeats, a 1000 ms duration and a linear interpolator, the icon turns at a
        // constant one revolution per second until clearAnimation is called.
        syncAnimation.setRepeatCount(Animation.INFINITE);
        syncAnimation.setFillAfter(true);
        syncAnimation.setDuration(1000);
        syncAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                syncing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                syncing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void loadLabels() {
        loginLabel = getResources().getString(R.string.login_label);
        exitLoginLabel = getResources().getString(R.string.exitlogin_label);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The same UserInfo object is cleared in place on logout, so later isLogined and getUserId
        // checks see the change without re-reading it.
        userInfo = AppContext.getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the XML root's layout params are not
        // resolved against container.
        View view = inflater.inflate(R.layout.fragment_slidingmenu, null);
        // Binding must come before bindClickListeners and refreshUserView, both of which
        // dereference the bound fields.
        ButterKnife.bind(this, view);

        bindClickListeners();
        refreshUserView();

        return view;
    }

    private void bindClickListeners() {
        // throttleFirst passes the first click and drops any others within the next 300 ms, so a
        // double tap opens one screen, not two.
        RxView.clicks(mUserAvatar).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onAgentCardClick);
        RxView.clicks(mActionSet).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onSettingClick);
        RxView.clicks(mSyncContainer).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onSyncClick);
        RxView.clicks(mCloudStore).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onCloudShopClick);
        RxView.clicks(mActionLogin).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onLogoutClick);
        RxView.clicks(mShareAgentCard).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onShareClick);
        RxView.clicks(mActionFeedback).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(this::onFeedbackClick);
    }

    //region Click listeners...................................................................................
    final void onAgentCardClick(Void v) {
        // A userId of 0 means no user. A logged-in user without a loaded card triggers a card sync
        // rather than opening the card page.
        if (userInfo.getUserId() == 0) {
            openLogin();
        } else if (userCard == null) {
            resetUserCard();
        } else {
            openAgentCard();
        }
    }

    final void onSettingClick(Void v) {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    final void onSyncClick(Void v) {
        if (userInfo.getUserId() == 0) {
            openLogin();
        } else {
            syncCustomers();
        }
    }

    final void onCloudShopClick(Void v) {
        if (userInfo.getUserId() == 0) {
            openLogin();
        } else {
            openCloudShop();
        }
    }

    final void onLogoutClick(Void v) {
        // Logging out resets push aliases and clears the user. It then posts LoginEvent(false),
        // which this fragment also receives in order to repaint the logged-out view.
        if (userInfo.isLogined()) {
            JPushUtil.resetAlisAndTagsWhenLogout(getActivity());

            userInfo.clearUserInfo();
            AppContext.clearUser(activity);
            EventBus.getDefault().post(new LoginEvent(false));
        } else {
            openLogin();
        }
    }

    final void onShareClick(Void v) {
        if (!userInfo.isLogined()) {
            openLogin();
        } else {
            shareCard();
        }
    }

    final void onFeedbackClick(Void v) {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }
    //endregion

    private void shareCard() {
        // Sharing needs a loaded card with both an agent name and a share link. A missing card
        // starts a sync; missing fields only show a toast.
        if (userCard == null) {
            resetUserCard();
            return;
        } else if (TextUtils.isEmpty(userCard.getAgentName())
                || TextUtils.isEmpty(userCard.getMCardLink())) {
            Toast.makeText(getActivity(), "名片数据缺失，请先更新名片", Toast.LENGTH_SHORT).show();

            return;
        }

        Activity at = getActivity();
        // Only a MainActivity host supplies a share listener; any other host passes null to the
        // builder.
        boolean isMain = at instanceof MainActivity;

        String title = userCard.getAgentName() + "的个人名片";
        String desc = "您好，我是保险顾问" + userCard.getAgentName() + "，愿竭诚为您服务！";

        ShareDialog.Builder dialogBuilder = new ShareDialog.Builder(getActivity())
                .setTitle(title)
                .setContent(desc)
                .setTargetUrl(userCard.getMCardLink())
                .setImageUrl(PathConstants.SHARE_IMAGE_DIR + File.separator + "card.png")
                .setListener(isMain ? ((MainActivity) at).getShareListener() : null);

        dialogBuilder.build().show();

        TCAgent.onEvent(getContext(), "card_share", "1");
    }

    private void syncCustomers() {
        // Only the spin is skipped if it is already running; the sync request below is issued on
        // every call.
        if (!syncing) {
            mActionSync.startAnimation(syncAnimation);
        }

        SyncUtilDialog.synchronize(activity, null, null, SyncType.SyncCustomerAll, new SyncAction.SyncListener() {
            @Override
            public void ifSyncSucceed(boolean succeed, String message) {
                // The flag is reset directly here rather than relying on the animation's end
                // callback.
                mActionSync.clearAnimation();
                syncing = false;

                if (succeed) {
                    // 保存同步时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                    // For user 42 the time is saved under "CUSTOMER_SYNC_TIME42", in the pattern
                    // yyyy.MM.dd HH:mm:ss.
                    String syncTime = sdf.format(new Date());
                    PreferenceHelper.getInstance(getActivity())
                            .setString("CUSTOMER_SYNC_TIME" + userInfo.getUserId(), syncTime);

                }
                // The label is refreshed on failure as well, so it keeps showing the last
                // successful time.
                refreshSyncTime();
                ToastUtil.show(activity, message);
            }
        }, userInfo.getUserId());

        TCAgent.onEvent(getContext(), "sync_customer");
    }

    private void openCloudShop() {
        Intent intent = new Intent(activity, WebBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", "我的微门店");
        // WebBaseActivity reads these keys. The cloud shop passes fragment index 1 with no link;
        // the card page passes 0 and a link.
        bundle.putInt("web_type_fragment", 1);
        intent.putExtras(bundle);
        startActivity(intent);

        TCAgent.onEvent(getContext(), "open_cloud_shop");
    }

    private void openAgentCard() {
        Intent intent = new Intent(activity, WebBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", "我的名片");
        // The page opens getCardLink, whereas shareCard sends getMCardLink.
        bundle.putString("web_type_link", userCard.getCardLink());
        bundle.putInt("web_type_fragment", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

    // 监听用户登录事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        refreshUserView();
        // A fresh login automatically starts a full customer sync. A logout only repaints the
        // view.
        if (event.loggedIn) {
            syncCustomers();
        }
    }

    // 监听用户同步名片事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncCardEvent event) {
        // Failed card syncs leave the view as it is.
        if (event.success) {
            refreshUserView();
        }
    }

    private void refreshUserView() {
        if (userInfo.isLogined()) {
            // The card is reloaded from CardProvider on every refresh. If none is stored, the
            // method returns early, leaving the avatar, name, button and sync label unchanged.
            userCard = new CardProvider(activity).loadCard();
            if (userCard == null) {
                return;
            }

            // 设置用户头像
            ImageLoader2.getInstance().loadImage(AppContext.getInstance(),
                    new ImageRequest.ImageRequestBuilder()
                            .setUrl(userCard.getPortraitAddress())
                            .circleCrop()
                            .setImageView(mUserAvatar)
                            .build());
            mUserName.setText(userCard.getAgentName());

            // While logged in, the button is hidden; it is only shown, with the login label, while
            // logged out.
            mActionLogin.setVisibility(View.GONE);
        } else {
            mActionLogin.setVisibility(View.VISIBLE);
            mActionLogin.setText(loginLabel);
            mUserAvatar.setImageResource(R.drawable.ic_avatar);
            mUserName.setText("");
        }

        refreshSyncTime();
    }

    private void refreshSyncTime() {
        String syncLabel;

        if (userInfo.getUserId() != 0) {
            // The preference key is the same per-user key that syncCustomers writes.
            String v = PreferenceHelper.getInstance(getActivity()).getString("CUSTOMER_SYNC_TIME" + userInfo.getUserId());
            // A missing or empty stored time shows "未同步"; otherwise it is prefixed with "上次更新时间：".
            syncLabel = TextUtils.isEmpty(v)
                    ? "未同步"
                    : ("上次更新时间：" + v);
        } else {
            syncLabel = "未同步";
        }

        mSyncTimeLabel.setText(syncLabel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This balances the register call in onCreate so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    private void resetUserCard() {
        // This delegates to LoginUtil. The resulting card update reaches this fragment as a
        // SyncCardEvent or through cardSyncHandler.
        LoginUtil.getInstance().syncBusinessCards(false);
    }

    private void handleCardSyncResult(String json) {
        // Null, empty, or exactly {"Result":"0"} is treated as having no card to save.
        if (json == null || json.isEmpty() || "{\"Result\":\"0\"}".equals(json)) {
            PreferenceHelper.getInstance(activity).
                    getBoolean("ALERT_SET_BUSINESS_CARD", true);
        } else {
            LogUtils.debug("agentcard", json);
            // The old cache file is deleted only when replaceAgentCardData reports success.
            boolean ok = saveCardData(json);
            if (ok) {
                // 保存成功后删除旧的名片缓存文件
                FileUtil.deleteFile(PathConstants.CARD_CACHE_PATH);
            }
        }
        // 同步名片完成后标识为已同步
        PreferenceHelper.getInstance(activity)
                .setBoolean("ALREADY_SYNC_BUSINESS_CARD", true);
        // The view is repainted from CardProvider, so a newly saved card shows at once; this runs
        // whether or not anything was saved.
        refreshUserView();
    }

    private boolean saveCardData(String msg) {
        return new CardProvider(activity).replaceAgentCardData(msg);
    }
}
