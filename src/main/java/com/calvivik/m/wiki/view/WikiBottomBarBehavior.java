/*
 * Moves a LinearLayout vertically in step with an AppBarLayout sibling inside a CoordinatorLayout.
 * layoutDependsOn ties the child to any AppBarLayout. Each time the app bar moves,
 * onDependentViewChanged calls updateTranslation, which scales the app bar's top offset by the
 * ratio of the child's height to the app bar's collapsible height. The first call only records the
 * app bar's starting top.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.widget.SlidingTabLayout;

public class WikiBottomBarBehavior extends CoordinatorLayout.Behavior {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependsOnAppBar(parent, (LinearLayout) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateTranslation(parent, (LinearLayout) child, dependency);
    }


    /**
     * -1 means not yet recorded; the first updateTranslation call stores the app bar's top here,
     * and it is never reset.
     */
    private int initialTop = -1;
    private float scaleRatio=0;
    /**
     * Resolved from the theme's actionBarSize in the constructor; it stays 0 if the theme does not
     * define that attribute.
     */
    int actionBarHeight = 0;
    public WikiBottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
    }

    public boolean dependsOnAppBar(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return (dependency instanceof AppBarLayout);
    }


    public boolean updateTranslation(CoordinatorLayout parent, LinearLayout child, View dependency) {
        if (initialTop ==-1) {
            initialTop = dependency.getTop();
            // initialTop was just set to the same top, so this always sets a translation of 0 on
            // the first call.
            child.setTranslationY(-dependency.getTop() + initialTop);
        }else {
                float childHeight = child.getHeight();
                float depandHeight = dependency.getHeight();
                int depandTop = dependency.getTop();
                int extraOffest=0;
                // extraOffest becomes the height of the app bar's first SlidingTabLayout child, or
                // stays 0 if it has none.
                if(dependency instanceof  AppBarLayout){
                    for(int qq=0;qq<((AppBarLayout)dependency).getChildCount();qq++){
                        if(((AppBarLayout)dependency).getChildAt(qq) instanceof SlidingTabLayout){
                            extraOffest =((AppBarLayout)dependency).getChildAt(qq).getHeight();
                            break;
                        }
                    }
                }

                // The collapsible range is the app bar height minus the tab strip and the action
                // bar. For example, with child 150, app bar 500, tabs 100 and action bar 100, the
                // ratio is 150/300 = 0.5, so a top of -200 gives an offset of 100 px downward. If
                // the range is 0, the ratio is 1.
                if(depandHeight!=0 && depandHeight-extraOffest-actionBarHeight!=0){
                    scaleRatio = childHeight/(depandHeight-extraOffest-actionBarHeight);
                }else
                    scaleRatio = 1;
                float offset  =-depandTop*scaleRatio;

                Log.e("WikiBottomBarBehavior",offset+"");
                child.setTranslationY(offset);
            }

        // Returning true tells CoordinatorLayout that the child's position changed on every call.
        return true;

    }
}
