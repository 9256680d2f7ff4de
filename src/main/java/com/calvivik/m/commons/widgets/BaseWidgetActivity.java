/*
 * App-compat activity whose lifecycle transformer ends streams on pause. It also forwards activity
 * results to one optional listener.
 */
package com.calvivik.m.commons.widgets;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class BaseWidgetActivity extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity implements LifecycleProvider {
    private PreferenceManager.OnActivityResultListener mActivityResultListener;

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        // Streams bound with this end at the first pause, not at destroy, so they stop as soon as
        // the activity leaves the foreground.
        return bindUntilEvent(ActivityEvent.PAUSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityResultListener != null) {
            mActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This replaces any earlier listener, and passing null stops forwarding.
     */
    public void setOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        mActivityResultListener = listener;
    }
}
