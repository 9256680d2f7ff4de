/*
 * Binds the views of AccountSafetyMenuActivity. bind builds an AccountSafetyMenuBinder, whose
 * constructor looks up each view in source, stores it into the activity's fields, and wires click
 * listeners for the phone row and the change-password row. unbind reverses this by clearing the
 * fields and both listeners, and it may run only once per binder.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class AccountSafetyMenuActivity$$ViewBinder<T extends com.calvivik.m.activity.AccountSafetyMenuActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new AccountSafetyMenuBinder<T>(target, finder, source);
    }

    protected static class AccountSafetyMenuBinder<T extends com.calvivik.m.activity.AccountSafetyMenuActivity> implements Unbinder {

        /**
         * Set by the constructor and cleared by unbind; a null value is how a second unbind is
         * detected.
         */
        protected T target;

        /**
         * Keep the two clickable views so unbind can remove their listeners; view2131558618 is the
         * change-password row and view2131558606 the phone row.
         */
        private View view2131558618;
        private View view2131558606;

        protected AccountSafetyMenuBinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Each findRequired lookup fails when the id is absent from source or the view has the
            // wrong type; the quoted text names the field and method in that error message.
            target.tv_phone_bind = finder.findRequiredViewAsType(source, R.id.tv_phone_bind, "field 'tv_phone_bind'", TextView.class);
            target.tv_wechat_bind = finder.findRequiredViewAsType(source, R.id.tv_wechat_bind, "field 'tv_wechat_bind'", TextView.class);
            target.tv_qq_bind = finder.findRequiredViewAsType(source, R.id.tv_qq_bind, "field 'tv_qq_bind'", TextView.class);
            target.tv_sinaweibo_bind = finder.findRequiredViewAsType(source, R.id.tv_sinaweibo_bind, "field 'tv_sinaweibo_bind'", TextView.class);
            view = finder.findRequiredView(source, R.id.phone_container, "field 'phone_container' and method 'onPhoneContainerClicked'");
            target.phone_container = (RelativeLayout) finder.castView(view, R.id.phone_container, "field 'phone_container'");
            view2131558606 = view;
            // DebouncingOnClickListener ignores repeat clicks that arrive too close together, so a
            // quick double tap does not run onPhoneContainerClicked twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onPhoneContainerClicked();
                }
            });
            target.wechat_container = finder.findRequiredViewAsType(source, R.id.wechat_container, "field 'wechat_container'", RelativeLayout.class);
            target.qq_container = finder.findRequiredViewAsType(source, R.id.qq_container, "field 'qq_container'", RelativeLayout.class);
            target.sina_weibo_container = finder.findRequiredViewAsType(source, R.id.sina_weibo_container, "field 'sina_weibo_container'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.change_password_container, "field 'change_password_container' and method 'onChangePasswordClicked'");
            target.change_password_container = (RelativeLayout) finder.castView(view, R.id.change_password_container, "field 'change_password_container'");
            view2131558618 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onChangePasswordClicked();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // A second call throws IllegalStateException, because the first call set target to
            // null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tv_phone_bind = null;
            target.tv_wechat_bind = null;
            target.tv_qq_bind = null;
            target.tv_sinaweibo_bind = null;
            target.phone_container = null;
            target.wechat_container = null;
            target.qq_container = null;
            target.sina_weibo_container = null;
            target.change_password_container = null;

            // Listeners are removed before the view references are dropped, so the views no longer
            // call into the activity after unbinding.
            view2131558606.setOnClickListener(null);
            view2131558606 = null;
            view2131558618.setOnClickListener(null);
            view2131558618 = null;
            this.target = null;
        }
    }
}
