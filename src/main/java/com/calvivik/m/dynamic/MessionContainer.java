/*
 * LinearLayout holding a view pager and its sliding tab strip, both assigned by the binder through
 * package-private fields.
 */
package com.calvivik.m.dynamic;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class MessionContainer extends LinearLayout {

    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;

    protected MessionContainer() {
        super(null);
    }
}
