/*
 * A list of main-insurance products on top of BaseListView, whose rows are MainProductItemView
 * instances carrying paramGetRisks. Loading goes through a MainProductSearchPresenter: update runs
 * the base update and then requests a first page with the same arguments, and loadNext requests
 * the following page. A footer view is enabled and a custom empty view is supplied.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductSearchPresenter;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

/**
 * 更换主险的搜索产品列表
 */

public class SpecProductSearchListView extends BaseListView {

    public ParamGetRisks paramGetRisks;

    public SpecProductSearchListView(Context context) {
        this(context, null, 0);
    }

    public SpecProductSearchListView(Context context, ParamGetRisks paramGetRisks) {
        super(context);
        this.paramGetRisks = paramGetRisks;
        initView(context);
    }

    public SpecProductSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecProductSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // mRecyclerView is used only after the super constructor has run; the divider's thickness
        // and colour come from the common divider resources.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1,(int)getResources().getDimension(R.dimen.common_divider_dimen),getResources().getColor(R.color.common_divider_color)));
    }

    @Override
    protected ViewFactory createViewFactory() {
        // The lambda ignores its argument and reads paramGetRisks each time a row is made, so a
        // value assigned after construction still reaches new rows; the AttributeSet constructors
        // leave it null.
        return (i) -> new MainProductItemView(getContext(),this.paramGetRisks);
    }

    @Override
    protected MainProductSearchPresenter createPresenter() {
        return new MainProductSearchPresenter(getContext(), this);
    }

    @Override
    public void update(Object... data) {
        // The presenter cast on the next line relies on createPresenter below returning a
        // MainProductSearchPresenter; loadNew receives the same arguments as the base update.
        super.update(data);
        ((MainProductSearchPresenter) mPresenter).loadNew(data);
    }

    @Override
    public void loadNext() {
        ((MainProductSearchPresenter) mPresenter).loadNext();
    }

    @Override
    protected boolean createFootView() {
        return true;
    }

    @Override
    protected View configEmptyView() {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty,null);
        ImageView imgEmpty = emptyView.findViewById(R.id.img_empty);
        TextView msgEmpty = emptyView.findViewById(R.id.mession_empty);
        imgEmpty.setBackgroundResource(R.drawable.ic_empty_product);
        msgEmpty.setText(R.string.product_search_null1);
        return emptyView;
    }
}
