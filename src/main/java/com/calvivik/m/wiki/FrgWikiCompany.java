/*
 * Fragment that shows the company wiki layout and handles its two clickable views: the search box
 * opens ProductSearchActivity, while the image branch takes no action.
 */
package com.calvivik.m.wiki;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.activity.ProductSearchActivity;
import com.calvivik.m.fragment.BaseFragment;

public class FrgWikiCompany extends BaseFragment {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.search_view)
    TextView searchView;
    @BindView(R.id.rb_corps)
    RadioButton rbCorps;
    @BindView(R.id.rb_favs)
    RadioButton rbFavs;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.wiki_main_products_empty)
    RelativeLayout wikiMainProductsEmpty;
    @BindView(R.id.progress)
    ProgressBar progress;
    private View rootView;

    /**
     * ButterKnife.bind runs last, so the annotated fields are still null inside initViews,
     * initData and setListeners; code placed in those methods cannot use them.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wiki_main_company, null);
        initViews(rootView);
        initData();
        setListeners();
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
    }

    private void initViews(View rootView) {

    }

    protected void initData() {

    }

    private void setListeners() {

    }

    /**
     * Listeners come from these ids, so any newly handled view needs both an entry here and a case
     * below.
     */
    @OnClick({R.id.image, R.id.search_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                break;
            case R.id.search_view:
                Intent intent = new Intent(getActivity(), ProductSearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
