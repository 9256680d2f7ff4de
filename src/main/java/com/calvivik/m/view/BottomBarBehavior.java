/*
 * CoordinatorLayout behavior that slides a LinearLayout bottom bar in step with an AppBarLayout.
 * The first change records the app bar's top as the rest position. Later changes move the bar by
 * the app bar's offset from that position, scaled by the ratio of bar height to app bar height.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBarBehavior extends CoordinatorLayout.Behavior {
    private int initialTop = -1;
    private float scaleRatio = 0f;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child cast means this behavior can only be attached to a LinearLayout.
        return dependsOnAppBar(parent, (LinearLayout) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateTranslation(parent, (LinearLayout) child, dependency);
    }

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean dependsOnAppBar(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    public boolean updateTranslation(CoordinatorLayout parent, LinearLayout child, View dependency) {

        if (initialTop == -1) {
            initialTop = dependency.getTop();//初始化时只取初始top值
            child.setTranslationY(-dependency.getTop() + initialTop);//此时为0
        } else {
            float childHeight = child.getHeight();
            float dependencyHeight = dependency.getHeight();

            if (dependencyHeight != 0) {
                scaleRatio = childHeight / dependencyHeight;
            } else {
                scaleRatio = 1;
            }
            // Example: an app bar 200 high and a bar 50 high give a ratio of 0.25, so when the app
            // bar top moves from 0 to -100 the bar moves 100 × 0.25 = 25 px down.
            child.setTranslationY((-dependency.getTop() + initialTop) * scaleRatio);
        }

        return true;
    }
}
