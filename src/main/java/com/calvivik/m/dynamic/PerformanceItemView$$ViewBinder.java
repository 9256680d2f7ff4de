/*
 * Binds PerformanceItemView's views by id and routes clicks on its content area to the view's
 * onClick. The constructor looks up five text views and the content layout from source through the
 * Finder, assigns them to the target's fields and attaches a click listener to the content view.
 * unbind reverses all of this: it nulls each field, detaches the listener and drops the target, so
 * a second unbind call throws.
 */
package com.calvivik.m.dynamic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class PerformanceItemView$$ViewBinder<T extends PerformanceItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new ItemBinder<>(target, finder, source);
    }

    /**
     * Keeps the target and the clicked view so unbind can clear exactly what the constructor set
     * up.
     */
    protected static class ItemBinder<T extends PerformanceItemView> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the listener it attached to this view.
         */
        private View clickView;

        protected ItemBinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.FYPCount = finder.findRequiredViewAsType(source, R.id.FYP_count, "field 'FYPCount'", TextView.class);
            target.FYCCount = finder.findRequiredViewAsType(source, R.id.FYC_count, "field 'FYCCount'", TextView.class);
            target.newcatractCount = finder.findRequiredViewAsType(source, R.id.newcatractCount, "field 'newcatractCount'", TextView.class);
            target.checkInCount = finder.findRequiredViewAsType(source, R.id.checkInCount, "field 'checkInCount'", TextView.class);
            target.issueCount = finder.findRequiredViewAsType(source, R.id.issueCount, "field 'issueCount'", TextView.class);
            // The content view is looked up once as a plain View so the same instance is both cast
            // into the field and given the click listener.
            view = finder.findRequiredView(source, R.id.content, "field 'content' and method 'onClick'");
            target.content = (LinearLayout) finder.castView(view, R.id.content, "field 'content'");
            clickView = view;
            // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so
            // a double tap calls target.onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // this.target is nulled at the end of unbind, so a second unbind fails here instead of
            // nulling fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.FYPCount = null;
            target.FYCCount = null;
            target.newcatractCount = null;
            target.checkInCount = null;
            target.issueCount = null;
            target.content = null;

            // Detaching the listener stops the content view from keeping a reference to the target
            // after unbinding.
            clickView.setOnClickListener(null);
            clickView = null;

            this.target = null;
        }
    }
}
