/*
 * Contract for a product list filtered by company brand: the presenter fetches brands, builds
 * ParamBrandProducts from a simulate flag and the selected brand, fetches products for those
 * parameters and reports the company type, while the view shows progress, empty states and toasts,
 * binds ResponseMain results and supplies its argument and selected brand.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import java.util.List;

public interface ProposalProductsContract {
    interface Presenter extends IPresenter {
        //获取公司列表
        void getCompanyBrand();

        //获取可投保产品列表
        void getProductsByBrand(ParamBrandProducts brandProductParams);

        /**
         * Its result is the input that getProductsByBrand takes.
         */
        ParamBrandProducts generateParams(boolean isSimulate, ResponseBrand mBrandSelect);

        //获取公司类别
        int getCompanyType();
    }

    interface View extends IView {
        //展示进度
        void showProgress();

        //取消进度
        void cancelProgress();

        //是否显示无产品空状态
        void showEmpty(boolean isEmpty, boolean isLoading, boolean isNetError);

        //展示列表
        void bindData(List<ResponseMain> result);

        //从Activity上获取相关参数
        ParamGetRisks getArgument();

        ResponseBrand getBrandSelect();

        void showToast(String message);
    }
}
