/*
 * Gives dialogs a LifecycleProvider whose transformer ends a stream at a fixed point in the
 * fragment's lifecycle.
 */
package com.calvivik.m.commons.widgets;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

/**
 * 对话框的基类；绑定在其上的请求在对话框销毁视图时结束。
 */
public class BaseRxDialogFragment extends RxDialogFragment implements LifecycleProvider {

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        // DESTROY_VIEW ends bound work before callbacks can reach views that no longer exist.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }
}
