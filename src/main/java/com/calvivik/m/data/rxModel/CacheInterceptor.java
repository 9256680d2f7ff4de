package com.calvivik.m.data.rxModel;

import com.calvivik.m.AppContext;
import com.calvivik.m.utils.android.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Offline, the request may only be served from cache; OkHttp answers 504 if no stored
        // response fits.
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder()
                    .header(
                            "Cache-Control",
                            "public, only-if-cached, max-stale=" + 2592000
                    )
                    .build();
        }

        Response response = chain.proceed(request);


        // Checked again because the network can change during the call; online, max-age=0 makes a
        // stored copy stale at once, so it is not reused without the network.
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            // close network
            response = response.newBuilder()
                    .header(
                            "Cache-Control",
                            "public, only-if-cached, max-stale=" + 2592000
                    )
                    .removeHeader("Pragma")
                    .build();
        } else {
            // open network
            response = response.newBuilder()
                    .header(
                            "Cache-Control",
                            "public, max-age=" + 0
                    )
                    .removeHeader("Pragma")
                    .build();
        }

        return response;
    }

}
