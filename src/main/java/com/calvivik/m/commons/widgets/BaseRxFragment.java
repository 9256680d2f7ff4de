/*
 * Support fragment whose lifecycle transformer ends any stream composed with it when the fragment
 * detaches.
 */
package com.calvivik.m.commons.widgets;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseRxFragment extends RxFragment implements LifecycleProvider {

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        return bindUntilEvent(FragmentEvent.DETACH);
    }
}
