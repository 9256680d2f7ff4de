/*
 * Runs a paged search for brand products and feeds the results to a ListDataView as list items.
 * loadNew resets to page 1 and replaces the data, while loadNext increments the page and appends.
 * Both use the param field, so loadNext relies on an earlier loadNew. Footer status 3 is set when
 * a page reports no more data and 4 on a request failure. getFilterForFootviewStatus sets the
 * footer status from the size of a response.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.utils.PathConfig;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class MainProductSearchPresenter extends ListPresenter<ListContract.ListDataView> {

    /**
     * Search parameters from the last loadNew, reused by refresh and loadNext.
     */
    private ParamBrandProducts param;

    public MainProductSearchPresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }


    public void loadNew(Object... args) {
        // The first argument must be a ParamBrandProducts or null; a call with no arguments throws
        // ArrayIndexOutOfBoundsException.
        param = (ParamBrandProducts) args[0];
        if (param == null) {
            iView.updateData(null);
            return;
        }
        // A new search always restarts at page 1 with a page size of ten.
        param.page = 1;
        param.pageSize = "10";
        // The footer is set to status 2 before the request; it stays there on success unless the
        // page reports no more data.
        iView.setFootStatus(2, true);
        ProposalApi.getInstance(mContext).searchBrandProducts(param, new OnResponseListener<List<ResponseBrandProduct>>() {
            @Override
            public void onSuccess(List<ResponseBrandProduct> responseBrandProducts, ResponsePage page) {
                List<ListItem> items = createSectionItem(responseBrandProducts);
                iView.updateData(items);
                // A null page leaves the footer at status 2.
                if (page != null && !page.hasMore) {
                    iView.setFootStatus(3, true);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                // A failed first page clears the list as well as setting footer status 4.
                iView.updateData(null);
                iView.setFootStatus(4, true);
            }
        }, iView);
    }

    @Override
    public void refresh() {
        loadNew(param);
    }

    public void loadNext(Object... args) {
        // The page is advanced once before the request, so starting from page 1 the request asks
        // for page 2 and the next loadNext asks for page 3. This method assumes loadNew has already
        // set param.
        param.page++;
        ProposalApi.getInstance(mContext).searchBrandProducts(param, new OnResponseListener<List<ResponseBrandProduct>>() {
            @Override
            public void onSuccess(List<ResponseBrandProduct> responseBrandProducts, ResponsePage page) {
                List<ListItem> items = createSectionItem(responseBrandProducts);
                iView.updateDataAdd(items);
                if (page != null && !page.hasMore) {
                    iView.setFootStatus(3, true);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                // A failed next page keeps the items already shown and only changes the footer.
                iView.setFootStatus(4, true);
            }
        }, iView);
    }

    /**
     * Wraps each ResponseBrandProduct, converted to a ResponseMain, in a ListItem of type 0. A
     * null or empty input returns an empty list, never null.
     */
    public List<ListItem> createSectionItem(List itemData) {
        List<ListItem> list = new ArrayList<>();
        if (itemData == null || itemData.size() < 1) {
            return list;
        }
        // An exception part-way through is caught, so the items converted before it are still
        // returned; if the third element fails to cast, the list holds two items.
        try {
            for (int i = 0; i < itemData.size(); i++) {
                ResponseBrandProduct responseBrandProduct = (ResponseBrandProduct) itemData.get(i);
                ListItem image = new ListItem(0, DataUtils.toResponseMain(responseBrandProduct));
                list.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected Predicate<ResponseBodyBase<List<ResponseBrandProduct>>> getFilterForFootviewStatus(boolean isFirst) {
        return faqBaseData -> {
            List<ResponseBrandProduct> curData = faqBaseData.data;
            if (curData == null || curData.size() == 0) {
                if (isFirst) {
                    iView.setFootStatus(1, true);
                    return true;
                } else {
                    iView.setFootStatus(3, true);
                    return false;
                }
            } else if (curData.size() < PathConfig.PAGE_COUNT_LIMIT) {
                iView.setFootStatus(3, true);
                return true;
            }
            iView.setFootStatus(2, true);
            return true;
        };
    }

}
