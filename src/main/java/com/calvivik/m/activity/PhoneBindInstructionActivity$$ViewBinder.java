/*
 * Binds PhoneBindInstructionActivity's button and tv_phone fields and routes button clicks to
 * onChangePhoneBindNumberClicked. The click listener is a DebouncingOnClickListener, which drops a
 * repeat click that arrives before the previous one has been handled. unbind clears both fields,
 * detaches the listener and drops the target; it works only once.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class PhoneBindInstructionActivity$$ViewBinder<T extends com.calvivik.m.activity.PhoneBindInstructionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.calvivik.m.activity.PhoneBindInstructionActivity> implements Unbinder {
    protected T target;

    private View buttonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onChangePhoneBindNumberClicked'");
      target.button = (Button) finder.castView(view, R.id.button, "field 'button'");
      // Kept separately because target.button is nulled on unbind, yet the listener must still be
      // removed from this view.
      buttonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChangePhoneBindNumberClicked();
        }
      });
      target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.button = null;
      target.tv_phone = null;

      // Detaching the listener stops later clicks from calling into an unbound activity.
      buttonView.setOnClickListener(null);
      buttonView = null;

      this.target = null;
    }
  }
}
