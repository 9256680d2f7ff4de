/*
 * Hosts the proposal list screen. Four count tabs show how many stored proposals fall in each
 * state group, and picking a tab makes an embedded ActProposalMainFragment list those states.
 * onCreateView inflates the layout, and init binds views, styles the tabs, loads counts, places
 * the list fragment and subscribes to EventBus and JPush; onDestroy drops both subscriptions.
 * Refresh events, login events and a matching push message each recount through refreshCounts, and
 * all but login reload the list for currentTab. currentTab's states come from its tab name via
 * getCurrentTabIds.
 */
package com.calvivik.m.proposal;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.jpush.JPushResult;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.proposal.bean.EventRefreshProposalList;
import com.calvivik.m.proposal.dao.ProposalDao2;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.proposal.view.ProposalStateItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ProposalFragment extends Fragment implements JPushUtil.OnJPushReceivedListener {

    @BindView(R.id.ib_close_plan)
    ImageButton ibClosePlan;

    @BindView(R.id.ib_add_plan)
    ImageButton ib_add_plan;

    @BindView(R.id.pro_count_all)
    ProposalStateItemView proCountAll;

    @BindView(R.id.pro_count_unsend)
    ProposalStateItemView proCountUnsend;

    @BindView(R.id.pro_count_sended)
    ProposalStateItemView proCountSended;

    @BindView(R.id.pro_count_readed)
    ProposalStateItemView proCountReaded;

    /**
     * mContext is the hosting activity from init, mainFragment is replaced on each
     * showProposalList call, counter is recreated on each recount, and currentTab is the last
     * checked count tab, kept across recounts.
     */
    Context  mContext;
    ActProposalMainFragment mainFragment;
    ProposalDao2    counter;
    ProposalStateItemView currentTab;

    public static ProposalFragment newInstance(){
        return new ProposalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.act_proposal_main, container, false);
        // init needs the inflated tree, because ButterKnife.bind fills the @BindView fields that
        // every later step in init uses.
        init(view);

        return view;
    }

    private void init(View view) {
        mContext = this.getActivity();

        ButterKnife.bind(this, view);

        // Backgrounds are set before refreshCounts checks the current tab, so that check already
        // shows the tab's checked drawable.
        setupCountTabs();
        refreshCounts();
        showProposalList();

        // Subscriptions start only after the views and mainFragment exist, since the event and
        // push handlers use both.
        EventBus.getDefault().register(this);
        JPushUtil.registerJPushReceivedListener(this);

        // The close button stays hidden for users whose account is not a registered company.
        if(!AppContext.getCurrentUser().isRegisterCompany())
            ibClosePlan.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with the registration in init; without it the bus and the push util would
        // keep calling a destroyed fragment.
        EventBus.getDefault().unregister(this);
        JPushUtil.unregisterJPushReceivedListener(this);
    }

    private void showProposalList() {
        // This uses the activity's framework FragmentManager and replaces whatever fills the list
        // container, so each call installs a fresh ActProposalMainFragment and mainFragment points
        // to it.
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        mainFragment = new ActProposalMainFragment();
        ft.replace(R.id.fragmentProposalList, mainFragment);
        ft.commit();
    }

    private void setupCountTabs() {
        proCountAll.setCheckedBackgrounds(R.drawable.shape_circle_proposal_all, R.drawable.shape_circle_proposal_all_checked);
        proCountUnsend.setCheckedBackgrounds(R.drawable.shape_circle_proposal_unsended, R.drawable.shape_circle_proposal_unsended_checked);
        proCountSended.setCheckedBackgrounds(R.drawable.shape_circle_proposal_sended, R.drawable.shape_circle_proposal_sended_checked);
        proCountReaded.setCheckedBackgrounds(R.drawable.shape_circle_proposal_readed, R.drawable.shape_circle_proposal_readed_checked);
    }

    private void refreshCounts() {
        counter = new ProposalDao2(mContext);

        // Each count uses the same state group that onClick passes to loadProposals, so a tab's
        // number matches the list it opens; for example, the unsent tab counts states 2 and 3
        // together.
        long allCount = counter.countByStates(new int[]{0});
        long unsendedCount = counter.countByStates(2, 3);
        long sendedCount = counter.countByStates(new int[]{4});
        long readedCount = counter.countByStates(new int[]{6});

        proCountAll.setProposalCount(allCount + "");
        proCountUnsend.setProposalCount(unsendedCount + "");
        proCountSended.setProposalCount(sendedCount + "");
        proCountReaded.setProposalCount(readedCount + "");

        // On first load no tab has been chosen, so the all tab becomes current; on later recounts
        // the previously chosen tab is checked again.
        if(currentTab == null)
            currentTab = proCountAll;
        currentTab.check();
    }


    /**
     * Unchecks every checked tab, then checks the given tab and makes it current; a null tab
     * leaves all tabs unchecked and currentTab unchanged.
     */
    private void selectTab(ProposalStateItemView tab) {

        resetTabs();

        if(tab != null  &&  !tab.isChecked()) {
            tab.check();
            currentTab = tab;
        }
    }

    private void resetTabs() {

        if(proCountAll != null  &&  proCountAll.isChecked())
            proCountAll.reset();

        if(proCountUnsend != null  &&  proCountUnsend.isChecked())
            proCountUnsend.reset();

        if(proCountSended != null  &&  proCountSended.isChecked())
            proCountSended.reset();

        if(proCountReaded != null  &&  proCountReaded.isChecked())
            proCountReaded.reset();
    }

    private void deleteProposal(JSONObject proposal) {

        // The payload's LocalID value is the single argument handed to the delete.
        String localId = proposal.optString("LocalID");

        String[] deleteArgs = new String[]{localId};

        new ProposalDao2(AppContext.getContext()).deleteProposals(deleteArgs);
    }


    /**
     * Each count tab checks itself and asks mainFragment to list its state group. The add button
     * starts proposal creation and records an analytics event through TCAgent.
     */
    @OnClick({R.id.ib_close_plan, R.id.ib_add_plan, R.id.pro_count_all, R.id.pro_count_unsend, R.id.pro_count_sended, R.id.pro_count_readed})
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.ib_add_plan:
                // 102 is passed through to ProposalUtils unchanged.
                ProposalUtils.startAddProposal(mContext, 102);
                TCAgent.onEvent(mContext, "proposal_from_list");
                break;

            case R.id.pro_count_all:

                selectTab(proCountAll);
                mainFragment.loadProposals(0);
                break;

            case R.id.pro_count_unsend:
                selectTab(proCountUnsend);
                mainFragment.loadProposals(2, 3);
                break;

            case R.id.pro_count_sended:
                selectTab(proCountSended);
                mainFragment.loadProposals(4);
                break;

            case R.id.pro_count_readed:
                selectTab(proCountReaded);
                mainFragment.loadProposals(6);
                break;
        }
    }

    /**
     * Refreshes counts, then reloads the list for the checked tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshProposalList event){
        refreshCounts();
        // The recount runs first because refreshCounts re-checks currentTab, which this reload
        // then reads.
        reloadCurrentTab();
    }

    /**
     * Reloads the list for the checked tab's states: one state goes to the single-argument
     * overload, two go to the array overload.
     */
    private void reloadCurrentTab() {
        if(mainFragment != null) {
            // Example: with the unsent tab current, tabStates is {2, 3} and the array overload
            // runs. getCurrentTabIds only returns arrays of length 1 or 2.
            int[] tabStates = getCurrentTabIds();
            if(tabStates.length == 1)
                mainFragment.loadProposals(tabStates[0]);
            else if(tabStates.length == 2)
                mainFragment.loadProposals(tabStates);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {

        // After login the list fragment is rebuilt rather than reloaded, so a fresh
        // ActProposalMainFragment replaces the old one.
        refreshCounts();
        showProposalList();
    }

    /**
     * Maps currentTab back to its state group by comparing its trimmed name with four labels, and
     * falls back to {0} when none match. currentTab must be non-null here; refreshCounts sets it
     * before either caller reaches this method.
     */
    private int[] getCurrentTabIds() {

        int[] tabStates = { 0 };

        if("全部".equals(currentTab.getTabName().trim()))
            tabStates = new int[] { 0 };

        else if("未发送".equals(currentTab.getTabName().trim()))
            tabStates = new int[] { 2, 3 };

        else if("已发送".equals(currentTab.getTabName().trim()))
            tabStates = new int[] { 4 };

        else if("已查看".equals(currentTab.getTabName().trim()))
            tabStates = new int[] { 6 };

        return tabStates;
    }

    /**
     * Reacts only to topic "BusinessOpportunity" with action "ProposalView": the local proposal
     * named in the payload is deleted and counts are refreshed. The list reloads for the shown
     * tab.
     */
    @Override
    public void onJPushReceived(JPushResult jPushResult) {

        // Null results and results without a message are ignored.
        if(jPushResult == null  ||  jPushResult.message == null)
            return;

        if("BusinessOpportunity".equals(jPushResult.message.topic)  &&  "ProposalView".equals(jPushResult.message.action)) {

            LogUtils.i("JPush", "JPush received: \n" +
                    "topic: " + jPushResult.message.topic + "\n" +
                    "action: " + jPushResult.message.action +
                    "data: "   + jPushResult.message.dataJson);

            // The deletion comes before the recount, so both the counts and the reloaded list
            // already leave out the removed proposal.
            deleteProposal(jPushResult.message.dataJson);
            refreshCounts();
            reloadCurrentTab();
        }
    }
}
