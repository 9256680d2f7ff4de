/*
 * Supplies ObservableTransformers that run the upstream work on the io scheduler and deliver
 * results on the Android main thread. The overloads taking a LifecycleProvider also compose the
 * provider's lifecycle transformer. Every other method is an alias of one of these two.
 */
package com.calvivik.m.commons.log;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程执行、结果回到主线程；传入界面时随其生命周期结束。
 */
public class RxTransformers {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Operators added after compose also run on the main thread, since they sit below
        // observeOn.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applySchedulers(LifecycleProvider provider) {
        // getLifeTransformer is called inside the lambda, so a fresh lifecycle transformer is
        // fetched each time this transformer is applied. It is composed last, after the thread
        // switch.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<T>getLifeTransformer());
    }

    public static <T> ObservableTransformer<T, T> lifecycle(LifecycleProvider provider) {
        return applySchedulers(provider);
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(LifecycleProvider provider) {
        return applySchedulers(provider);
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(LifecycleProvider provider) {
        return applySchedulers(provider);
    }

    public static <T> ObservableTransformer<T, T> bindToActivity(LifecycleProvider provider) {
        return applySchedulers(provider);
    }

    public static <T> ObservableTransformer<T, T> applyLifecycle(LifecycleProvider provider) {
        return applySchedulers(provider);
    }

    public static <T> ObservableTransformer<T, T> applyViewSchedulers(LifecycleProvider provider) {
        return applySchedulers(provider);
    }

    public static <T> ObservableTransformer<T, T> forActivity(LifecycleProvider provider) {
        return applySchedulers(provider);
    }

    public static <T> ObservableTransformer<T, T> forFragment(LifecycleProvider provider) {
        return applySchedulers(provider);
    }

    public static <T> ObservableTransformer<T, T> transformer(LifecycleProvider provider) {
        return applySchedulers(provider);
    }
}
