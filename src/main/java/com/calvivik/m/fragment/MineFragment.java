/*
 * Shows the profile screen: the user's name, phone and avatar from a card-data request, the app
 * version with an update badge, and entries that open other screens. onAttach caches user info,
 * builds the progress dialog and registers for EventBus events. onCreateView binds the layout, and
 * each resume or un-hide reruns initViews to refresh the labels and reload card data. Tapping the
 * version row runs an update check, which reports back through the UpdateListener callbacks that
 * drive the dialog and the badge. A remote SyncCardEvent fetches fresh card info, saves it, and
 * reloads the card data.
 */
package com.calvivik.m.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.ApiManager;
import com.calvivik.m.activity.FeedbackActivity;
import com.calvivik.m.activity.MineInfoActivity;
import com.calvivik.m.activity.SettingActivity;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.event.SyncCardEvent;
import com.calvivik.m.update.UpdateManager;
import com.calvivik.m.users.CardActivity;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.android.UserInfoStore;
import com.calvivik.m.widget.EBTProgress;
import com.calvivik.m.commons.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so one onClick handles every bound click. Implements
 * UpdateListener so the fragment can be passed straight to UpdateManager.checkUpdate.
 */
public class MineFragment extends BaseRxFragment implements View.OnClickListener, UpdateManager.UpdateListener {


    /**
     * These fields are null until onCreateView binds the layout. Any method that touches them,
     * starting with initViews, must run after that.
     */
    @BindView(R.id.version_label)
    TextView versionLabel;
    @BindView(R.id.update_label)
    TextView updateLabel;
    @BindView(R.id.version_update_container)
    RelativeLayout mUpdateContainer;
    @BindView(R.id.feedback_container)
    RelativeLayout feedbackContainer;
    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.set_container)
    RelativeLayout setContainer;
    @BindView(R.id.action_user_detail)
    TextView actionUserDetail;
    @BindView(R.id.progress)
    EBTProgress progress;
    @BindView(R.id.card_container)
    RelativeLayout cardContainer;


    private UserInfo userInfo;
    /**
     * Built in onAttach, shown by onUpdateChecking and dismissed by onUpdateChecked.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.frag_mine, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so the labels and card data reflect changes made in the
        // screens opened from here.
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment toggled with show or hide gets no onResume, so it is refreshed here when it
        // becomes visible again.
        if (!hidden) {
            initViews();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initUserInfo();
        // The dialog needs an activity, and getActivity is available once the fragment is
        // attached.
        initProgressDialog();

        // Paired with the unregister in onDetach, so events are delivered only while the fragment
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }

    public void initViews() {

        versionLabel.setText("V " + UpdateManager.getVersionName());
        refreshUpdateStatus();
        loadCardData();
    }

    private void loadCardData() {
        // Each call starts a new request. A result goes to showCardData and a failure goes to
        // handleCardLoadError.
        ApiManager.getService().getCardData().compose(RxTransformers.<BaseDataResult<CardData>>bindToLifecycle(this))
                .subscribe(result -> showCardData(result),
                        error -> handleCardLoadError(error));
    }

    private void showCardData(BaseDataResult result) {
        // A null result or null data leaves the previous text in place. The avatar is loaded only
        // when a portrait address is present, otherwise the current image stays.
        if (result != null && result.getData() != null) {
            CardData cardData = (CardData) result.getData();
            userName.setText(cardData.getUserName());
            userPhone.setText(cardData.getPhone());
            if (!TextUtils.isEmpty(cardData.getPortraitAddress())) {
                // The placeholder shows empty_photo while the image loads, and dontAnimate makes
                // the image appear without a fade.
                Glide.with(getActivity()).load(cardData.getPortraitAddress())
                        .placeholder(R.drawable.empty_photo)
                        .dontAnimate()
                        .into(userAvatar);
            }
        }
    }

    private void handleCardLoadError(Throwable error) {
        error.printStackTrace();
        NetworkUtils.showError(getContext(), error);
    }

    private void refreshUpdateStatus() {
        boolean hasUpdate = StateManager.getInstance(AppContext.getAppContext()).getBoolean("setting_about_new_has_apk");
        String apkUrl = StateManager.getInstance(AppContext.getAppContext()).getString("setting_about_new_apk_url");
        // A new version is shown only when both stored values agree. For example, a true flag with
        // an empty URL still shows the up-to-date text.
        if (hasUpdate && !TextUtils.isEmpty(apkUrl)) {
            updateLabel.setText("有新版本");
        } else {
            updateLabel.setText("已是最新");
        }
    }

    private void initUserInfo() {
        userInfo = AppContext.getUserInfo();
    }

    /**
     * card_area has no field in this class; its id is used only to route taps to this method.
     */
    @OnClick({R.id.card_area, R.id.card_container, R.id.version_update_container, R.id.feedback_container, R.id.set_container})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_area:
                Intent userInfoIntent = new Intent(getActivity(), MineInfoActivity.class);
                startActivity(userInfoIntent);
                break;
            case R.id.card_container:
                Intent cardIntent = new Intent(getContext(), CardActivity.class);
                startActivity(cardIntent);
                break;
            case R.id.version_update_container:
                AnalyticsUtils.onEvent("version_check");
                // A new UpdateManager is created for each tap. Passing this makes the check report
                // back through onUpdateChecking and onUpdateChecked.
                UpdateManager updateManager = new UpdateManager(getActivity());
                updateManager.checkUpdate(this);
                break;
            case R.id.feedback_container:
                AnalyticsUtils.onEvent("feedback");
                Intent feedbackIntent = new Intent(AppContext.getAppContext(), FeedbackActivity.class);

                startActivity(feedbackIntent);
                break;
            case R.id.set_container:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgentCardChangedEvent(SyncCardEvent event) {
        // Only remote card changes trigger a fetch; local ones are ignored here.
        if (!event.remote)
            return;
        ApiManager.getService().getERPCardInfo()
                .compose(RxTransformers.<BaseDataResult<CardInfo>>bindToLifecycle(this))
                .subscribe(result -> handleErpCardInfo(result),
                        error -> handleErpCardError(error));
    }

    private void handleErpCardInfo(BaseDataResult result) {
        if (result != null && result.getData() != null) {
            // Updates the shared user info in place and persists it, then reloads card data so the
            // header shows the new card.
            AppContext.getUserInfo().setCardInfo((CardInfo) result.getData());
            UserInfoStore.saveUserInfo(AppContext.getUserInfo());
            loadCardData();
        }
    }

    /**
     * Failures here are only logged. Unlike card-load errors, the user is shown nothing.
     */
    private static void handleErpCardError(Throwable error) {
        LogUtils.e(error.getMessage());
    }

    @Override
    public void onUpdateChecking() {
        // The null check guards against the callback arriving before onAttach has built the
        // dialog.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity(), R.style.LightDialog);
        // Indeterminate, because the update check reports no progress amount.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("版本检测...");
    }


    @Override
    public void onUpdateChecked(boolean isNeedUpdate) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Re-reads the stored update flags so the badge matches the finished check. When an update
        // is needed, the up-to-date toast is skipped.
        refreshUpdateStatus();
        if (!isNeedUpdate) {
            ToastUtils.show(getContext(), R.string.up_to_date);
        }
    }
}
