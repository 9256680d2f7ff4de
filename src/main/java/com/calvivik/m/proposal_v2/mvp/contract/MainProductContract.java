/*
 * Contract for a tabbed product screen: the presenter starts a search from a given activity and
 * reports the company type, while the view builds the title bar, view pager and tabs, switches
 * fragments by position, updates the brand text and default location, and exposes its argument and
 * presenter.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import android.app.Activity;

import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductPresenter;

public interface MainProductContract {
    interface Presenter extends IPresenter {
        void doSearch(Activity activity);

        //获取公司类别
        int getCompanyType();
    }

    /**
     * getPresenter returns the concrete MainProductPresenter rather than the interface, tying
     * views to that implementation.
     */
    interface View extends IView {
        //初始化主题栏,底部tab
        void initTopBar();

        void initViewPager();

        //初始化tabview选中监听器
        void initTabSelectListener();

        //初始化保险公司视图
        void initInsuranceCompanyView();

        //初始化信用保证保险公司视图
        void initCreditCompanyView();

        //选中或释放tab
        void toggleTabByStatus(int position);

        //底部tab切换或者点击产品跳转
        void toggleFragment(int position);

        //主题栏文字切换
        void updateBrandText(String brandName);

        //设置默认区域
        void setDefaultLocation();

        //底部tab大小动态变化
        void onTabScroll(int position);

        void onTabSelect(int position);

        //从Activity上获取相关参数
        ParamGetRisks getArgument();

        //获取presenter
        MainProductPresenter getPresenter();
    }
}
