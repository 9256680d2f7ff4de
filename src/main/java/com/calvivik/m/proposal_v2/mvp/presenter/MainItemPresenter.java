/*
 * Runs the same product-selection flow without a view contract: the caller supplies the list and
 * position, a progress dialog is shown while the product detail loads, and the result is posted as
 * a MainChooseEvent. After posting, every activity in ActivityFinishStack is finished. The
 * activity passed in must implement LifecycleProvider, because the detail request casts it to that
 * type. touDanInfo is set by onItemClick and copied and cleared by submitMainChoose.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.app.Activity;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.event.MainChooseEvent;
import com.calvivik.m.proposal_v2.bean.temp.ActivityFinishStack;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainItemPresenter {
    /**
     * Created by showProgress and dismissed by cancelProgress; it is null until the first
     * showProgress.
     */
    private EBTProgressDialog mProgressDialog;
    private Activity mActivity;
    private TouDanInfo touDanInfo;

    public MainItemPresenter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void showProgress() {
        mProgressDialog = PickerHelper.showProgress(mActivity, "加载主险参数");
    }

    public void cancelProgress() {
        // The guard lets cancelProgress run safely before any dialog has been created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void onItemClick(List<ResponseMain> listData, int position, ParamGetRisks param) {
        if (listData == null || listData.size() == 0) {
            submitMainChoose(null);
        } else {
            // Positions outside 0 to size - 1 post a null list; with two items, both -1 and 2 are
            // rejected.
            if (position < 0 || position > listData.size() - 1) {
                submitMainChoose(null);
            } else {
                ResponseMain responseMain = listData.get(position);
                if (responseMain == null) {
                    submitMainChoose(null);
                } else {
                    touDanInfo = new TouDanInfo(responseMain.isOpenInsurance, responseMain.insuranceUrl, responseMain.productId);
                    if (param != null) {
                        getMainProductDetails(responseMain.productId, DataUtils.formatRequestParamAge("" + param.age, param.birthday), param.sex, param.profession);
                    } else {
                        // Without parameters the defaults are age "30" with an empty birthday, sex
                        // 1 and profession 1.
                        getMainProductDetails(responseMain.productId, DataUtils.formatRequestParamAge("30", ""), 1, 1);
                    }
                }
            }
        }
    }

    public void submitMainChoose(List<InsuranceEntity> list) {
        MainChooseEvent event = new MainChooseEvent();
        event.list = list;
        // The event gets its own TouDanInfo built from the field, and the field is cleared so that
        // the next click starts fresh.
        event.touDanInfo = new TouDanInfo(touDanInfo);
        touDanInfo = null;
        EventBus.getDefault().post(event);
        // This closes every activity in the finish stack, not just the current one.
        ActivityFinishStack.getInstance().finishAllElement();
    }


    public void getMainProductDetails(int productId, String age, int sex, int profession) {
        // The dialog is shown before the request and cancelled in both callbacks before
        // submitMainChoose runs.
        showProgress();
        // The API gets the application context, while the activity itself is cast to
        // LifecycleProvider; a ClassCastException follows if the activity does not implement that
        // interface.
        ProposalApi.getInstance(mActivity.getApplicationContext()).getMainDetails(productId, age, sex, profession, new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onSuccess(ResponseMainDetail responseMainDetail, ResponsePage page) {
                cancelProgress();
                if (responseMainDetail == null) {
                    submitMainChoose(null);
                } else {
                    responseMainDetail.parseOptions();
                    submitMainChoose(DataUtils.toInsuranceList(responseMainDetail));
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                cancelProgress();
                submitMainChoose(null);
            }
        }, (LifecycleProvider) mActivity);
    }
}
