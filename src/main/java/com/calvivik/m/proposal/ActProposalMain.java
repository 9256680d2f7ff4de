/*
 * Shows proposal counts by state as four selectable counters above a list fragment, and reloads
 * both when proposals change. Signed-in users get the layout, the counts, the fragment and
 * subscriptions to EventBus and push messages; anyone else is sent to login and the activity
 * closes. Clicking a counter checks it and asks the fragment for proposals with that counter's
 * state codes: 0 for all, 2 and 3 for unsent, 4 for sent and 6 for viewed. The same mapping
 * appears in updateStateCounts, currentStateTypes and onJPushReceived, so all four places must
 * change together.
 */
package com.calvivik.m.proposal;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.proposal.bean.EventRefreshProposalList;
import com.calvivik.m.proposal.dao.ProposalDao2;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.proposal.view.ProposalStateItemView;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.widget.BaseAppActivity;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ActProposalMain extends BaseAppActivity implements JPushUtil.OnJPushReceivedListener{

    @BindView(R.id.pro_count_all)
    ProposalStateItemView proCountAll;
    @BindView(R.id.pro_count_unsend)
    ProposalStateItemView proCountUnsend;
    @BindView(R.id.pro_count_sended)
    ProposalStateItemView proCountSended;
    @BindView(R.id.pro_count_readed)
    ProposalStateItemView proCountReaded;

    /**
     * The counter shown as checked; it is null until updateStateCounts defaults it to the all
     * counter, and currentStateTypes reads its tab name.
     */
    ProposalStateItemView checkedStateView;

    @BindView(R.id.ib_close_plan)
    ImageButton ibClosePlan;
    @BindView(R.id.ib_add_plan)
    ImageButton ib_add_plan;

    ActProposalMainFragment proposalFragment;

    /**
     * Index 0 to 3 of the selected counter, set in onClick; onJPushReceived maps it back to state
     * codes.
     */
    int currentTab =0;    // 当前选中的 tab 序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppContext.getUserInfo().isLogined()) {
            ToastUtil.show(mContext, getResources().getString(R.string.pro_need_login));
            gotoLogin();
        } else {
            setContentView(R.layout.act_proposal_main);
            ButterKnife.bind(this);
            // Counts are set first so checkedStateView exists before any event can read it, and
            // subscriptions are registered only after the fragment has been created.
            updateStateCounts();
            showProposalFragment();
            EventBus.getDefault().register(this);
            JPushUtil.registerJPushReceivedListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JPushUtil.unregisterJPushReceivedListener(this);
    }

    private void gotoLogin() {
        Intent intent= new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void showProposalFragment(){
        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        proposalFragment=new ActProposalMainFragment();
        // The new fragment replaces whatever occupies the container, and proposalFragment keeps
        // this instance for later reloads.
        fragmentTransaction.replace(R.id.fragmentProposalList,proposalFragment);
        fragmentTransaction.commit();
    }

    private void updateStateCounts() {
        // Each counter shows how many stored proposals are in its states; for example, the unsent
        // counter shows countByStates(2, 3).
        ProposalDao2 dao = new ProposalDao2(mContext);

        // 全部
        proCountAll.setProposalCount("" + dao.countByStates(0));

        // 未发送
        proCountUnsend.setProposalCount("" + dao.countByStates(2, 3));

        // 已发送
        proCountSended.setProposalCount("" + dao.countByStates(4));

        // 已查看
        proCountReaded.setProposalCount("" + dao.countByStates(6));

        // 选中图片
        proCountAll.setCheckedBackgrounds(R.drawable.shape_circle_proposal_all, R.drawable.shape_circle_proposal_all_checked);
        proCountUnsend.setCheckedBackgrounds(R.drawable.shape_circle_proposal_unsended, R.drawable.shape_circle_proposal_unsended_checked);
        proCountSended.setCheckedBackgrounds(R.drawable.shape_circle_proposal_sended, R.drawable.shape_circle_proposal_sended_checked);
        proCountReaded.setCheckedBackgrounds(R.drawable.shape_circle_proposal_readed,R.drawable.shape_circle_proposal_readed_checked);

        // The first run defaults the selection to the all counter; later runs check the existing
        // selection again after its backgrounds have been set.
        if(checkedStateView == null){
            checkedStateView = proCountAll;
        }

        checkedStateView.check();
    }

    /**
     * Clears every checked counter, then checks the given one and stores it in the field that this
     * parameter shadows.
     */
    private void selectStateView(ProposalStateItemView checkedStateView) {
        resetStateViews();

        if (checkedStateView != null && !checkedStateView.isChecked()) {
            checkedStateView.check();
            this.checkedStateView = checkedStateView;
        }
    }

    private void resetStateViews() {
        // A counter is reset only when it is bound and currently checked.
        if (proCountAll != null && proCountAll.isChecked()) proCountAll.reset();
        if (proCountUnsend != null && proCountUnsend.isChecked()) proCountUnsend.reset();
        if (proCountSended != null && proCountSended.isChecked()) proCountSended.reset();
        if (proCountReaded != null && proCountReaded.isChecked()) proCountReaded.reset();
    }

    @OnClick({R.id.ib_close_plan, R.id.ib_add_plan, R.id.pro_count_all, R.id.pro_count_unsend, R.id.pro_count_sended, R.id.pro_count_readed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close_plan:
                finish();
                break;
            case R.id.ib_add_plan:
                // Starts the add-proposal flow with request code 102 and logs the
                // proposal_from_list analytics event.
                ProposalUtils.startAddProposal(ActProposalMain.this, 102);
                TCAgent.onEvent(ActProposalMain.this, "proposal_from_list");
                break;
            case R.id.pro_count_all:
                currentTab =0;
                selectStateView(proCountAll);
                proposalFragment.loadProposals(0);
                break;
            case R.id.pro_count_unsend:
                currentTab =1;
                selectStateView(proCountUnsend);
                proposalFragment.loadProposals(2,3);
                break;
            case R.id.pro_count_sended:
                currentTab =2;
                selectStateView(proCountSended);
                proposalFragment.loadProposals(4);
                break;
            case R.id.pro_count_readed:
                currentTab =3;
                selectStateView(proCountReaded);
                proposalFragment.loadProposals(6);
                break;
        }
    }

    /**
     * Runs on the main thread, so it can update the counters and the fragment directly; it reloads
     * the list for the checked counter's states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshProposalList event) {
        updateStateCounts();
        if (proposalFragment != null) {
            int[] sts = currentStateTypes();
            // Single-state tabs use the one-value call, while the unsent tab passes both codes as
            // an array; for example, a checked 未发送 counter yields {2, 3}.
            if (sts.length == 1) {
                proposalFragment.loadProposals(sts[0]);
            }else if (sts.length == 2){
                proposalFragment.loadProposals(sts);
            }
        }
    }

    private int[] currentStateTypes() {
        // Matches on the trimmed tab label, so the counters' labels must be exactly these four
        // strings; any other label falls back to all, {0}.
        if ("全部".equals(checkedStateView.getTabName().trim())) {
            return new int[]{0};
        } else if ("未发送".equals(checkedStateView.getTabName().trim())) {
            return new int[]{2, 3};
        } else if ("已发送".equals(checkedStateView.getTabName().trim())) {
            return new int[]{4};
        } else if ("已查看".equals(checkedStateView.getTabName().trim())) {
            return new int[]{6};
        }

        return new int[]{0};
    }

    // 根据 Jpush 删除本地数据
    private void deleteProposalFromPush(JSONObject arg) {
        // The payload's LocalID becomes a one-element id array for the bulk delete, and the DAO is
        // built on the application context.
        String[] floatIds = new String[]{arg.optString("LocalID")};
        ProposalDao2 dao = new ProposalDao2(AppContext.getInstance());
        dao.deleteByLocalIds(floatIds);
    }

    @Override
    public void onJPushReceived(JPushResult jPushResult) {
        if (jPushResult != null && jPushResult.message != null) {
            // Only proposal-view business messages delete locally; the list reloads for the
            // current tab.
            if ("BusinessOpportunity".equals(jPushResult.message.topic) && "ProposalView".equals(jPushResult.message.action)) {
                deleteProposalFromPush(jPushResult.message.dataJson);
                updateStateCounts();
                if (proposalFragment != null) {
                    // Picks state codes from currentTab rather than from the checked counter's
                    // label, so the two must stay in agreement.
                    if (currentTab == 0) {
                        proposalFragment.loadProposals(0);
                    } else if (currentTab == 1) {
                        proposalFragment.loadProposals(2, 3);
                    } else if (currentTab ==2 ) {
                        proposalFragment.loadProposals(4);
                    } else if (currentTab == 3) {
                        proposalFragment.loadProposals(6);
                    }
                }
            }
        }
    }
}
