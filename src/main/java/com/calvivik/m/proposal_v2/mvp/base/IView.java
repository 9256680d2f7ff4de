package com.calvivik.m.proposal_v2.mvp.base;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;

/**
 * Views expose lifecycle events through LifecycleProvider.
 */
public interface IView extends LifecycleProvider {
    void setEmptyView(boolean showLoad);

    // init activity params or fragment params
    void initArguments();
}
