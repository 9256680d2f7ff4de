/*
 * Client for the policy endpoints of the EBT service. It lists, creates, updates and deletes
 * policies, adds and removes policy attachments, and fetches a paged company list. Each call
 * enqueues an asynchronous Retrofit request and hands the JsonObject reply to a
 * PolicyResponseHandler. The handler's flag picks which part of the reply ResponseParser puts into
 * a PolicyAllJson. Outcomes go to PolicyCallback: onSuccess for a reply the parser accepts,
 * onError for error bodies, rejected replies and failures while online, and onFailure2 for
 * failures while offline. The class is a lazily created singleton that keeps the first Context it
 * receives.
 */
package com.calvivik.m.customer.net.remote;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.utils.UiUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolicyApi {

    /**
     * The handler shows toasts only when this is true and mContext is set; logging and callbacks
     * do not depend on it.
     */
    private boolean DEBUG = false;

    private Context mContext;

    private static PolicyApi instance;

    private EBTAPI policyApi;

    /**
     * PolicyResponseHandler decides which of these three methods a reply reaches.
     */
    public interface PolicyCallback {

        void onSuccess(PolicyAllJson json);

        void onError(ErrorJson errorJson);

        void onFailure2(Throwable throwable);
    }

    /**
     * The instance is created once, inside the lock. Only the first caller's context is kept;
     * later context arguments are ignored.
     */
    public static PolicyApi getInstance(Context context) {
        if (instance == null) {
            synchronized (PolicyApi.class) {
                if (instance == null) {
                    instance = new PolicyApi(context);
                }
            }
        }
        return instance;

    }

    private PolicyApi(Context context) {
        mContext = context;
        new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS);
        // Every request in this class goes through the shared service from ApiManager.
        policyApi = ApiManager.getEbtApiService();
    }

    /**
     * 获取保单列表
     *
     * @param customerId
     * @param policyCallback
     */
    public void fetchPolicies(String customerId, final PolicyCallback policyCallback) {
        // Flag 0: a successful reply is parsed as a policy list into json.policyList.
        policyApi.getAllCustomerPolicys(customerId)
                .enqueue(new PolicyResponseHandler(0,policyCallback));
    }

    /**
     * 创建保单
     *
     * @param policyBean
     * @param policyCallback
     */
    public void createPolicy(PolicyBean policyBean, final PolicyCallback policyCallback) {
        // Flag 1: a successful reply yields only json.policyId.
        policyApi.createPolicy(RequestBodies.createPolicyBody(policyBean))
                .enqueue(new PolicyResponseHandler(1,policyCallback));
    }

    /**
     * 更新保单
     *
     * @param policyBean
     * @param policyCallback
     */
    public void updatePolicy(PolicyBean policyBean, final PolicyCallback policyCallback) {
        // Uses the same flag 1 as create, so the caller receives json.policyId and not the full
        // policy.
        policyApi.updatePolicy(RequestBodies.updatePolicyBody(policyBean))
                .enqueue(new PolicyResponseHandler(1,policyCallback));
    }

    /**
     * 删除保单
     *
     * @param policyId 保单UUID
     * @param policyCallback
     */
    public void deletePolicy(String policyId, final PolicyCallback policyCallback) {
        // Also flag 1; onSuccess gets whatever policy id the reply carries.
        policyApi.deletePolicy(policyId)
                .enqueue(new PolicyResponseHandler(1,policyCallback));
    }

    /**
     * Flag 2: a successful reply fills json.policyAttach. The body is built from the list by
     * RequestBodies.buildAttachmentsBody.
     */
    public void addAttachments(String policyId, List<Attachment> attachmentList, final PolicyCallback policyCallback) {
        policyApi.createPolicyAttachment(policyId, RequestBodies.buildAttachmentsBody(attachmentList))
                .enqueue(new PolicyResponseHandler(2,policyCallback));
    }

    /**
     * 删除附件列表
     *
     * @param policyId
     * @param attachmentIds
     *          附件列表
     * @param policyCallback
     */
    public void removeAttachments(String policyId, List<Attachment> attachmentIds, final PolicyCallback policyCallback) {

        // Uses the same flag 2 as addAttachments. The body is built from the list by
        // buildAttachmentIdsBody.
        policyApi.deletePolicyAttachment(policyId, RequestBodies.buildAttachmentIdsBody(attachmentIds))
                .enqueue(new PolicyResponseHandler(2,policyCallback));
    }

    /**
     * 获取公司列表
     *
     * @param pageIndex
     *          页码
     * @param pageSize
     * @param policyCallback
     */
    public void fetchCompanyList(int pageIndex, int pageSize, final PolicyCallback policyCallback) {
        // Flag 3: a successful reply fills json.companyList.
        policyApi.getCompanyList(pageIndex, pageSize)
                .enqueue(new PolicyResponseHandler(3,policyCallback));
    }

    /**
     * Description: Customer callback handler.
     * <p>
     */

    private class PolicyResponseHandler implements Callback<JsonObject> {

        /**
         * May be null; each call on it is guarded by a null check.
         */
        private PolicyCallback callback;
        /**
         * 0 means policy list, 1 policy id, 2 attachments, 3 company list and 4 push token. With
         * any other value, a successful reply reaches no callback.
         */
        private int flag;

        public PolicyResponseHandler(int flag, PolicyCallback callback) {
            this.flag = flag;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            // A null response is reported as code -1 with a fixed message, and no body is read.
            if (null == response) {
                ErrorJson errorJson = new ErrorJson();
                errorJson.code = "-1";
                errorJson.message = "访问服务器失败";
                if (mContext != null && DEBUG) {
                    UiUtils.showToastSafe(mContext, "访问服务器失败");
                }
                if (callback != null) {
                    callback.onError(errorJson);
                }
                return;
            }

            // An HTTP error body is read once as text and passed on as the message with code -1.
            // If reading it throws IOException, the exception is printed and handling falls
            // through to response.body() below.
            if (null != response.errorBody()) {
                try {
                    String errorMessage = response.errorBody().string();
                    LogUtils.i("->Request for CustomerPolicy returned error: " + errorMessage);

                    ErrorJson errorJson = new ErrorJson();
                    errorJson.code = "-1";
                    errorJson.message = errorMessage;

                    if (mContext != null && DEBUG) {
                        UiUtils.showToastSafe(mContext, "访问服务器失败，" + errorMessage);
                    }
                    if (callback != null) {
                        callback.onError(errorJson);
                    }
                    return;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // String.valueOf turns a null body into the text "null", so result is never null;
            // ResponseParser.isSuccess decides from this text alone.
            String result = String.valueOf(response.body());
            LogUtils.i("->Request for CustomerPolicy returned: " + result);

            if (ResponseParser.isSuccess(result)) {
                if (callback != null) {
                    // Only the field that matches flag is filled; the other fields keep their
                    // defaults.
                    PolicyAllJson json = new PolicyAllJson();
                    // flag selects which part of the response is parsed
                    switch (flag) {
                        case 0:
                            json.policyList = ResponseParser.parsePolicyList(result);
                            callback.onSuccess(json);
                            break;
                        case 1:
                            json.policyId = ResponseParser.parsePolicyId(result);
                            callback.onSuccess(json);
                            break;
                        case 2:
                            json.policyAttach = ResponseParser.parsePolicyAttach(result);
                            callback.onSuccess(json);
                            break;
                        case 3:
                            json.companyList = ResponseParser.parseCompanyList(result);
                            callback.onSuccess(json);
                            break;
                        case 4:
                            json.pushTokenResult = ResponseParser.parsePushToken(result);
                            callback.onSuccess(json);
                            break;
                    }
                }
            } else {

                // Error response.
                String errorResult = String.valueOf(response.body());
                if (errorResult == null) {
                    if (callback != null) {
                        callback.onError((ErrorJson) null);
                    }
                    return;
                }

                if (callback != null) {
                    // A reply that is not a success is parsed into an ErrorJson by ResponseParser
                    // and handed to onError.
                    ErrorJson errorJson = ResponseParser.parseError(errorResult);
                    callback.onError(errorJson);
                }
            }

        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable) {

            // Retrofit calls this when the request could not complete, such as on a timeout or a
            // dropped connection, rather than when the server answered with an error.
            throwable.printStackTrace();
            if (DEBUG && mContext != null) {
                if (throwable != null) {
                    UiUtils.showToastSafe(mContext, "访问服务器失败，" + throwable.getMessage());
                } else {
                    UiUtils.showToastSafe(mContext, "访问服务器失败");
                }
            }

            // With the network connected, the failure reaches onError with code -102 and the
            // localized network_fail text. Only when no network is connected does onFailure2
            // receive the raw throwable.
            if (NetworkUtils.isNetworkConnected(AppContext.getInstance2())) {
                ErrorJson errorJson = new ErrorJson();
                errorJson.code = "-102";
                errorJson.message = AppContext.getInstance2().getString(R.string.network_fail);

                if (mContext != null && DEBUG) {
                    UiUtils.showToastSafe(mContext, "访问服务器失败");
                }

                if (callback != null) {
                    callback.onError(errorJson);
                }
                return;
            }

            if (callback != null) {
                callback.onFailure2(throwable);
            }

        }
    }
}
