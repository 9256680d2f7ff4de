/*
 * Connects an ActResetPwd screen to its layout views and releases those links again. The
 * constructor looks up the return button, the title text, both password fields and the next button
 * through the Finder, stores them in the target's fields and wires the return button's click to
 * the target's cancle method. unbind undoes all of it. The return button view is also kept here so
 * its listener can still be removed after the target's field is cleared.
 */
package com.calvivik.m.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActResetPwd$$ViewBinder<T extends ActResetPwd> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        return new ResetPwdUnbinder(target, finder, source);
    }

    /**
     * Each bind call creates one of these, which holds the target and the return button view until
     * unbind.
     */
    protected static class ResetPwdUnbinder<T extends ActResetPwd> implements Unbinder {
        protected T target;

        private View returnButtonView;

        protected ResetPwdUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The description names both the field and the method, and is what Butter Knife
            // reports if return_button is absent from the layout.
            view = finder.findRequiredView(source, R.id.return_button, "field 'bt_return' and method 'cancle'");
            target.bt_return = finder.castView(view, R.id.return_button, "field 'bt_return'");
            returnButtonView = view;
            // The debouncing listener ignores a second click that arrives before the first one is
            // handled, so a double tap calls cancle once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.cancle(p0);
                }
            });
            target.tv_title = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'tv_title'", TextView.class);
            target.et_confirmNewPwd = finder.findRequiredViewAsType(source, R.id.et_confirmNewPwd, "field 'et_confirmNewPwd'", EditText.class);
            target.et_newPwd = finder.findRequiredViewAsType(source, R.id.et_newPwd, "field 'et_newPwd'", EditText.class);
            target.btn_next = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind call finds target null and throws, because the first call already
            // cleared everything.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.bt_return = null;
            target.tv_title = null;
            target.et_confirmNewPwd = null;
            target.et_newPwd = null;
            target.btn_next = null;

            // Removing the listener drops the anonymous listener's reference to the target.
            returnButtonView.setOnClickListener(null);
            returnButtonView = null;

            this.target = null;
        }
    }
}
