/*
 * ButterKnife binder for MessionContainer. bind returns an Unbinder whose constructor looks up the
 * pager and the tab strip by id and stores them on the target, and unbind clears those fields.
 */
package com.calvivik.m.dynamic;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class MessionContainer$$ViewBinder<T extends MessionContainer> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {

        return new MessionContainerUnbinder<T>(target,finder,source);
    }

    protected static class MessionContainerUnbinder<T extends MessionContainer> implements Unbinder {
        protected T target;

        protected MessionContainerUnbinder(T target, Finder finder, Object source) {
            this.target = target;


            // findRequiredViewAsType fails when the view is missing or has the wrong type; the
            // string names the field in that error.
            target.vpContent = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
            target.slidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first call nulls target at its end.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }


            target.vpContent = null;
            target.slidingTabLayout = null;

            this.target = null;
        }
    }
}
