/*
 * Binds ChoseProductActivity's views. The binder's constructor finds the close text, the pager,
 * the tab layout and the back icon in source, stores them into the activity's fields, and attaches
 * a click listener that calls the activity's onClick. unbind clears those fields and the listener,
 * and it throws if called a second time.
 */
package com.calvivik.m.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class ChoseProductActivity$$ViewBinder<T extends com.calvivik.m.activity.ChoseProductActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new ChoseProductBinder<T>(target, finder, source);
    }

    protected static class ChoseProductBinder<T extends com.calvivik.m.activity.ChoseProductActivity> implements Unbinder {

        protected T target;

        /**
         * Kept only so unbind can remove the close text's click listener.
         */
        private View view2131558884;

        protected ChoseProductBinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // An id absent from source or a view of the wrong type fails here; the quoted text
            // names the field and method in that error.
            view = finder.findRequiredView(source, R.id.tv_close_master, "field 'tv_close_master' and method 'onClick'");
            target.tv_close_master = (TextView) finder.castView(view, R.id.tv_close_master, "field 'tv_close_master'");
            view2131558884 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick();
                }
            });
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_choose_product, "field 'mViewPager'", ViewPager.class);
            target.mSlidingTabLayout = finder.findRequiredViewAsType(source, R.id.tab_choose_product, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
            target.mIvBack = finder.findRequiredViewAsType(source, R.id.masterProduct_toolbar_back, "field 'mIvBack'", ImageView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // target is null after a first unbind, so this rejects a repeated call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tv_close_master = null;
            target.mViewPager = null;
            target.mSlidingTabLayout = null;
            target.mIvBack = null;

            view2131558884.setOnClickListener(null);
            view2131558884 = null;
            this.target = null;
        }
    }
}
