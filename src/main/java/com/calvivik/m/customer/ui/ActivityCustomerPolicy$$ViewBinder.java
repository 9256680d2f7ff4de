/*
 * ButterKnife binder for ActivityCustomerPolicy. bind finds the required R.id.frame_content view
 * in source and assigns it to target.frameContent. The returned unbinder clears that field and its
 * own target reference.
 */
package com.calvivik.m.customer.ui;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActivityCustomerPolicy$$ViewBinder<T extends ActivityCustomerPolicy> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PolicyUnbinder<>(target, finder, source);
    }

    protected static class PolicyUnbinder<T extends ActivityCustomerPolicy> implements Unbinder {
        protected T target;

        protected PolicyUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.frameContent = finder.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds the target already cleared and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.frameContent = null;
            this.target = null;
        }
    }
}
