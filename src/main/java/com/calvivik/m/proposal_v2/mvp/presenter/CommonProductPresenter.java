/*
 * Loads one page of main insurance products for the view and, when the user picks one, fetches
 * that product's details and posts the choice as a MainChooseEvent on the default EventBus before
 * asking the view to finish. start shows progress and requests the list with the view's argument.
 * getCommonProducts keeps the returned list in listData, which onItemClick later indexes, so a
 * click before any successful load posts an event with a null list. onItemClick records the item's
 * toudan info in touDanInfo, and submitMainChoose copies it into the event and resets it to null,
 * so it never carries over into a later submit.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.event.MainChooseEvent;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.CommonProductContract;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommonProductPresenter extends BasePresenter<CommonProductContract.View>
        implements CommonProductContract.Presenter {

    /**
     * Set by onItemClick and consumed by submitMainChoose, which copies it into the event and then
     * clears it.
     */
    private TouDanInfo touDanInfo;
    /**
     * Last non-empty list from getCommonProducts; an empty or failed load leaves the previous list
     * in place.
     */
    private List<ResponseMain> listData;

    public CommonProductPresenter(Context context, CommonProductContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
        mView.showProgress();
        getCommonProducts(mView.getArgument());
    }

    @Override
    public void getCommonProducts(ParamGetRisks param) {
        // With no request parameters the view goes straight to the first empty state and no
        // request is sent.
        if (param == null) {
            mView.cancelProgress();
            mView.showEmpty(true, false, false);
            return;
        }
        // The page size is fixed at ten and overwrites whatever the caller set.
        param.pageSize = "10";
        ProposalApi.getInstance(mContext).getMainProducts(param, new OnResponseListener<List<ResponseMain>>() {
            @Override
            public void onSuccess(List<ResponseMain> responseMains, ResponsePage page) {
                mView.cancelProgress();
                // showEmpty takes three flags and exactly one is set: the first for no data, the
                // second for error code "-102", the third for any other failure.
                if (responseMains == null || responseMains.size() == 0) {
                    mView.showEmpty(true, false, false);
                } else {
                    mView.showEmpty(false, false, false);
                    listData = responseMains;
                    mView.bindRecyclerData(listData);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                mView.cancelProgress();
                // The constant is compared first, so a null error code falls through to the
                // generic failure state; a null error is also sent there.
                if (error != null && "-102".equals(error.code)) {
                    mView.showEmpty(false, true, false);
                } else {
                    mView.showEmpty(false, false, true);
                }
            }
        }, mView);
    }


    @Override
    public void getMainProductDetails(int productId, String age, int sex, int profession) {
        // Every outcome ends in submitMainChoose: a null list when the detail is missing or the
        // request fails, otherwise the parsed detail converted to insurance entities.
        ProposalApi.getInstance(mContext).getMainDetails(productId, age, sex, profession, new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onSuccess(ResponseMainDetail responseMainDetail, ResponsePage page) {

                if (responseMainDetail == null) {
                    submitMainChoose(null);
                } else {
                    // parseOptions is called on the response before it is handed to
                    // toInsuranceList.
                    responseMainDetail.parseOptions();
                    submitMainChoose(DataUtils.toInsuranceList(responseMainDetail));
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                submitMainChoose(null);
            }
        }, mView);
    }


    @Override
    public void onItemClick(int position, ParamGetRisks param) {
        if (listData == null || listData.size() == 0) {
            submitMainChoose(null);
            return;
        }
        // Valid positions run from 0 to size - 1; with three items, position 3 is rejected because
        // 3 > 2.
        if (position < 0 || position > listData.size() - 1) {
            submitMainChoose(null);
            return;
        }
        ResponseMain responseMain = listData.get(position);
        if (responseMain == null) {
            submitMainChoose(null);
            return;
        }
        // Captured before the detail request so that submitMainChoose can attach it to the event
        // once the response arrives.
        touDanInfo = new TouDanInfo(responseMain.isOpenInsurance, responseMain.insuranceUrl, responseMain.productId);
        if (param != null) {
            getMainProductDetails(responseMain.productId, DataUtils.formatRequestParamAge("" + param.age, param.birthday), param.sex, param.profession);
        } else {
            // Without parameters the request uses fixed defaults: age "30" with an empty birthday,
            // sex 1 and profession 1.
            getMainProductDetails(responseMain.productId, DataUtils.formatRequestParamAge("30", ""), 1, 1);
        }
    }


    @Override
    public void submitMainChoose(List<InsuranceEntity> list) {
        MainChooseEvent event = new MainChooseEvent();
        event.list = list;
        // The event receives a new TouDanInfo built from the field, and the field is then cleared
        // for the next selection.
        event.touDanInfo = new TouDanInfo(touDanInfo);
        touDanInfo = null;
        EventBus.getDefault().post(event);
        // The view is finished after every submit, whether or not a product list was found.
        mView.finishActivity();
    }
}
