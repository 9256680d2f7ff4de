/*
 * Retrofit endpoints that fetch an online-policy URL for a proposal number and the proposal-based
 * policy products, both wrapped in BaseDataResult.
 */
package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.PolicyUrl;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PolicyAPI
{
    @GET("/proposal/convertPolicyOnline/url/get")
    Observable<BaseDataResult<PolicyUrl>> getPolicyUrl(@Query("pickNum") String pickNum);

    /**
     * Each params entry becomes a query parameter, and the leading slash roots the path at the
     * host.
     */
    @GET("/erisk/online/policy/products/viaProposal")
    Observable<BaseDataResult<List<PolicyProposal>>> getPolicyProposals(@QueryMap Map<String, String> params);
}
