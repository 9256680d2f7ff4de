/*
 * Binds an AuthenticationActivity's authentication button to its field and routes the button's
 * debounced clicks to onViewClicked. unbind clears the field, removes the listener and drops the
 * target.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class AuthenticationActivity$$ViewBinder<T extends  AuthenticationActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        return new AuthUnbinder(target, finder, source);
    }

    protected static class AuthUnbinder<T extends AuthenticationActivity> implements Unbinder {
        protected T target;

        /**
         * This is kept apart from the target field so the listener can still be removed after that
         * field is set to null.
         */
        private View authenticationButtonView;

        protected AuthUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The description names both the field and the method, and is what Butter Knife
            // reports if the id is missing from the layout.
            view = finder.findRequiredView(source, R.id.action_authentication, "field 'actionAuthentication' and method 'onViewClicked'");
            target.actionAuthentication = finder.castView(view, R.id.action_authentication, "field 'actionAuthentication'");
            authenticationButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // Calling unbind twice throws, because the first call leaves target null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.actionAuthentication = null;

            authenticationButtonView.setOnClickListener(null);
            authenticationButtonView = null;

            this.target = null;
        }
    }
}
