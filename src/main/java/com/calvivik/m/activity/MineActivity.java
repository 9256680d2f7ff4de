/*
 * Shows the user's modules in two four-column grids, one personal and one company, and fetches
 * them anew each time the screen resumes. onResume calls initData, which cancels any earlier
 * request, empties both lists, attaches fresh adapters and subscribes to the modules request. The
 * answer sorts modules by type into the lists and uses the response status to show one of two
 * verification links. Item taps are checked against the module's status and the response's status
 * before a web page opens, and a logged-out LoginEvent closes the screen.
 */
package com.calvivik.m.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.data.rxModel.RxUtil;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.my.ModuleAdapter;
import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.apps.response.ResponseModule;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MineActivity extends BaseActivity implements ModuleAdapter.ModuleClickListener {

    @BindView(R.id.recycler_view_my)
    RecyclerView recyclerViewMy;
    @BindView(R.id.recycler_view_company)
    RecyclerView recyclerViewCompany;
    @BindView(R.id.to_verify)
    TextView toVerify;
    @BindView(R.id.cancel_verify)
    TextView cancelVerify;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Set to this in onCreate and used to build the adapters.
     */
    private Context context;
    /**
     * Data of the last answer; initData sets it back to null, and onItemClick skips the
     * company-app check while it is null.
     */
    private ResponseModule responseModule;
    /**
     * The module whose type is neither 1 nor 2; if several come back, the last in the list wins.
     * If none comes back, the verify link does nothing.
     */
    private ModulesBean extraModule;

    /**
     * Backing lists for the adapters; they are cleared and refilled in place, so the adapters show
     * the new items after notifyDataSetChanged.
     */
    private List<ModulesBean> myModules = new ArrayList<>();
    private List<ModulesBean> companyModules = new ArrayList<>();
    /** The modules request in flight; a newer one cancels it, so only one answer fills the lists. */
    private Disposable modulesRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0x0C combines the ActionBar flags DISPLAY_HOME_AS_UP (4) and DISPLAY_SHOW_TITLE (8).
        getSupportActionBar().setDisplayOptions(0x0C);
        setTitle(R.string.mine);
        setContentView(R.layout.activity_mine);

        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the EventBus registration lets onEventMainThread receive LoginEvent until
        // onDestroy unregisters.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mine, menu);
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each grid gets its own manager, since a RecyclerView cannot share a layout manager with
        // another.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerViewMy.setLayoutManager(layoutManager);

        GridLayoutManager layoutManagerCom = new GridLayoutManager(this, 4);
        recyclerViewCompany.setLayoutManager(layoutManagerCom);
    }


    /**
     * Runs on every onResume. The lists are cleared and fresh adapters attached before the
     * request, and an earlier request still in flight is cancelled, so returning to the screen
     * refetches instead of appending duplicates.
     */
    protected void initData() {
        super.initDatas();
        if (modulesRequest != null) {
            modulesRequest.dispose();
        }

        myModules.clear();
        companyModules.clear();

        // The adapters are final so the observer below can notify the adapters that belong to this
        // request.
        final ModuleAdapter myAdapter = new ModuleAdapter(context, myModules);
        myAdapter.setModuleClickListener(this);
        recyclerViewMy.setAdapter(myAdapter);

        final ModuleAdapter companyAdapter = new ModuleAdapter(context, companyModules);
        companyAdapter.setModuleClickListener(this);
        recyclerViewCompany.setAdapter(companyAdapter);

        responseModule = null;
        progress.setVisibility(View.VISIBLE);

        APIsFactory.getInstance().getEbtAPI().getModules1()
                .compose(RxUtil.<BaseDataResult<ResponseModule>>rxSchedulerHelper())
                .subscribe(new Observer<BaseDataResult<ResponseModule>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next initData call can dispose this request.
                        modulesRequest = d;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the lists stay empty and only the spinner is hidden.
                        e.printStackTrace();
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BaseDataResult<ResponseModule> responseModuleMResponse) {
                        handleResponse(responseModuleMResponse);
                    }

                    public void handleResponse(BaseDataResult<ResponseModule> response) {
                        // An error in the body shows its message and leaves the lists empty; the
                        // spinner is still hidden at the end.
                        if (response.getError() != null) {
                            ToastUtil.show(AppContext.getInstance(), response.getError().getMessage());
                        } else {
                            responseModule = response.getData();

                            // With no data the method returns early, so the spinner is hidden here
                            // instead of by the final line.
                            if (responseModule == null) {
                                progress.setVisibility(View.GONE);
                                return;
                            }

                            List<ModulesBean> modules = responseModule.getModules();

                            if (modules != null) {

                                // Example: module types [1, 2, 3, 1] give two personal modules,
                                // one company module, and the type 3 module as extraModule.
                                for (int i = 0; i < modules.size(); i++) {
                                    if (modules.get(i).getModuleType() == 1) {
                                        // 个人应用
                                        myModules.add(modules.get(i));
                                    } else if (modules.get(i).getModuleType() == 2) {
                                        // 企业应用
                                        companyModules.add(modules.get(i));
                                    } else {
                                        // 去认证
                                        extraModule = modules.get(i);
                                    }

                                }

                                myAdapter.notifyDataSetChanged();

                                // Status 1 shows the verify link and status 2 shows the cancel
                                // link; any other status shows neither.
                                if (responseModule.getStatus() == 1) {
                                    // 去认证
                                    toVerify.setVisibility(View.VISIBLE);
                                } else if (responseModule.getStatus() == 2) {
                                    // 取消认证
                                    cancelVerify.setVisibility(View.VISIBLE);
                                }

                                companyAdapter.notifyDataSetChanged();
                            }
                        }

                        progress.setVisibility(View.GONE);
                    }
                });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens settings; the up button is left to BaseActivity, which goes back.
        if (item.getItemId() == R.id.action_settings)
            gotoActivity(SettingActivity.class);

        return super.onOptionsItemSelected(item);
    }


    @OnClick({R.id.to_verify, R.id.cancel_verify})
    public void onClick(View view) {
        // Both links share this handler. to_verify opens the extra module's page with the toolbar
        // shown, or opens nothing when no such module came back; cancel_verify only logs the event
        // and shows a message.
        switch (view.getId()) {
            case R.id.to_verify:
                AnalyticsUtils.onEvent("certify");

                if (extraModule != null)
                    openWebPage("去认证", extraModule.getModuleUrl(), false);
                break;
            case R.id.cancel_verify:
                AnalyticsUtils.onEvent("cancel_certification");

                ToastUtil.show(getApplicationContext(), getStr(R.string.str_cancel_auth));
                break;
        }
    }

    @Override
    public void onItemClick(View v, ModulesBean moduleBean) {
        if (moduleBean == null) {
            return;
        }

        // Only company apps are logged, with their name as the event value.
        if (moduleBean.getModuleType() == 2) {
            AnalyticsUtils.onEventValue("corp_app", moduleBean.getModuleName());
        }

        // The checks run in order. A module status of 0 or 1 gives the wait message; otherwise a
        // company app is refused while the response status is 1 or less (e.g. module status 2 with
        // response status 1). Only after both checks pass is a page opened.
        if (moduleBean.getStatus() <= 1) {
            ToastUtil.show(getApplicationContext(), getStr(R.string.str_wait));
        } else if (responseModule != null && responseModule.getStatus() <= 1 && moduleBean.getModuleType() == 2) {
            ToastUtil.show(getApplicationContext(), getStr(R.string.str_companyapp_disable));
        } else {
            String url = moduleBean.getModuleUrl();
            String goalName = moduleBean.getModuleName();

            // Module id 1 opens the page with fragment type 0 and the toolbar shown. The two
            // titles below use type 111 with the toolbar shown, and every other module uses type
            // 111 with the toolbar hidden.
            if (moduleBean.getId() == 1) {
                Intent intent = new Intent(this, WebBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_type_title", goalName);
                bundle.putInt("web_type_fragment", 0);
                bundle.putBoolean("web_type_hide_toolbar", false);
                bundle.putString("web_type_link", url);
                intent.putExtras(bundle);
                startActivity(intent);

            } else if (goalName.equals("业绩明细") || goalName.equals("保单查询")) {
                openWebPage(goalName, url, false);
            } else {
                openWebPage(goalName, url, true);
            }


        }
    }

    /**
     * Always uses fragment type 111; the bundle keys match the ones built directly for module id
     * 1.
     */
    private void openWebPage(String title, String url, boolean hidetoolbar) {
        Intent intent = new Intent(this, WebBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", title);
        bundle.putInt("web_type_fragment", 111);
        bundle.putBoolean("web_type_hide_toolbar", hidetoolbar);
        bundle.putString("web_type_link", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Only a logged-out event closes the screen; a logged-in one is ignored.
        if (event != null && !event.loggedIn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has bound the views, so the grids and spinner that initData uses are
        // already set.
        initData();
    }
}
