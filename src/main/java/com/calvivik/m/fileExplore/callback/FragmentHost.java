/*
 * Lets a fragment register itself with its activity as the current fragment.
 */
package com.calvivik.m.fileExplore.callback;

import android.support.v4.app.Fragment;

public interface FragmentHost {
    void setCurrentFragment(Fragment fragment);
}
