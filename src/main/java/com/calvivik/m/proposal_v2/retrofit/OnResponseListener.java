/*
 * Callback pair that receives either the decoded data with its paging info or a ResponseError.
 */
package com.calvivik.m.proposal_v2.retrofit;

public interface OnResponseListener<T> {
    void onSuccess(T result, ResponsePage paging);
    void onFailure(ResponseError error);
}
