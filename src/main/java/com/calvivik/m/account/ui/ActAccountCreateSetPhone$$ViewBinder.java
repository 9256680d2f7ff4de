/*
 * Copies seven views from a layout into the matching fields of an ActAccountCreateSetPhone and
 * nulls them again on unbind. The constructor looks each view up by id through the Finder, casts
 * it to the field's widget type and stores it; unbind clears the same fields and then its own
 * target.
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

public class ActAccountCreateSetPhone$$ViewBinder<T extends ActAccountCreateSetPhone> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActAccountCreateSetPhone> implements Unbinder {
    /**
     * A null target means unbind has already run, so calling it again throws instead of silently
     * doing nothing.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
      target.btn_next = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
      target.btn_getcode = finder.findRequiredViewAsType(source, R.id.btn_getcode, "field 'btn_getcode'", Button.class);
      target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
      target.et_code = finder.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
      // The field is named iv_return but is filled from the return_button id, the same id the
      // activity's click handler switches on.
      target.iv_return = finder.findRequiredViewAsType(source, R.id.return_button, "field 'iv_return'", ImageView.class);
      target.center_textview = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'center_textview'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_cancel = null;
      target.btn_next = null;
      target.btn_getcode = null;
      target.et_phone = null;
      target.et_code = null;
      target.iv_return = null;
      target.center_textview = null;

      this.target = null;
    }
  }
}
