/*
 * A single-page list for the product search screen that shows search history and likely brands
 * loaded by SearchHistoryPresenter. update stores the source code and starts the load. The view
 * factory maps type 0 to titles, type 1 to grouped history keywords and type 2 to likely-brand
 * rows, and all of them share one click listener. That listener dispatches on the clicked view's
 * id: the delete button opens a confirm dialog that clears history, a keyword goes to the external
 * history listener, and a likely-brand row opens its product in a way chosen by the source code.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.proposal_v2.mvp.presenter.MainItemViewPresenter;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.view.BrandSuggestionView;

/**
 * 搜索记录-列表
 */
public class SearchHistoryView extends BaseListView {

    private int mFrom;

    private MainItemViewPresenter productPresenter;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The refresh layout is told that no refresh is needed; this list reloads through update
        // and after history is cleared.
        mRefreshLayout.setRefreshNeeded(false);

    }

    @Override
    protected ViewFactory createViewFactory() {
        return viewType -> {
            return createItemView(viewType);
        };
    }

    /**
     * Any other view type returns null, so the presenter must produce only types 0, 1 and 2.
     */
    private ItemView createItemView(int viewType) {
        if (viewType == 0) {
            SearchHistoryTitleView titleView = new SearchHistoryTitleView(getContext());
            titleView.setOnClickViewListener(itemListener);
            return titleView;
        } else if (viewType == 1) {
            //历史记录-品牌项
            BrandSuggestionView brand = new BrandSuggestionView(getContext());
            brand.setOnClickViewListener(itemListener);
            return brand;
        } else if (viewType == 2) {
            //可能性较大品牌
            MaybeBrandView brand = new MaybeBrandView(getContext());
            brand.setOnClickViewListener(itemListener);
            return brand;
        }

        return null;
    }


    @Override
    protected ListPresenter createPresenter() {
        return createHistoryPresenter();
    }

    protected SearchHistoryPresenter createHistoryPresenter() {
        return new SearchHistoryPresenter(getContext(), this);
    }

    @Override
    public void update(Object... objects) {
        super.update(objects);
        // Stored before loading so that product clicks can choose their target; objects[0] must be
        // an Integer.
        mFrom = (Integer) objects[0];
        ((SearchHistoryPresenter) mPresenter).loadNew(objects);
    }

    /**
     * No footer and an empty loadNext keep the list to the one page that the presenter builds.
     */
    @Override
    protected boolean createFootView() {
        return false;
    }

    @Override
    public void loadNext() {

    }


    public interface OnHistoryItemClickListener {
        void onItemClick(Brand brand, int from);
    }

    private OnHistoryItemClickListener historyClickListener;

    public void setOnHistoryItemClick(OnHistoryItemClickListener listener) {
        this.historyClickListener = listener;
    }

    public ItemView.OnItemClickListener itemListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, Object... data) {
            // Each row reports its own clicked view, so the view id tells which kind of row was
            // tapped.
            switch (v.getId()) {
                case R.id.delete:
                    showClearDialog();
                    break;
                case R.id.text:
                    if (historyClickListener != null) {
                        // Keyword clicks always report source 0, not mFrom.
                        historyClickListener.onItemClick((Brand) data[0], 0);
                    }
                    break;
                case R.id.content:
                    Brand product = (Brand) data[0];
                    // Only the Brand's product id is used.
                    onProductClicked(product.getProductId());
                    break;
            }
        }
    };

    /**
     * 点击产品后，进行对应跳转
     */
    private void onProductClicked(int productId) {
        // Source 4 opens the product through a presenter that is created on first use and reused
        // afterwards; source 2 starts a proposal; any other source ignores the click.
        if (mFrom == 4) {
            //如果是动态查看详情
            if (productPresenter == null) {
                productPresenter = new MainItemViewPresenter(getContext());
            }
            productPresenter.onItemClick(productId, null);
        } else if (mFrom == 2) {
            //如果是制作建议书
            ProposalUtils.startMakingProposalFromDynamic(getContext(), productId);
        }

    }


    private void showClearDialog() {
        EBTDialog dialog = new EBTDialog();
        dialog.setMessage("确定清空搜索记录吗？");
        dialog.setPositiveButton("清空", v -> onClearConfirmed(v));
        dialog.setNegativeButton("取消", v -> dismissDialog(dialog, v));
        // The context must be an AppCompatActivity; the class's simple name serves as the fragment
        // tag.
        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), getClass().getSimpleName());

    }

    private void onClearConfirmed(View v) {
        //清空历史
        ((SearchHistoryPresenter) mPresenter).clearHistory();
    }

    private static void dismissDialog(EBTDialog dialog, View v) {
        dialog.dismiss();
    }


}
