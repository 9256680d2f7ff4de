/*
 * Binds TopBar's left and right buttons and its title text to views found by id in a source, and
 * returns an Unbinder that clears them. Lookups happen eagerly in the InnerUnbinder constructor,
 * so a missing or mistyped view fails at bind time.
 */
package com.calvivik.m.proposal_v2.widget.common;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class TopBar$$ViewBinder<T extends TopBar> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T bar, Object source) {
        return new InnerUnbinder<>(bar, finder, source);

    }

    protected static class InnerUnbinder<T extends TopBar> implements Unbinder {

        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {

            this.target = target;
            target.leftBar = finder.findRequiredViewAsType(source, R.id.leftBar, "field 'leftBar'", ImageButton.class);
            target.rightBar = finder.findRequiredViewAsType(source, R.id.rightBar, "field 'rightBar'", ImageButton.class);
            target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        }

        @Override
        public void unbind() {

            T target = this.target;
            // A second unbind finds target already null and throws, so each binding can be cleared
            // only once.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            target.leftBar = null;
            target.rightBar = null;
            target.title = null;
            this.target = null;
        }
    }
}
