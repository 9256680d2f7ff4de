package com.calvivik.m.fragment;

import android.os.Bundle;

import com.calvivik.m.apps.AppsView;

/**
 * The apps tab: the module list of AppsView, loaded when the tab is built.
 */
public class AppsFragment extends BaseFragment {

    public static AppsFragment newInstance() {
        return new AppsFragment();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        AppsView appsView = new AppsView(getContext());
        // setContentView only stores the view. BaseFragment returns it after this method, so
        // update runs before the view is attached.
        setContentView(appsView);
        appsView.update();
    }
}
