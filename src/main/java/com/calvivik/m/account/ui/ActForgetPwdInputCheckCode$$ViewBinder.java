/*
 * Connects the check-code screen's six view fields to views found by id and routes clicks on the
 * send-code button to the target's sendCode. The InnerUnbinder constructor does all the lookups
 * and attaches the click handler at once. It keeps that view so unbind can detach the listener as
 * well as null the fields. bind passes straight to createUnbinder, which a subclass may override.
 */
package com.calvivik.m.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActForgetPwdInputCheckCode$$ViewBinder<T extends ActForgetPwdInputCheckCode> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActForgetPwdInputCheckCode> implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on it being cleared
     * last.
     */
    protected T target;

    private View sendCodeView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      target.tv_alert = finder.findRequiredViewAsType(source, R.id.tv_alert, "field 'tv_alert'", TextView.class);
      target.et_check_code = finder.findRequiredViewAsType(source, R.id.et_check_code, "field 'et_check_code'", EditText.class);
      target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
      target.btn_next = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
      // The send-code view is found once as a plain View, so the same instance is cast into the
      // field and given the listener; the label names both the field and the method if the lookup
      // fails.
      View view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'sendCode'");
      target.btn_send_code = finder.castView(view, R.id.btn_send_code, "field 'btn_send_code'");
      sendCodeView = view;
      // The debouncing listener drops rapid repeat clicks, so one tap does not start sendCode
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.sendCode(clickedView);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_title = null;
      target.tv_alert = null;
      target.et_check_code = null;
      target.btn_cancel = null;
      target.btn_next = null;
      target.btn_send_code = null;

      // Detaching the listener releases the anonymous handler, which holds a reference to the
      // target.
      sendCodeView.setOnClickListener(null);
      sendCodeView = null;

      this.target = null;
    }
  }
}
