/*
 * Shows one authentication button that fetches the app's module list and opens the type 3 module
 * in WebBaseActivity, plus a menu that asks before logging out. A click shows the progress dialog
 * and subscribes to getModules1 through a lifecycle transformer tied to this activity. Both the
 * success and error paths hide the dialog before opening the page or reporting failure. The dialog
 * is created once in onCreate, shared by these paths and released in onDestroy.
 */
package com.calvivik.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.apps.response.ResponseModule;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AuthenticationActivity extends BaseActivity {

    @BindView(R.id.action_authentication)
    Button actionAuthentication;
    /**
     * This is created in initProgress and set to null in onDestroy, and showProgress expects it to
     * exist.
     */
    private EBTProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.app_name));
        // show the title only
        getSupportActionBar().setDisplayOptions(8);

        initProgress();
    }

    private void initProgress() {
        progressDialog = new EBTProgressDialog(this);
        // Taps outside the dialog do not close it while the modules load.
        progressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_authentication, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.action_authentication)
    public void onViewClicked() {
        showProgress(true);

        // Success goes to handleModuleResult and any error goes to handleError.
        ApiManager.getEbtApiService().getModules1()
                .compose(RxTransformers.<BaseDataResult<ResponseModule>>lifecycle(AuthenticationActivity.this))
                .subscribe(new Consumer<BaseDataResult<ResponseModule>>() {
                    @Override
                    public void accept(BaseDataResult<ResponseModule> result) {
                        handleModuleResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        handleError(e);
                    }
                });
    }

    /**
     * Takes the first module with type 3 and a non-empty URL. Null data or no match leaves authUrl
     * null and shows the failure toast. For example, with modules of type 1, type 3 with an empty
     * URL, and type 3 with a URL, the third is opened.
     */
    private void handleModuleResult(BaseDataResult<ResponseModule> result) {
        showProgress(false);

        String authUrl = null;
        if (result.getData() != null) {
            List<ModulesBean> modulesBeanList = result.getData().getModules();
            for (ModulesBean modulesBean : modulesBeanList) {
                // module type 3 carries the authentication link
                if (modulesBean.getModuleType() == 3
                        && !TextUtils.isEmpty(modulesBean.getModuleUrl())) {
                    authUrl = modulesBean.getModuleUrl();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(authUrl)) {
            ToastUtils.showToast(AuthenticationActivity.this, "获取认证链接失败，请稍后重试");
        } else {
            openAuthWebPage(authUrl);
        }
    }

    /**
     * The error uses the same failure text as an empty result and is passed with the throwable to
     * NetworkUtils.handleError.
     */
    private void handleError(Throwable e) {
        showProgress(false);

        NetworkUtils.handleError(AuthenticationActivity.this, e, "获取认证链接失败，请稍后重试");
    }

    /**
     * The extras carry the page title, a false hide-toolbar flag, the link and the fragment value
     * 3.
     */
    private void openAuthWebPage(String authUrl) {
        Intent intent = new Intent(AuthenticationActivity.this, WebBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", "去认证");
        bundle.putBoolean("web_type_hide_toolbar", false);
        bundle.putString("web_type_link", authUrl);
        bundle.putInt("web_type_fragment", 3);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showProgress(boolean isShowProgress) {
        if (isShowProgress) {
            progressDialog.show();

        } else {
            // Dismissing only when the dialog is showing lets both result paths call this without
            // checking first.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Every menu item opens the logout confirmation, whichever item was tapped. The dialog is
     * shown and super's result is returned without waiting for the user's answer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final EBTDialog ebtDialog = new EBTDialog();

        ebtDialog.setMessage("确定要退出登录吗？");
        ebtDialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout(view);
            }
        });
        ebtDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(ebtDialog, view);
            }
        });
        ebtDialog.show(getSupportFragmentManager(), getClass().getSimpleName());
        return super.onOptionsItemSelected(item);
    }

    private void logout(View view) {
        AppContext.logout(this);
    }

    private static void dismissDialog(EBTDialog ebtDialog, View view) {
        ebtDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null close the dialog on the way out, even if a request
        // never answered.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
