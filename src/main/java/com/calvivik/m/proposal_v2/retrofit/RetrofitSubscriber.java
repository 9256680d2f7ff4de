/*
 * Adapts an RxJava observer of ResponseBodyBase to an OnResponseListener. Each emitted body goes
 * to onSuccess or onFailure, and stream errors become ResponseError values. Toasts appear only
 * while DEBUG is true.
 */
package com.calvivik.m.proposal_v2.retrofit;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RetrofitSubscriber<T> implements Observer<ResponseBodyBase<T>> {
    private boolean DEBUG = false;

    private OnResponseListener<T> callback;

    public RetrofitSubscriber(OnResponseListener<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBodyBase<T> body) {
        ResponseError error = body.error;
        T data = body.data;
        // The error field is checked first, so a body carrying both an error and data is reported
        // as a failure.
        if (error != null) {
            LogUtils.e(error.toString());
            showMsg("请求失败");
            callError(error);
        } else if (data != null) {
            showMsg("请求成功");
            callSuccess(data, body.paging);
        } else {
            // A body with neither error nor data becomes the "-101" null data error, so paging
            // alone never reaches onSuccess.
            ResponseError nullError = ErrorGenerator.nullDataError();
            LogUtils.e(nullError.toString());
            showMsg("数据为空");
            callError(nullError);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String msg = e == null ? "request fail, an error happened" : e.getMessage();
        LogUtils.e(msg);
        showMsg("请求失败");
        // A message starting with {"code": is treated as a server JSON error body, and flag 1
        // marks a parsed error as coming from it. If parsing returns null, callError falls back to
        // the generic request error.
        if (msg != null && msg.startsWith("{\"code\":")) {
            ResponseError error = ErrorGenerator.parseErrorJson(msg);
            if (error != null) {
                error.flag = 1;
            }
            callError(error);
        } else {
            callError(ErrorGenerator.requestError(msg));
        }
    }

    @Override
    public void onComplete() {

    }

    private void callError(ResponseError error) {
        // Null becomes the generic "-1" request error, so onFailure never receives null.
        ResponseError errorResult = error == null ? ErrorGenerator.requestError() : error;
        if (callback != null) {
            callback.onFailure(errorResult);
        }
    }

    private void callSuccess(T result, ResponsePage paging) {
        if (callback != null) {
            callback.onSuccess(result, paging);
        }
    }

    private void showMsg(String msg) {
        if (DEBUG) {
            UiUtils.showToastSafe(AppContext.getContext(), msg);
        }
    }
}
