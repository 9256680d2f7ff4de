/*
 * Sends proposal-related requests (drafts, proposals, taps, product and brand lookups) through one
 * EBTAPI service object. Every public request method first runs checkNetwork, which, when there is
 * no connectivity, shows a toast, reports ErrorGenerator.networkError() to the listener and makes
 * the method return without sending anything. Otherwise the service call's stream goes through
 * RxTransformers.bindLifecycle(provider) and is subscribed by a RetrofitSubscriber built around
 * the listener. A single instance is created lazily and keeps the Context it was first given.
 */
package com.calvivik.m.proposal_v2.dao;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.net.remote.PolicyApi;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.dao.request.DraftParam;
import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.request.ParamGetAttaches;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.request.ParamSaveProposalTaps;
import com.calvivik.m.proposal_v2.dao.request.ProposalParam;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.dao.response.ResponseDraft;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.ResponseMakeProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponsePickNum;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalTap;
import com.calvivik.m.proposal_v2.dao.response.ResponseSaveTaps;
import com.calvivik.m.proposal_v2.dao.response.ResponseSendProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapDelete;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.retrofit.ErrorGenerator;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.RetrofitSubscriber;
import com.calvivik.m.utils.UiUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

/**
 * 投保书请求api类
 */
public class ProposalApi {
    private static ProposalApi instance;
    private EBTAPI mProposalApi;
    private Context mContext;
    /**
     * The context from the first call is stored for the life of the singleton; contexts passed on
     * later calls are ignored.
     */
    public static ProposalApi getInstance(Context context) {
        if (instance == null) {
            synchronized (PolicyApi.class) {
                if (instance == null) {
                    instance = new ProposalApi(context);
                }
            }
        }
        return instance;
    }

    private ProposalApi(Context context) {
        mContext = context;
        new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS);
        // Every request method below goes through this service object taken from ApiManager.
        mProposalApi = ApiManager.getEbtApi();
    }
    /**
     * Returns true when the network is available. Otherwise it shows the network_fail string as a
     * toast even if listener is null, calls onFailure with a network error only when a listener
     * exists, and returns false so the caller skips the request.
     */
    private boolean checkNetwork(OnResponseListener listener){
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            UiUtils.showToastSafe(mContext, mContext.getString(R.string.network_fail));
            if (listener != null){
                listener.onFailure(ErrorGenerator.networkError());
            }
            return false;
        }
        return true;
    }
    public void saveProposalToDraft(DraftParam param,OnResponseListener<ResponsePickNum> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        // Same pattern as every method here: the request is only built after the network check
        // passes, and provider goes to RxTransformers.bindLifecycle before the RetrofitSubscriber
        // is attached.
        mProposalApi.saveToProposalDraft(param).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    public void makeProposal(ProposalParam param,OnResponseListener<ResponseMakeProposal> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        mProposalApi.makeProposal(param).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    public void getProposalDraft(String draftId,OnResponseListener<ResponseDraft> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        // The draftId is passed on unchecked; unlike the product lookups below, a null id is not
        // rejected here.
        mProposalApi.getProposalDraft(draftId).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }
    public void verifyProposal(ProposalParam param,OnResponseListener<List<String>> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        // Uses the same ProposalParam type as makeProposal; the reply is typed as a plain list of
        // strings.
        mProposalApi.verifyProposal(param).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }
    public void sendProposal(String proposalId,OnResponseListener<ResponseSendProposal> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        mProposalApi.sendPropsosal(proposalId).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }
    public void saveProposalTaps(ParamSaveProposalTaps param,OnResponseListener<ResponseSaveTaps> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        mProposalApi.saveProposalTaps(param).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    public void updateProposalTap(MultipartBody.Part multipartBody,OnResponseListener<ResponseTapFile> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        // The multipart part is sent with an empty string as the second argument and with the OSS
        // bucket name and path from Constant, so the upload target is fixed by those constants.
        mProposalApi.updateProposalTapToOSS(multipartBody, "", Constant.PROPOSAL_TAP_UPLOAD_OSS_BUCKETNAME, Constant.PROPOSAL_TAP_UPLOAD_OSS_PATH).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    public void deleteProposalTap(String tapId,OnResponseListener<ResponseTapDelete> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        mProposalApi.deleteProposalTap(tapId).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    public void getProposalTapById(String proposalId,OnResponseListener<List<ResponseProposalTap>> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        mProposalApi.getProposalTapById(proposalId).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    public void getAdditionalProducts(ParamGetAttaches productParam, OnResponseListener<List<ResponseAttach>> listener, LifecycleProvider provider){
        // A null parameter throws NullPointerException before the network check, so it fails even
        // offline and the listener is never called; the other null-checked methods below behave
        // the same way.
        if(productParam == null){
            throw new NullPointerException("getAdditionalProducts param is null");
        }
        if (!checkNetwork(listener)){
            return;
        }
        mProposalApi.getAdditionalRisks(productParam).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    public void getMainProducts(ParamGetRisks productParam,OnResponseListener<List<ResponseMain>> listener,LifecycleProvider provider){
        if(productParam == null){
            throw new NullPointerException("getMainProducts param is null");
        }
        if (!checkNetwork(listener)){
            return;
        }
        // The parameter object is flattened with createQueryMap before sending, whereas
        // getAdditionalProducts hands its parameter object over directly.
        mProposalApi.getCommonRisks(productParam.createQueryMap()).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }
    public void getMainDetails(int companyId,String startDate,int productId,int pharseId,OnResponseListener<ResponseMainDetail> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        // Arguments are forwarded in the order companyId, startDate, productId, pharseId.
        mProposalApi.getMainDetails(companyId,startDate,productId,pharseId).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }
    public void getDetailMainProductDetails(int versionId,OnResponseListener<ResponseMainDetail> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        // Only versionId is sent, to getDefaultMainProductDetails, and the reply has the same
        // ResponseMainDetail type as getMainDetails.
        mProposalApi.getDefaultMainProductDetails(versionId).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }
    public void getBrands(OnResponseListener<List<ResponseBrand>> listener,LifecycleProvider provider){
        if (!checkNetwork(listener)){
            return;
        }
        // Takes no parameters, so only the network check can stop this request.
        mProposalApi.getBrands().compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    /*
     * 根据公司编号获取联动险种树和投保书历史记录
     */
    public void getBrandProductsAndSubmitHistory(ParamBrandProducts productParam,OnResponseListener<List<ResponseBrandProduct>> listener,LifecycleProvider provider){
        if(productParam == null){
            throw new NullPointerException("getBrandProductsAndSubmitHistory param is null");
        }
        if (!checkNetwork(listener)){
            return;
        }
        // createParamMap turns the parameter object into the map that is sent.
        mProposalApi.getBrandProductsAndSubmitHistory(productParam.createParamMap()).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

    /*
     * 搜索公司下的关键词险种
     */
    public void searchBrandProducts(ParamBrandProducts productParam,OnResponseListener<List<ResponseBrandProduct>> listener,LifecycleProvider provider){
        if(productParam == null){
            throw new NullPointerException("searchBrandProducts param is null");
        }
        if (!checkNetwork(listener)){
            return;
        }
        // companyId is read straight off productParam and sent separately from the map built by
        // createSearchParamMap.
        mProposalApi.searchBrandProducts(productParam.companyId,productParam.createSearchParamMap()).compose(RxTransformers.bindLifecycle(provider)).subscribe(new RetrofitSubscriber(listener));
    }

}
