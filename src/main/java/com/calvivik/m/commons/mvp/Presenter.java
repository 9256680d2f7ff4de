/*
 * Marker type that adds nothing to LifecycleProvider; BasePresenter2 uses it to bound its view
 * type.
 */
package com.calvivik.m.commons.mvp;

public interface Presenter extends com.calvivik.m.commons.buscomponent.listview.LifecycleProvider {
}
