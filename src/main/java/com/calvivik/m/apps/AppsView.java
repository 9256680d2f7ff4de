/*
 * Shows app modules as a four-column grid of title rows and icon rows, and opens the matching
 * screen when a module is tapped. Its factory maps row types 0, 1 and 2 to AppsTitleItem or
 * AppsViewItem. Each icon row gets itemClickListener, which sends the tapped module to the
 * proposal list, a fixed wiki page or the module's own URL, and logs an analytics event. Data
 * comes from AppsPresenter, which update triggers.
 */
package com.calvivik.m.apps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListAdapter;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.UiUtils;

import java.util.HashMap;

public class AppsView extends BaseListView implements ListAdapter.SpanSizeProvider {

    @Override
    protected ListPresenter createPresenter() {
        return createAppsPresenter();
    }

    public AppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsView(Context context) {
        this(context, null);
    }

    public AppsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Turns off pull to refresh for this grid, so reloads come from update calls.
        mRefreshLayout.setRefreshNeeded(false);
        // Lets the adapter ask getSpanSize how many grid columns each position takes.
        mLineAdpater.setSpanSizeProvider(this);
    }

    @Override
    protected ViewFactory createViewFactory() {
        // Returns null for any row type other than 0, 1 or 2. Types 1 and 2 share one item class
        // and differ only in their group.
        return viewType -> {
            switch (viewType) {
                // 0: 标题, 1: 展业应用, 2: 服务查询
                case 0:
                    return new AppsTitleItem(getContext());
                case 1:
                case 2:
                    AppsViewItem item = new AppsViewItem(getContext());
                    item.setOnClickViewListener(itemClickListener);
                    return item;
                default:
                    return null;
            }
        };
    }

    /**
     * data[0] is the ModulesBean that AppsViewItem passes on click.
     */
    public ItemView.OnItemClickListener itemClickListener = new ItemView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, Object... data) {

            ModulesBean bean = (ModulesBean) data[0];
            if (bean == null) {
                return;
            }
            // A status of 1 or lower shows a "please wait" toast and opens nothing. Only modules
            // with a status of 2 or higher can be launched.
            if (bean.getStatus() <= 1) {
                UiUtils.showToastSafe(getContext(), getContext().getString(R.string.str_wait));
                return;
            }

            String moduleUrl = bean.getModuleUrl();
            String moduleName = bean.getModuleName();
            // 计划书
            if (moduleName.equals("计划书")) {

                Intent I = new Intent(getContext(), ActProposalList.class);
                getContext().startActivity(I);
                AnalyticsUtils.onEventWithAgentId("app_proposal_v270");
            } else if (moduleName.equals("寿险百科")) {
                openWebPage(false, "寿险百科", "http://app.example/vue/#/wiki?isBack=true", true);
                AnalyticsUtils.onEventWithAgentId("app_wiki_v270");
            } else {
                // The label is hidden and the toolbar is kept for ordinary modules, while the wiki
                // page shows its title and hides the toolbar.
                openWebPage(true, moduleName, moduleUrl, false);
                // 服务, ModuleType 1:展业工具 2:服务查询
                HashMap<String, String> values = new HashMap<>();
                values.put("agentId", String.valueOf(AppContext.getCurrentUser().getUserId()));
                // The event name depends on type: 1 logs the exhibition event, and any other type
                // logs the service event.
                AnalyticsUtils.onEvent(bean.getModuleType() == 1 ? "app_zhanye_v270" : "app_service_v270", values, bean.getModuleName());
            }
        }
    };

    /**
     * Puts the same extras as WebPageLauncher.launch, but without topBackToMain or
     * FLAG_ACTIVITY_NEW_TASK, so it relies on the view's Context being able to start activities.
     */
    private void openWebPage(boolean hideLabel, String title, String url, boolean hideToolbar) {
        Intent I = new Intent(getContext(), WebBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", hideLabel ? "" : title);
        bundle.putInt("web_type_fragment", 111);
        bundle.putBoolean("web_type_hide_toolbar", hideToolbar);
        bundle.putString("web_type_link", url);
        I.putExtras(bundle);
        getContext().startActivity(I);
    }

    protected AppsPresenter createAppsPresenter() {
        return new AppsPresenter(getContext(), this);
    }

    /**
     * Each update starts a new module load. The data passed in is forwarded to loadNew, which does
     * not read it.
     */
    @Override
    public void update(Object... data) {
        super.update(data);
        AppsPresenter appsPresenter = (AppsPresenter) mPresenter;
        appsPresenter.loadNew(data);
    }

    /**
     * Left empty because the module list is fetched whole and has no further pages.
     */
    @Override
    public void loadNext() {

    }

    @Override
    protected RecyclerView.LayoutManager generateLayoutManager() {

        // The four columns here match the full-width span of 4 in getSpanSize.
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    public boolean createFootView() {
        return false;
    }

    /**
     * The span is chosen by adapter position only. Position 0 fills all four columns, and every
     * other position takes one cell.
     */
    @Override
    public int getSpanSize(int position) {

        switch (position) {
            case 0:
                return 4;
            case 1:
                return 1;
            case 2:
                return 1;
            default:
                return 1;
        }

    }
}
