/*
 * Binds PerformanceView's title, pager, indicator and content layout by id. The constructor
 * assigns each found view to the target's field; unbind nulls them and drops the target. This
 * binder attaches no listeners.
 */
package com.calvivik.m.dynamic;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.RoundCornerIndicaor;

public class PerformanceView$$ViewBinder<T extends PerformanceView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new ViewBinding<>(target, finder, source);
    }

    protected static class ViewBinding<T extends PerformanceView> implements Unbinder {
        protected T target;

        protected ViewBinding(T target, Finder finder, Object source) {
            this.target = target;


            // A required lookup fails if the id is missing or the view has another type, and the
            // quoted field name goes into that error message.
            target.performanceTitle = finder.findRequiredViewAsType(source, R.id.performance_title, "field 'performanceTitle'", TextView.class);
            target.vpContent = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
            target.cornerIndicator = finder.findRequiredViewAsType(source, R.id.corner_indicator, "field 'cornerIndicator'", RoundCornerIndicaor.class);
            target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is nulled at the end, so unbinding twice throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.performanceTitle = null;
            target.vpContent = null;
            target.cornerIndicator = null;
            target.content = null;

            this.target = null;
        }
    }
}
