package com.calvivik.m.data.rxModel;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers for server calls: the request on the io threads, the answer on the main thread.
 */
public class RxUtil {

    /**
     * Use with compose. subscribeOn keeps the request off the main thread, and observeOn delivers
     * answers where views can be touched.
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
