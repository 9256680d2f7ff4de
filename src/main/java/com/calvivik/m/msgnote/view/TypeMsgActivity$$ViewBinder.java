/*
 * Connects TypeMsgActivity's back arrow, message list and title text to its fields, and undoes
 * that connection. bind returns a TypeMsgBinding. Its constructor looks each view up by id in the
 * source and gives the back arrow a debounced click handler that calls onViewClicked. unbind nulls
 * the three fields, detaches the handler and may run only once.
 */
package com.calvivik.m.msgnote.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class TypeMsgActivity$$ViewBinder<T extends TypeMsgActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new TypeMsgBinding<>(target, finder, source);
  }

  protected static class TypeMsgBinding<T extends TypeMsgActivity> implements Unbinder {
    protected T target;

    private View backView;

    protected TypeMsgBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The back arrow needs both a field and a click handler, so it is fetched once and then cast
      // for the field.
      view = finder.findRequiredView(source, R.id.iv_msg_top_back, "field 'ivMsgTopBack' and method 'onViewClicked'");
      target.ivMsgTopBack = finder.castView(view, R.id.iv_msg_top_back, "field 'ivMsgTopBack'");
      // The view is kept so unbind can remove the handler even though the target field is cleared
      // first.
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
      target.msgTypeListView = finder.findRequiredViewAsType(source, R.id.msgTypeListView, "field 'msgTypeListView'", TypeMsgListView.class);
      target.tvMsgHeadtitle = finder.findRequiredViewAsType(source, R.id.tv_msg_headtitle, "field 'tvMsgHeadtitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is cleared last, a repeated unbind lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivMsgTopBack = null;
      target.msgTypeListView = null;
      target.tvMsgHeadtitle = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
