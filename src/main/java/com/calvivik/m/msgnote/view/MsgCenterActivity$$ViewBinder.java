/*
 * Wires MsgCenterActivity's list field, back-arrow field and back-arrow click into the activity
 * for ButterKnife, and undoes that wiring. bind hands off to MsgCenterBinding, whose constructor
 * fills the target's fields from the source and whose unbind clears them. unbind may run only once
 * per binding.
 */
package com.calvivik.m.msgnote.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class MsgCenterActivity$$ViewBinder<T extends MsgCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MsgCenterBinding<>(target, finder, source);
  }

  protected static class MsgCenterBinding<T extends MsgCenterActivity> implements Unbinder {
    protected T target;

    private View backView;

    protected MsgCenterBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup is required, so a layout missing either id fails here instead of leaving a
      // null field.
      target.msgTypeListView = finder.findRequiredViewAsType(source, R.id.msgTypeListView, "field 'msgTypeListView'", MsgCenterListView.class);
      view = finder.findRequiredView(source, R.id.iv_msg_top_back, "field 'ivMsgTopBack' and method 'onViewClicked'");
      target.ivMsgTopBack = finder.castView(view, R.id.iv_msg_top_back, "field 'ivMsgTopBack'");
      // The view is kept here so unbind can still detach its listener after the target's field has
      // been nulled.
      backView = view;
      // The debouncing listener drops repeated taps that arrive together, so onViewClicked is not
      // called twice for one burst.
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
      // A second unbind finds target null and throws, because the last step of unbind clears it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.msgTypeListView = null;
      target.ivMsgTopBack = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
