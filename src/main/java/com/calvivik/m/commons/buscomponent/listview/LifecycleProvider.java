/*
 * Lets a view supply an RxLifecycle transformer for binding streams to its lifecycle.
 */
package com.calvivik.m.commons.buscomponent.listview;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface LifecycleProvider {
    <T> LifecycleTransformer<T> getLifeTransformer();
}
