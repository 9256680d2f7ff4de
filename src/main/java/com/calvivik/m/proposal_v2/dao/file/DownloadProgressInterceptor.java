/*
 * OkHttp interceptor that wraps every response body in a DownloadProgressResponseBody, so reading
 * the body posts progress events; status, headers and request pass through unchanged.
 */
package com.calvivik.m.proposal_v2.dao.file;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * <p>
 * Detail: 拦截并设置响应体
 * </p>
 */
public class DownloadProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new DownloadProgressResponseBody(originalResponse.body()))
                .build();
    }
}
