/*
 * A product search result list built on BaseContentView. It uses a ProductSearchPresenter and
 * renders every row as a WikiItemView. bindData shows the progress bar, hides the empty view and
 * hands its arguments to the presenter's search, and refreshList asks the same presenter to
 * refresh. When the list is empty, it shows a custom empty layout with a no-results message. Rows
 * are separated by divider lines added in the constructor.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.presenter.BasePresenter;
import com.calvivik.m.presenter.BasePresenter2;
import com.calvivik.m.presenter.ProductSearchPresenter;
import com.calvivik.m.utils.DividerDecoration;
import com.calvivik.m.view.timeline.TimelineItem;
import com.calvivik.m.view.timeline.TimelineItemFactory;
import com.calvivik.m.wiki.view.WikiItemView;

public class ProductSearchListView extends BaseContentView {
    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    public ProductSearchListView(Context context) {
        this(context, null, 0);
    }

    public ProductSearchListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The divider's thickness comes from a dimension resource and its color from a color
        // resource. mRecyclerView must already exist once the super constructor returns.
        mRecyclerView.addItemDecoration(new DividerDecoration(context, 0, (int) getResources().getDimension(R.dimen.common_divider_dimen), getResources().getColor(R.color.common_divider_color)));
    }

    @Override
    protected TimelineItemFactory createItemFactory() {
        return new TimelineItemFactory() {
            @Override
            public TimelineItem createItem(int type) {
                // The view type is ignored: every row is a new WikiItemView created with 2.
                TimelineItem item = new WikiItemView(getContext(), 2);
                return item;
            }
        };
    }

    protected ProductSearchPresenter createSearchPresenter() {
        return new ProductSearchPresenter(getContext(), this);
    }

    /**
     * The argument is not stored; the presenter used here comes only from createPresenter.
     */
    @Override
    public void setPresenter(BasePresenter2 presenter) {
    }

    @Override
    public void bindData(Object... datas) {
        // The spinner is shown and any earlier empty message is hidden before the new search
        // starts.
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(GONE);
        ((ProductSearchPresenter) mPresenter).search(datas);
    }

    @Override
    public void refreshList() {
        ((ProductSearchPresenter) mPresenter).refresh();
    }
    @Override
    protected View createEmptyView() {
        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied here.
        View view=LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty,null);
        TextView t= (TextView) view.findViewById(R.id.mession_empty);
        t.setText(R.string.product_search_null);
        return view;
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        return true;
    }

}
