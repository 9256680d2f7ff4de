/*
 * Declares one callback that passes a support Fragment to an activity's handleBack.
 */
package com.calvivik.m.fileExplore.interfaces;

import android.support.v4.app.Fragment;

public interface IBackHandlerActivity {
    public void handleBack(Fragment fragment);
}
