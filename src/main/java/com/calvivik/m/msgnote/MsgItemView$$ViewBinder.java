/*
 * Binds MsgItemView's fields to views found in source and routes clicks on rlItemViewMsg to
 * onViewClicked. bind returns a MsgItemViewBinding whose constructor does every lookup and keeps
 * the target and the clickable view. Its unbind nulls each field it set and removes the click
 * listener; it may run only once, since a second call throws.
 */
package com.calvivik.m.msgnote;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class MsgItemView$$ViewBinder<T extends MsgItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new MsgItemViewBinding<>(target, finder, source);
    }

    /**
     * Holds target until unbind; a null target marks the binding as already released.
     */
    protected static class MsgItemViewBinding<T extends MsgItemView> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the click listener from the same view it was set on.
         */
        private View view2131297006;

        protected MsgItemViewBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredViewAsType throws when the id is absent from source or the view has a
            // different type; the quoted text names the field in that error.
            target.tvMsgTitleIcon = finder.findRequiredViewAsType(source, R.id.tv_msg_titleIcon, "field 'tvMsgTitleIcon'", ImageView.class);
            target.rlIconMsg = finder.findRequiredViewAsType(source, R.id.rl_icon_msg, "field 'rlIconMsg'", RelativeLayout.class);
            target.tvMsgTitle = finder.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tvMsgTitle'", TextView.class);
            target.tvMsgDesc = finder.findRequiredViewAsType(source, R.id.tv_msg_desc, "field 'tvMsgDesc'", TextView.class);
            target.tvMsgLabel = finder.findRequiredViewAsType(source, R.id.tv_msg_label, "field 'tvMsgLabel'", TextView.class);
            target.tvMsgArrow = finder.findRequiredViewAsType(source, R.id.tv_msg_arrow, "field 'tvMsgArrow'", ImageView.class);
            // The divider is bound as a plain View, so no cast is made.
            target.tvMsgDivider = finder.findRequiredView(source, R.id.tv_msg_divider, "field 'tvMsgDivider'");
            // One lookup serves both the field and the click handler, which is why the error text
            // names both.
            view = finder.findRequiredView(source, R.id.rlItemViewMsg, "field 'rlItemViewMsg' and method 'onViewClicked'");
            target.rlItemViewMsg = finder.castView(view, R.id.rlItemViewMsg, "field 'rlItemViewMsg'");
            view2131297006 = view;
            // DebouncingOnClickListener ignores further clicks until it re-enables itself on the
            // main thread, so a rapid double tap yields one onViewClicked call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind fails here instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvMsgTitleIcon = null;
            target.rlIconMsg = null;
            target.tvMsgTitle = null;
            target.tvMsgDesc = null;
            target.tvMsgLabel = null;
            target.tvMsgArrow = null;
            target.tvMsgDivider = null;
            target.rlItemViewMsg = null;

            // Removing the listener also drops the anonymous listener's reference to target.
            view2131297006.setOnClickListener(null);
            view2131297006 = null;

            this.target = null;
        }
    }
}
