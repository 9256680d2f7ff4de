/*
 * Shows the search history panel as a list whose data comes from a SearchHistoryPresenter. The
 * view factory builds a title row for type 0 and a tag row for type 1, and hands clickListener to
 * both. clickListener reacts only to the view with id delete, opening a confirmation dialog whose
 * positive button asks the presenter to clear the history. update passes its values through to the
 * presenter's loadNew, and pull-to-refresh is switched off in the constructor.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.R;
import com.calvivik.m.policy.list.SearchHistoryPresenter;

public class SearchPanelView extends BaseListView {

    private int mFrom;

    public ItemView.OnItemClickListener clickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... values) {
            //点击删除
            if (view.getId() == R.id.delete) {
                showClearHistoryDialog();
            }
        }
    };

    @Override
    protected ListPresenter createPresenter() {
        return createSearchHistoryPresenter();
    }

    public SearchPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPanelView(Context context) {
        this(context, null);
    }

    public SearchPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mRefreshLayout is inherited from BaseListView and has to be set by the time the super
        // constructor returns, since it is used right after.
        mRefreshLayout.setRefreshNeeded(false);
    }


    private void showClearHistoryDialog() {
        final EBTDialog clearHisDialog = new EBTDialog();
        clearHisDialog.setMessage("确定清空搜索记录吗？");
        clearHisDialog.setPositiveButton("清空", v -> {
            onClearHistoryClick(v);
        });
        clearHisDialog.setNegativeButton("取消", v -> {
            dismissDialog(clearHisDialog, v);
        });
        // getContext() must be an AppCompatActivity or this cast throws ClassCastException; the
        // class's simple name serves as the fragment tag.
        clearHisDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), getClass().getSimpleName());
    }

    /**
     * The cast relies on mPresenter being the SearchHistoryPresenter supplied through
     * createPresenter.
     */
    private void onClearHistoryClick(View view) {
        ((SearchHistoryPresenter)mPresenter).clearHistory();
    }

    private static void dismissDialog(EBTDialog clearHisDialog, View v) {
        clearHisDialog.dismiss();
    }

    @Override
    protected ViewFactory createViewFactory() {
        return (type) -> {
            return createItemView(type);
        };
    }


    private ItemView createItemView(int type) {
        if (type == 0) {
            SearchHistoryTitleView dateTimeView = new SearchHistoryTitleView(getContext());

            dateTimeView.setOnClickViewListener(clickListener);
            return dateTimeView;
        }

        if (type == 1) {
            SearchHistoryTagsView tagView = new SearchHistoryTagsView(getContext());
            tagView.setOnClickViewListener(clickListener);
            return tagView;
        }
        // Any type other than 0 or 1 gets no row view (null).
        return null;
    }

    protected SearchHistoryPresenter createSearchHistoryPresenter(){
        return new SearchHistoryPresenter(getContext(),this);
    }

    @Override
    public void update(Object... values) {
        super.update(values);

        // values[0] must be an Integer; the whole array, including that value, is then handed to
        // loadNew.
        mFrom = (int)values[0];
        ((SearchHistoryPresenter)mPresenter).loadNew(values);
    }

    @Override
    public void loadNext() {

    }


}
