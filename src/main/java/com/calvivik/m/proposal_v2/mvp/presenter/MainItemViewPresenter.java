/*
 * Turns a product selection into a MainChooseEvent, starting either from a full ResponseMain item
 * or from a bare product id. With an item, the toudan info is read straight from it. With an id,
 * the toudan info is first fetched through the ApiManager service, and the detail request starts
 * only after that call ends. Both paths fetch the product detail, post the event on the default
 * EventBus and finish every activity in ActivityFinishStack. mContext must be a
 * BaseWidgetActivity, because the detail request casts it to that type.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.calvivik.m.commons.widgets.BaseWidgetActivity;
import com.calvivik.m.ApiManager;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.event.MainChooseEvent;
import com.calvivik.m.proposal_v2.bean.temp.ActivityFinishStack;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.ResponseTouDan;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.utils.DebugLog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainItemViewPresenter {
    private Context mContext;
    /**
     * Shared by both onItemClick paths; submitMainChoose copies it into the event and then clears
     * it.
     */
    private TouDanInfo touDanInfo;

    public MainItemViewPresenter(Context context) {
        this.mContext = context;
    }

    public void onItemClick(ResponseMain responseMain, ParamGetRisks param) {
        // A null item leaves productId at 0, so a null item and an id of 0 are both treated as no
        // selection.
        int productId = 0;
        if (responseMain != null) {
            productId = responseMain.productId;
        }
        if (productId == 0) {
            submitMainChoose(null);
        } else {
            // responseMain is non-null here, because productId can only be non-zero when it was
            // read from the item.
            touDanInfo = new TouDanInfo(responseMain.isOpenInsurance, responseMain.insuranceUrl, responseMain.productId);
            getMainProductDetails(productId, param);
        }
    }

    /**
     * Builds the request arguments from param, or uses the defaults age "30" with an empty
     * birthday, sex 1 and profession 1 when param is null.
     */
    private void getMainProductDetails(int productId, ParamGetRisks param) {
        if (param != null) {
            getMainProductDetails(productId, DataUtils.formatRequestParamAge("" + param.age, param.birthday), param.sex, param.profession);
        } else {
            getMainProductDetails(productId, DataUtils.formatRequestParamAge("30", ""), 1, 1);
        }
    }

    public void onItemClick(int productId, final ParamGetRisks param) {

        // An id of 0 posts a null list without calling the server.
        if (0 == productId) {
            submitMainChoose(null);
            return;
        }

        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // where touDanInfo is written and the event is posted.
        ApiManager.getService().getResponseTouDan(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBodyBase<ResponseTouDan>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ResponseBodyBase<ResponseTouDan> responseTouDanResponseBodyBase) {
                        Log.d("devlog", "toudan " + DebugLog.toJson(responseTouDanResponseBodyBase));
                        // A null body or null data leaves touDanInfo unchanged, and the detail
                        // request still follows.
                        if (null != responseTouDanResponseBodyBase) {
                            if (null != responseTouDanResponseBodyBase.data) {
                                touDanInfo = new TouDanInfo(responseTouDanResponseBodyBase.data.isOpenInsurance, responseTouDanResponseBodyBase.data.insuranceUrl, responseTouDanResponseBodyBase.data.productId);
                            }
                        }

                    }

                    // The product details are loaded whether or not the toudan info could be fetched
                    @Override
                    public void onError(Throwable e) {
                        getMainProductDetails(productId, param);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onNext, so touDanInfo is already filled from the
                        // response when the details are requested.
                        getMainProductDetails(productId, param);
                    }
                });
    }

    public void submitMainChoose(List<InsuranceEntity> list) {
        MainChooseEvent event = new MainChooseEvent();
        event.list = list;
        // The event gets a new TouDanInfo built from the field, and the field is reset to null
        // afterwards.
        event.touDanInfo = new TouDanInfo(touDanInfo);
        touDanInfo = null;
        EventBus.getDefault().post(event);
        // Every activity registered in the finish stack is closed once the choice is posted.
        ActivityFinishStack.getInstance().finishAllElement();
    }


    public void getMainProductDetails(int productId, String age, int sex, int profession) {
        // Both callbacks end in submitMainChoose, with a null list on failure or when the detail
        // is missing.
        ProposalApi.getInstance(mContext).getMainDetails(productId, age, sex, profession, new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onSuccess(ResponseMainDetail responseMainDetail, ResponsePage page) {

                if (responseMainDetail == null) {
                    submitMainChoose(null);
                } else {
                    responseMainDetail.parseOptions();
                    submitMainChoose(DataUtils.toInsuranceList(responseMainDetail));
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                submitMainChoose(null);
            }
        }, (BaseWidgetActivity) mContext);
    }

}
