/*
 * Handles actions for the main product screen. start does nothing. doSearch opens
 * SearchProductsActivity with the view's ParamGetRisks as an extra. getCompanyType reports the
 * current user's company category, falling back to the insurance type.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.MainProductContract;
import com.calvivik.m.proposal_v2.ui.SearchProductsActivity;

public class MainProductPresenter extends BasePresenter<MainProductContract.View>
        implements MainProductContract.Presenter {


    /**
     * Company category values; COMPANY_TYPE_INS is also returned when no company info is
     * available.
     */
    public static final int COMPANY_TYPE_INS = 1;
    public static final int COMPANY_TYPE_CRE = 2;

    public MainProductPresenter(Context context, MainProductContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
    }

    @Override
    public void doSearch(Activity activity) {
        ParamGetRisks paramGetRisks = mView.getArgument();
        Bundle bundle = new Bundle();
        // The receiving activity must read the parameters under the same "Param" key; they are
        // stored as a Serializable.
        bundle.putSerializable("Param", paramGetRisks);
        ActivityLauncher.startActivity(activity, SearchProductsActivity.class, bundle);
    }

    @Override
    public int getCompanyType() {
        UserInfo.CompanyInfo companyInfo = AppContext.getInstance().getCompanyInfo();
        // Missing company info yields COMPANY_TYPE_INS; otherwise the category is returned as is,
        // without checking it against the two constants.
        if (companyInfo == null) {
            return COMPANY_TYPE_INS;
        } else {
            return companyInfo.getCategory();
        }
    }
}
