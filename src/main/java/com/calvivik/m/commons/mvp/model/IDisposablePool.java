/*
 * Contract for objects that collect Disposables and clear them together.
 */
package com.calvivik.m.commons.mvp.model;

import io.reactivex.disposables.Disposable;

public interface IDisposablePool {
    void addDisposable(Disposable d);

    void clearPool();
}
