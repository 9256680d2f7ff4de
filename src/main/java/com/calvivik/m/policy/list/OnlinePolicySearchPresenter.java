/*
 * Runs an online search for a keyword and builds a sectioned result list of products and
 * proposals, each section capped at three rows with a "more" row when more matched. The keyword
 * from loadNew is kept in a field so that refresh repeats the same search.
 */
package com.calvivik.m.policy.list;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.ApiOnlinePolicySearchDataBean;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线搜索结果列表
 */
public class OnlinePolicySearchPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Last keyword passed to loadNew; it is null until then, and a refresh with a null keyword
     * clears the list instead of searching.
     */
    String keyword = null;

    public OnlinePolicySearchPresenter(Context context, ListContract.ListDataView listDataView) {
        super(context, listDataView);
    }

    public void loadNew(Object... p) {
        keyword = (String) p[0];
        // A null keyword skips the request and hands the view null as its data.
        if (keyword == null) {
            iView.updateData(null);
            return;
        }
        ApiManager.getApi()
                .getOnlinePolicySearch(keyword)
                .compose(RxTransformers.applyViewSchedulers(iView))
                .subscribe(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult result) {
                        showData(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError(throwable);
                    }
                });
    }

    private void showData(BaseDataResult result) {
        iView.updateData(createResultItems((ApiOnlinePolicySearchDataBean) result.getData()));
    }

    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadNew(keyword);
    }

    /**
     * Row types are 0 for a section header, 1 for a product, 3 for a proposal with its name in
     * extra, and 2 for a "more" row that both sections share and that is told apart by its text.
     * For example, 5 products and 2 proposals give a header, 3 products, "更多产品", a header and 2
     * proposals: 8 rows. A section with no entries adds nothing.
     */
    public List<ListItem> createResultItems(ApiOnlinePolicySearchDataBean dataList) {
        List<ListItem> items = new ArrayList<>();

        try {
            List<ProductItemsBean> productItemsBeen = dataList.getProducts();
            List<PolicyProposal> policyProposals = dataList.getProposals();
            int sizePro = productItemsBeen.size();
            if (sizePro > 0) {
                items.add(new ListItem(0, "产品"));
                // 最多显示三条，超出时追加“更多”
                if (sizePro > 3) {
                    sizePro = 3;
                }
                for (int i = 0; i < sizePro; i++) {
                    ProductItemsBean bean = productItemsBeen.get(i);
                    ListItem listItem = new ListItem(1, bean);
                    items.add(listItem);
                }
                if (productItemsBeen.size() > 3) {
                    ListItem listItem = new ListItem(2, "更多产品");
                    items.add(listItem);
                }
            }

            int sizeDra = policyProposals.size();
            if (sizeDra > 0) {
                items.add(new ListItem(0, "计划书"));
                if (sizeDra > 3) {
                    sizeDra = 3;
                }
                for (int i = 0; i < sizeDra; i++) {
                    PolicyProposal policyProposal = policyProposals.get(i);
                    ListItem listItem = new ListItem(3, policyProposal);
                    listItem.extra = policyProposal.name;
                    items.add(listItem);
                }
                if (policyProposals.size() > 3) {
                    ListItem listItem = new ListItem(2, "更多计划书");
                    items.add(listItem);
                }
            }
            return items;
        } catch (Exception e) {
            // A null result or a null list ends building with what was added so far; if only the
            // proposal list is null, the product section is still returned.
            e.printStackTrace();
            return items;
        }
    }
}
