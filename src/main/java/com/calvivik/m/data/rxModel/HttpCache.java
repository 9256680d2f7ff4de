/*
 * Builds an OkHttp disk cache of up to 50 MiB under data/cache in the app cache directory; each
 * call returns a new Cache on that directory.
 */
package com.calvivik.m.data.rxModel;

import com.calvivik.m.AppContext;

import java.io.File;

import okhttp3.Cache;

public class HttpCache {

    private static final int HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 50 * 1024 * 1024;

    public static Cache getCache(){
        return new Cache(new File(AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "data" + File.separator + "cache"), HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);

    }

}
