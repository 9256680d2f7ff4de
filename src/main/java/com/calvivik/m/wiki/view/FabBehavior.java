/*
 * CoordinatorLayout behavior that slides its child down out of the layout when dy is zero or
 * positive, and back when dy turns negative. onStartNestedScroll measures the slide distance and
 * accepts vertical scrolls only. onNestedPreScroll then picks hide or show from dy, the child's
 * visibility and the shared animating flag. hide and show each run a 200 ms translation, and a
 * cancelled one starts the opposite animation.
 */
package com.calvivik.m.wiki.view;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class FabBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Distance from the child's top edge to the bottom of the CoordinatorLayout, measured once.
     * Translating by this amount moves the child just past the bottom.
     */
    private float translationOffset;
    /**
     * True while a hide or show animation runs; it is set in onAnimationStart and cleared in
     * onAnimationEnd.
     */
    private boolean animating;

    public FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {

        // The offset is measured only while it is still 0 and the child is visible. For example, a
        // layout 1920 px tall with the child at y 1700 gives 220. If the child is not visible on
        // the first start, the offset stays 0 and hide slides it 0 px.
        if ((child.getVisibility() == View.VISIBLE) && (translationOffset == 0)) {
            //获取距离
            translationOffset = coordinatorLayout.getHeight() - child.getY();
        }

        // Only nested scrolls with the vertical axis set are accepted; other scrolls never reach
        // onNestedPreScroll.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {

        // A dy of zero also hides. The animating flag keeps a new animation from starting on every
        // scroll step, and show only runs once the view is INVISIBLE.
        if (dy >= 0 && !animating && child.getVisibility() == View.VISIBLE) {
            hide(child);
        } else if (dy < 0 && !animating && child.getVisibility() == View.INVISIBLE) {
            show(child);
        }
    }

    private void hide(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(translationOffset)
                .setInterpolator(INTERPOLATOR).setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE is set only after the slide ends; that is what lets the dy < 0 branch
                // show it again.
                view.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide runs show, which returns the child to translation 0 and makes
                // it VISIBLE.
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    private void show(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0)
                .setInterpolator(INTERPOLATOR).setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

}
