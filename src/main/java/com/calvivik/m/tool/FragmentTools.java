/*
 * Tools tab fragment with two entries: one opens a web page screen, and the other opens the
 * proposal screen and records an analytics event. The view is inflated, passed through the init
 * hooks and handed to setContentView before ButterKnife binds the fields and the click handler.
 */
package com.calvivik.m.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.fragment.BaseFragment;
import com.calvivik.m.proposal.ActProposalMain;
import com.calvivik.m.utils.AnalyticsUtils;

public class FragmentTools extends BaseFragment {

    private View rootView;
    @BindView(R.id.item_wiki)
    RelativeLayout itemWiki;
    @BindView(R.id.item_plan)
    RelativeLayout itemPlan;


    public static FragmentTools newInstance() {
        FragmentTools fragment = new FragmentTools();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tools_main, null);
        initView(rootView);
        initData();
        initEvent();
        setContentView(rootView);
        // Binding runs last, so itemWiki and itemPlan are still null inside initView, initData and
        // initEvent, and code added there must not use them.
        ButterKnife.bind(this, rootView);
    }

    private void initView(View view) {
    }

    protected void initData() {
    }

    private void initEvent() {
    }

    @OnClick({R.id.item_wiki, R.id.item_plan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_wiki:
                // The extras give the web screen its title, a page type number, a flag to hide its
                // toolbar and the link to load.
                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_type_title", "寿险百科");
                bundle.putInt("web_type_fragment", 111);
                bundle.putBoolean("web_type_hide_toolbar", true);
                bundle.putString("web_type_link", "http://app.example/vue/#/wiki?isBack=true");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.item_plan:
                // gotoActivity comes from BaseFragment, and the analytics event is recorded only
                // for this entry.
                gotoActivity(ActProposalMain.class);
                AnalyticsUtils.onEvent("tool_proposal_click");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
