/*
 * Tracks which row of a ListView or RecyclerView has its drawer open, and slides drawer views in
 * and out horizontally. One position is open at a time: switchDrawer collapses the open drawer, if
 * its row is on screen, before expanding the new one. setVisibilityForPosition keeps rebound row
 * views consistent with that open position. Expanding and collapsing animate translationX between
 * the drawer width and 0, and a collapse hides the view when its animation ends unless that same
 * view was reopened. The list itself is held through a weak reference.
 */
package com.calvivik.m.customer.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.ref.WeakReference;

public class DrawerManager<T extends ViewGroup> {

    private static final String TAG = "DrawerManager";
    private static final int NO_POSITION = -1;
    private static final int FIRST_POSITION = 0;


    /**
     * Adapter position whose drawer is open, or NO_POSITION (-1) when none is.
     */
    private int openPosition = -1;


    private WeakReference<T> viewGroupRef;


    /**
     * Size applied to a drawer on expand. Both stay 0 until setDrawerSize is called, so expanding
     * before that gives the container zero width and height.
     */
    private int expandedWidth = 0;
    private int expandedHeight = 0;

    /**
     * The view last expanded; the animation end callback compares against it to tell whether a
     * collapsing view was reopened meanwhile.
     */
    private WeakReference<View> openViewRef;

    public DrawerManager(T viewGroup) {
        this.viewGroupRef = new WeakReference<>(viewGroup);
    }

    public void setDrawerSize(int width, int height) {
        if (expandedWidth != width) {
            this.expandedWidth = width;
        }
        if (expandedHeight != height) {
            this.expandedHeight = height;
        }
    }


    /**
     * Call while binding a row. The open position is shown at rest with translationX reset to 0
     * and every other position is hidden, so a recycled view never carries another row's drawer
     * state.
     */
    public void setVisibilityForPosition(final View container, int position) {
        if (position == openPosition) {
            show(container);
        } else {
            hide(container);
        }
    }

    /**
     * Tapping the open row collapses it. Tapping another row first collapses the old drawer, found
     * by the drawer's view id, then expands the new one.
     */
    public void switchDrawer(final View view, final int position, final int id) {
        if (position == openPosition) {
            collapse(view);
        } else {
            if (openPosition != NO_POSITION) {
                collapseChildById(viewGroupRef, id);
            }
            expand(view, position);
        }
    }


    /**
     * Finds the visible range, then maps the open position to a child index: with openPosition 7
     * and first visible 5 it collapses the drawer inside child 2. If the open row is off screen,
     * it only clears openPosition, and setVisibilityForPosition hides that drawer when the row is
     * rebound.
     */
    public void collapseChildById(WeakReference<T> viewGroupRef, int id) {
        ViewGroup viewGroup = viewGroupRef.get();
        if (viewGroup != null) {
            int firstVisible = NO_POSITION;
            int lastVisible = NO_POSITION;
            if (viewGroup instanceof ListView) {
                firstVisible = ((ListView) viewGroup).getFirstVisiblePosition();
                lastVisible = ((ListView) viewGroup).getLastVisiblePosition();
            } else if (viewGroup instanceof RecyclerView) {
                RecyclerView.LayoutManager manager = ((RecyclerView) viewGroup).getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    firstVisible = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                } else if (manager instanceof GridLayoutManager) {
                    firstVisible = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
                    lastVisible = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                }
            }
            // Without a known visible range, as with other container or layout manager types,
            // nothing happens and openPosition stays set.
            if (firstVisible > -1 && lastVisible > -1 && openPosition != NO_POSITION) {
                if (openPosition >= firstVisible && openPosition <= lastVisible) {
                    View child = viewGroup.getChildAt(openPosition - firstVisible)
                            .findViewById(id);
                    // A drawer that is already GONE needs no collapse animation.
                    if (child.getVisibility() != View.GONE) {
                        collapse(child);
                    }
                } else {
                    openPosition = NO_POSITION;
                }
            }
        }
    }

    /**
     * The container's layout params must be MarginLayoutParams, otherwise the cast throws
     * ClassCastException. Animating translationX from expandedWidth down to 0 slides the drawer in
     * from the right.
     */
    public void expand(final View container, final int position) {
        openPosition = position;
        openViewRef = new WeakReference<>(container);
        ViewGroup.MarginLayoutParams p;
        p = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        p.width = expandedWidth;
        p.height = expandedHeight;
        container.setLayoutParams(p);
        ValueAnimator animator = createSlideAnimator(container, expandedWidth, 0);
        container.setVisibility(View.VISIBLE);
        animator.start();
    }

    public void collapse(final View container) {
        // State is cleared before animating, so an expand started during the 150 ms animation
        // replaces openViewRef, and the end callback checks it before hiding the view.
        openPosition = NO_POSITION;
        openViewRef = null;
        ValueAnimator animator = createSlideAnimator(container, 0, expandedWidth);
        animator.start();
    }

    private void show(final View container) {
        container.setTranslationX(0);
        container.setVisibility(View.VISIBLE);
    }

    private void hide(final View container) {
        container.setVisibility(View.GONE);
    }

    public ValueAnimator createSlideAnimator(final View view, final int start, final int end) {
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                view.setTranslationX(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // start < end holds only for a collapse, so only collapsing hides the view when
                // the animation ends, unless the view was opened again meanwhile.
                if (start < end && (openViewRef == null || openViewRef.get() != view)) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator.setDuration(150);
        return animator;
    }
}
