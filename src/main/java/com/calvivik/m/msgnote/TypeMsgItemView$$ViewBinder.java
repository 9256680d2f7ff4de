/*
 * Connects a TypeMsgItemView's fields to the views in its inflated layout, and later disconnects
 * them. bind returns an unbinder whose constructor looks up each required view by id in source,
 * assigns it to the target's field, and routes clicks on the item row to target.onViewClicked.
 * unbind nulls those fields, removes the row listener and drops the target, so it can run only
 * once.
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

public class TypeMsgItemView$$ViewBinder<T extends TypeMsgItemView> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new TypeMsgItemViewUnbinder<>(target, finder, source);
    }

    protected static class TypeMsgItemViewUnbinder<T extends TypeMsgItemView> implements Unbinder {
        protected T target;

        /**
         * The row view is kept here so that unbind can detach its click listener after the
         * target's fields are cleared.
         */
        private View clickView;

        protected TypeMsgItemViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.tvMsgTitleIcon = finder.findRequiredViewAsType(source, R.id.tv_msg_titleIcon, "field 'tvMsgTitleIcon'", ImageView.class);
            target.rlIconMsg = finder.findRequiredViewAsType(source, R.id.rl_icon_msg, "field 'rlIconMsg'", RelativeLayout.class);
            target.tvMsgTitle = finder.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tvMsgTitle'", TextView.class);
            target.tvMsgDesc = finder.findRequiredViewAsType(source, R.id.tv_msg_desc, "field 'tvMsgDesc'", TextView.class);
            target.tvMsgArrow = finder.findRequiredViewAsType(source, R.id.tv_msg_arrow, "field 'tvMsgArrow'", ImageView.class);
            View view;
            // One lookup serves both the field and the click handler, so the error message names
            // both uses if the id is missing.
            view = finder.findRequiredView(source, R.id.rlItemViewMsg, "field 'rlItemViewMsg' and method 'onViewClicked'");
            target.rlItemViewMsg = finder.castView(view, R.id.rlItemViewMsg, "field 'rlItemViewMsg'");
            clickView = view;
            // DebouncingOnClickListener filters rapid repeat clicks before they reach doClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked();
                }
            });
            target.ivCircleRed = finder.findRequiredViewAsType(source, R.id.ivCircleRed, "field 'ivCircleRed'", ImageView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails loudly instead of
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvMsgTitleIcon = null;
            target.rlIconMsg = null;
            target.tvMsgTitle = null;
            target.tvMsgDesc = null;
            target.tvMsgArrow = null;
            target.rlItemViewMsg = null;
            target.ivCircleRed = null;

            // Clearing the listener drops the anonymous class's hold on target, which the nulled
            // field alone does not release.
            clickView.setOnClickListener(null);
            clickView = null;

            this.target = null;
        }
    }
}
