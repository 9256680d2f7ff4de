/*
 * Loads the product list shown for a proposal and drives the view's progress, empty and data
 * states. When the current user's company category is 1, start fetches the brand list once and
 * takes its first brand. It then fetches that brand's products and caches the converted list, so
 * later start calls skip the reload. For other categories it builds parameters from the brand
 * selected in the view, and with no selection it falls back to the general product request built
 * from the view's argument. Every request path that start begins ends by cancelling the progress
 * it shows.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalProductsContract;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.ArrayUtils;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import java.util.List;

/**
 * 投保单产品列表 Presenter
 */
public class ProposalProductsPresenter extends BasePresenter<ProposalProductsContract.View> implements ProposalProductsContract.Presenter {

    /**
     * Page number copied into each brand-products request; it starts at the first page.
     */
    private int pageIndex = 1;
    /**
     * Converted product list, stored only for company category 1; once it is non-null, start skips
     * the brand and product requests.
     */
    private List<ResponseMain> mAllProductsForCache;

    public ProposalProductsPresenter(Context context, ProposalProductsContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
        // Category 1 goes through the brand list first; any other category uses the brand picked
        // on this page, or the general products when none is picked.
        if (getCompanyType() == 1) {
            if (mAllProductsForCache == null) {
                mView.showProgress();
                getCompanyBrand();
            }
        } else {
            // All three empty-state flags are cleared before loading, so an earlier empty or error
            // state does not stay on screen during the request.
            mView.showEmpty(false, false, false);
            mView.showProgress();
            getProductsByBrand(generateParams(false, null));
        }
    }

    @Override
    public int getCompanyType() {
        return AppContext.getCurrentUser().getCompanyInfo().getCategory();
    }

    @Override
    public ParamBrandProducts generateParams(boolean isFromBrands, ResponseBrand brand) {
        // 推荐投保险种传过来的参数
        ParamGetRisks argument = mView.getArgument();
        // Without a recommended-risk argument the request falls back to age "30", sex 1 and
        // profession 1 with no birthday; with one, all four values are copied from it.
        ParamBrandProducts params = new ParamBrandProducts();
        params.age = (argument == null) ? "30" : argument.age;
        params.sex = (argument == null) ? 1 : argument.sex;
        params.profession = (argument == null) ? 1 : argument.profession;
        params.birthday = (argument == null) ? null : argument.birthday;
        params.page = pageIndex;

        // isFromBrands counts only with a non-null brand; otherwise the brand comes from the view,
        // and no selection there returns null, which getProductsByBrand takes as the cue for
        // general products.
        if (!isFromBrands || brand == null) {
            // 代表从当前页面获取的brandId、brandShortName,而不是品牌列表页
            if (mView.getBrandSelect() == null) return null;
            params.brandId = mView.getBrandSelect().brandId;
            params.brandShortName = mView.getBrandSelect().brandShortName;
        } else {
            params.brandId = brand.brandId;
            params.brandShortName = brand.brandShortName;
        }
        return params;
    }

    @Override
    public void getProductsByBrand(ParamBrandProducts params) {
        if (params == null) {
            // 未选中品牌时，按传递过来的参数获取通用产品
            getCommonProducts(mView.getArgument());
            return;
        }
        ProposalApi.getInstance(mContext).getBrandProductsAndSubmitHistory(params, new OnResponseListener<List<ResponseBrandProduct>>() {
            @Override
            public void onSuccess(List<ResponseBrandProduct> data, ResponsePage page) {
                mView.cancelProgress();
                // An empty result sets only the first showEmpty flag and skips both binding and
                // caching.
                if (ArrayUtils.isEmpty(data)) {
                    mView.showEmpty(true, false, false);
                    return;
                }
                mView.showEmpty(false, false, false);
                // Only category 1 stores the converted list in the cache that start checks.
                if (getCompanyType() == 1) {
                    // 缓存产品列表
                    mAllProductsForCache = DataUtils.toResponseMainList(data);
                    mView.bindData(mAllProductsForCache);
                } else {
                    mView.bindData(DataUtils.toResponseMainList(data));
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                // A null error falls back to a fixed failure message; the error code "-102" sets
                // the second showEmpty flag, and any other failure sets the third.
                mView.showToast(e == null ? "产品获取失败" : e.message);
                mView.cancelProgress();
                if (e != null && "-102".equals(e.code))
                    mView.showEmpty(false, true, false);
                else
                    mView.showEmpty(false, false, true);
            }
        }, mView);
    }

    @Override
    public void getCompanyBrand() {
        // Only the first brand is used; a null or empty list, a null first brand or a failure each
        // cancel progress and show the empty view instead of loading products.
        ProposalApi.getInstance(mContext).getBrands(new OnResponseListener<List<ResponseBrand>>() {
            @Override
            public void onSuccess(List<ResponseBrand> data, ResponsePage page) {
                if (data == null || data.isEmpty()) {
                    mView.cancelProgress();
                    mView.setEmptyView(true);
                    return;
                }
                ResponseBrand brand = data.get(0);
                if (brand == null) {
                    mView.cancelProgress();
                    mView.setEmptyView(true);
                    return;
                }
                // generateParams with a non-null brand never returns null, so this always fetches
                // that brand's products rather than the general ones.
                getProductsByBrand(generateParams(true, brand));
            }

            @Override
            public void onFailure(ResponseError e) {
                mView.cancelProgress();
                mView.setEmptyView(true);
            }
        }, mView);
    }

    /**
     * Page size "10" is written onto the passed argument object before the request; a null
     * argument shows the first empty flag without sending any request.
     */
    public void getCommonProducts(ParamGetRisks params) {
        if (params == null) {
            mView.cancelProgress();
            mView.showEmpty(true, false, false);
            return;
        }
        params.pageSize = "10";
        ProposalApi.getInstance(mContext).getMainProducts(params, new OnResponseListener<List<ResponseMain>>() {
            @Override
            public void onSuccess(List<ResponseMain> data, ResponsePage page) {
                mView.cancelProgress();
                // A null list shows the empty view, while any non-null list, even an empty one,
                // hides it.
                if (data == null) {
                    mView.setEmptyView(true);
                    return;
                }
                mView.setEmptyView(false);
                // Category 1 results are not bound here; that category's list comes from the brand
                // products path.
                if (getCompanyType() != 1) {
                    mView.bindData(data);
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                mView.cancelProgress();
                mView.setEmptyView(true);
            }
        }, mView);
    }

}
