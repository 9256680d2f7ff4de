/*
 * Searches by keyword. The content frame first shows a history panel, and a search replaces it
 * with a results view built for the trimmed input. When a history tag is tapped, an
 * EventSearchTagClicked arrives: onEvent copies its keyword into the field and clicks the search
 * button, which runs the same path as a manual search. EventFinishAct closes the screen, and init
 * also adds it to ActivityFinishStack.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.R;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.bean.EventSearchTagClicked;
import com.calvivik.m.policy.view.SearchPanelView;
import com.calvivik.m.policy.view.SearchResultsView;
import com.calvivik.m.proposal_v2.bean.temp.ActivityFinishStack;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.widget.AppBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActSearch extends AppBaseActivity {


    @BindView(R.id.btn_cancel)
    FrameLayout btnCancel;
    @BindView(R.id.btn_search)
    FrameLayout btnSearch;
    @BindView(R.id.search_view)
    ClearEditText searchView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private SearchResultsView resultView;
    private SearchPanelView historyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_search);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void init() {
        super.init();
        initHistories();
        ActivityFinishStack.getInstance().add(this);
    }

    private void initHistories() {
        // Clears content first so that only the history panel is shown.
        content.removeAllViews();
        historyView = new SearchPanelView(this);
        content.addView(historyView);
        historyView.update(5);
    }

    private void search() {
        // Leading and trailing spaces are trimmed, so input made only of spaces counts as empty
        // and shows a toast instead of searching.
        String key = searchView.getText().toString().trim();

        if (StringUtils.isEmpty(key)) {
            UiUtils.showToastSafe(this, "请输入搜索关键字！");
            return;
        }

        // A new results view is built for each search; removeAllViews drops the previous results
        // or the history panel.
        resultView = new SearchResultsView(this);
        resultView.update(key);
        content.removeAllViews();
        content.addView(resultView);
        ActivityLauncher.hideKeyboard(this);
    }


    @OnClick({R.id.btn_cancel, R.id.btn_search, R.id.search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_search:
                search();
                break;
            // Taps on the input itself are bound but do nothing.
            case R.id.search_view:
                break;
        }
    }

    @Subscribe
    public void onEvent(EventSearchTagClicked event) {
        if (event == null || event.getSearchHistory() == null) {
            return;
        }
        searchView.setText(event.getSearchHistory().getKeyword());
        // Moves the cursor to the end of the inserted keyword.
        searchView.setSelection(searchView.getText().toString().length());
        // performClick goes through the bound listener, so the tag's keyword passes the same
        // checks as a typed one, including the empty-keyword toast.
        btnSearch.performClick();
    }

    @Subscribe
    public void onEvent(EventFinishAct event) {
        finish();
    }
}
