/*
 * Links the five child views of a CardServiceView to its fields and clears them again. bind
 * creates a ServiceViewUnbinder, whose constructor looks up each view by id in source and assigns
 * it to the matching field of target. unbind sets those fields and the stored target to null. The
 * null target then marks the bindings as cleared, so a second unbind throws IllegalStateException.
 */
package com.calvivik.m.users;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardServiceView$$ViewBinder<T extends CardServiceView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ServiceViewUnbinder<>(target, finder, source);
    }

    protected static class ServiceViewUnbinder<T extends CardServiceView> implements Unbinder {
        /**
         * Non-null from construction until the first unbind; null afterwards signals that the
         * bindings are already cleared.
         */
        protected T target;

        protected ServiceViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted field name is used to identify the field if a required view with this id
            // is missing.
            target.serviceImg = finder.findRequiredViewAsType(source, R.id.service_img, "field 'serviceImg'", ImageView.class);
            target.serviceTitle = finder.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", TextView.class);
            target.serviceDate = finder.findRequiredViewAsType(source, R.id.service_date, "field 'serviceDate'", TextView.class);
            target.serviceContent = finder.findRequiredViewAsType(source, R.id.service_content, "field 'serviceContent'", TextView.class);
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling every bound field drops the target's references to the inflated views.
            target.serviceImg = null;
            target.serviceTitle = null;
            target.serviceDate = null;
            target.serviceContent = null;
            target.itemRoot = null;

            this.target = null;
        }
    }
}
