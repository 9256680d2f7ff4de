package com.calvivik.m.wiki.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.commons.log.LogUtils;

/**
 * Hides or shows the FAB depending on the direction of a vertical nested scroll.
 */

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * The (Context, AttributeSet) signature lets CoordinatorLayout create this behavior from a
     * layout attribute; attrs are unused.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    /**
     * Decides whether the view controlled by the Behavior should start a nested scroll.
     * <p/>
     * Returning false here means that the Behavior is not interested in this nested scroll and neither the
     * Behavior nor the layout will be called for nested scrolling. Returning true allows the Behavior to
     * respond to the nested scroll appropriately.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View directTargetChild, View target, int nestedScrollAxes) {
        return canStartNestedScroll(coordinatorLayout, fab, directTargetChild, target, nestedScrollAxes);
    }


    /**
     * React to a nested scroll in progress.
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public boolean canStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts when the axes are exactly vertical. Any other mask is left to the
        // FloatingActionButton default.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, fab, directTargetChild, target, nestedScrollAxes);
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // super runs first so the default FAB handling still applies before the show/hide check.
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Logs every nested scroll step at error level.
        LogUtils.e("scroll-----" + dyConsumed);
        // dyConsumed < 0 hides a visible FAB, dyConsumed > 0 shows a hidden one
        if (dyConsumed < 0 && fab.getVisibility() == View.VISIBLE) {
            fab.hide();
        } else if (dyConsumed > 0 && fab.getVisibility() != View.VISIBLE) {
            fab.show();
        }

    }

}
