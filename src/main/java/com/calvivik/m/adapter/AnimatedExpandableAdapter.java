/*
 * Base for a list in which each entry has a group view and a child view that can be shown or
 * hidden, with subclasses creating both views. The list given at construction supplies the data,
 * and getCount is its size. expand makes the child visible and animates its height from zero to
 * its measured height over the platform's medium animation time. collapse hides it at once. Both
 * methods locate the child as index 1 of the group view's parent, so group and child must share a
 * parent in that order.
 */
package com.calvivik.m.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.List;

public abstract class AnimatedExpandableAdapter<T> {

    /**
     * Set by expand and cleared by a delayed post one animation duration later. While it is set,
     * another expand posts no second reset.
     */
    private boolean animating = false;

    private Animation animation;

    private int animDuration;

    protected Context context;
    protected List<T> list;

    public AnimatedExpandableAdapter(Context context,List<T> list) {
        this.context = context;
        this.list = list;
        // The platform's medium animation duration in milliseconds, used for both the animation
        // and the reset delay.
        animDuration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public int getChildType(int groupPosition){
        return 0;
    }

    public abstract boolean isChildSelectable(int groupPosition);

    /** 该组是否显示 */
    public int getItemVisibility(int groupPosition) {
        return View.VISIBLE;
    }

    public int getCount() {
        return list.size();
    }

    public abstract View createChildView(int groupPosition, ViewGroup parent);
    public abstract View createView(int groupPosition, ViewGroup parent);

    public void expand(int groupPosition, final View groupView) {
        if (!animating) {
            animating = true;
            // new Handler() binds to the calling thread's looper, so expand must be called on a
            // looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, animDuration);
        }
        // the child view is the second child of the group's parent; grow it from 0 to its measured height
        final View childView = ((ViewGroup)groupView.getParent()).getChildAt(1);
        childView.setVisibility(View.VISIBLE);
        // Measured before the height is forced to 0, so measuredHeight holds the full content
        // height used as the animation target.
        childView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int measuredHeight = childView.getMeasuredHeight();
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        // Starting at 0 keeps the child from showing at full size before the first animation
        // frame.
        params.height = 0;

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = childView.getLayoutParams();
                // With measuredHeight 200 and interpolatedTime 0.5, the height is 100. At 1 it
                // switches to WRAP_CONTENT, so later content changes can still resize the child.
                params.height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(measuredHeight * interpolatedTime);
                childView.requestLayout();
            }
            @Override
            public boolean willChangeBounds() {
                // Tells the framework that this animation changes layout bounds, not just drawing.
                return true;
            }
        };
        animation.setDuration(animDuration);
        childView.startAnimation(animation);
    }


    public void collapse(int groupPosition, View groupView) {
        ((ViewGroup)groupView.getParent()).getChildAt(1).setVisibility(View.GONE);
    }
}
