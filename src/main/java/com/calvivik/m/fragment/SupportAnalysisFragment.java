/*
 * Analysis menu page whose layout is built lazily. onCreateViewLazy sets the layout, binds the
 * views, then calls onViewBound. onClick dispatches taps from the three containers: only the
 * product container opens a screen (ProductsAnalysisActivity), and the gap and account cases do
 * nothing.
 */
package com.calvivik.m.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.activity.ProductsAnalysisActivity;

public class SupportAnalysisFragment extends LazyFragment {

    @BindView(R.id.product_analysis_container)
    RelativeLayout mPproductAnalysisContainer;
    @BindView(R.id.product_analysis_add)
    ImageView mProductAnalysisAdd;
    @BindView(R.id.gap_analysis_container)
    RelativeLayout mGapAnalysisContainer;
    @BindView(R.id.account_analysis_container)
    RelativeLayout mAccountAnalysisContainer;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_support_analysis);
        // Bind against the root view, which setContentView just filled in; binding before it would
        // find no views.
        ButterKnife.bind(this, getRootView());
        // This runs after binding, so anything it does can use the bound fields.
        onViewBound();
    }


    @OnClick({R.id.product_analysis_container, R.id.gap_analysis_container, R.id.account_analysis_container})
    public void onClick(View view) {
        // Dispatch is by the tapped view's id; the three ids match the @OnClick list and the
        // listeners set by the generated binder.
        switch (view.getId()) {
            case R.id.product_analysis_container:
                //点击险种分析
                Intent intent = new Intent(getActivity(), ProductsAnalysisActivity.class);
                startActivity(intent);
                break;
            case R.id.gap_analysis_container:
                break;
            case R.id.account_analysis_container:
                break;
        }
    }

}
