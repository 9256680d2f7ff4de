/*
 * Connects the password-setting screen's six view fields to views found by id in the given source,
 * and later clears them. bind passes straight to createUnbinder, whose InnerUnbinder constructor
 * performs every lookup at once and keeps the target so unbind can null the same fields. A
 * subclass can override createUnbinder to supply a different unbinder.
 */
package com.calvivik.m.account.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActAccountCreateSetPwd$$ViewBinder<T extends ActAccountCreateSetPwd> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbind; a null target marks the bindings as already
   * cleared.
   */
  public static class InnerUnbinder<T extends ActAccountCreateSetPwd> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, and the label string names the field in the failure message if
      // the id is missing or has the wrong view type.
      target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
      target.btn_next = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
      target.et_pwd = finder.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
      target.et_pwd_confirm = finder.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'et_pwd_confirm'", EditText.class);
      // The field iv_return is bound to the return_button id, not to an id of the same name.
      target.iv_return = finder.findRequiredViewAsType(source, R.id.return_button, "field 'iv_return'", ImageView.class);
      target.center_textview = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'center_textview'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_cancel = null;
      target.btn_next = null;
      target.et_pwd = null;
      target.et_pwd_confirm = null;
      target.iv_return = null;
      target.center_textview = null;

      this.target = null;
    }
  }
}
