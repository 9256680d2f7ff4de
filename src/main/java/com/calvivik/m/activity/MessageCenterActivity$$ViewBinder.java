/*
 * Binds MessageCenterActivity.messageView to the R.id.message_view view found in source and
 * returns an unbinder that clears it. findRequiredViewAsType throws if the view is missing or of
 * another type. The unbinder works once; a second unbind throws because target is already null.
 */
package com.calvivik.m.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.homepage.OpportunityContentView;

public class MessageCenterActivity$$ViewBinder<T extends com.calvivik.m.activity.MessageCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.calvivik.m.activity.MessageCenterActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.messageView = finder.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", OpportunityContentView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.messageView = null;

      this.target = null;
    }
  }
}
