/*
 * Wraps RxJava for the proposal screens. click turns a view's clicks into a throttled stream that
 * calls the listener. compose moves an Observable's subscription work to the IO scheduler and its
 * results to the Android main thread.
 */
package com.calvivik.m.proposal_v2.utils;

import android.view.View;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtils {
    /**
     * 防抖点击
     * <p>
     * 500毫秒内重复点击无效
     *
     * @param view
     * @param listener
     */
    public static void click(final View view, final OnRxClickListener listener) {

        // throttleFirst forwards a click and then drops every click in the following 500 ms.
        RxView.clicks(view).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                if (listener != null) {
                    listener.onRxClick(view);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the stream, so later clicks on the view are no longer delivered.
                e.printStackTrace();
                LogUtils.error("RxUtils.click error: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public static <T> Observable<T> compose(Observable<T> observable) {
        // Subscribing and unsubscribing both run on the IO pool; downstream operators and
        // subscribers run on the main thread.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
