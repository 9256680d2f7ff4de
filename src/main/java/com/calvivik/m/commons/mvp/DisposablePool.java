/*
 * Collects RxJava subscriptions so they can be cleared together; the composite is created lazily
 * on the first add and dropped after clearing.
 */
package com.calvivik.m.commons.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposablePool {
    private CompositeDisposable mDisposable;

    /**
     * 添加可取消管道
     */
    public void addDisposable(Disposable d) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable(d);
        } else {
            mDisposable.add(d);
        }
    }

    /**
     * 取消的事件
     */
    public void clearPool() {
        if (mDisposable != null) {
            mDisposable.clear();
            // Dropping the reference means the next add builds a fresh composite.
            mDisposable = null;
        }
    }
}
