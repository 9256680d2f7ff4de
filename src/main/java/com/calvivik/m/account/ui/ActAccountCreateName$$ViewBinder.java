/*
 * Copies five views from a layout into the matching fields of an ActAccountCreateName and clears
 * them again. bind hands the work to a new InnerUnbinder, whose constructor looks each view up by
 * id through the Finder, casts it to the field's widget type and stores it; unbind later sets the
 * same fields to null.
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

public class ActAccountCreateName$$ViewBinder<T extends ActAccountCreateName> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActAccountCreateName> implements Unbinder {
    /**
     * Held only until unbind runs; a null here marks the bindings as already cleared, so a second
     * unbind throws.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, and the quoted field description names the field when the Finder
      // cannot supply that view.
      target.btn_next = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
      target.et_userName = finder.findRequiredViewAsType(source, R.id.et_userName, "field 'et_userName'", EditText.class);
      target.return_button = finder.findRequiredViewAsType(source, R.id.return_button, "field 'return_button'", ImageView.class);
      target.center_textview = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'center_textview'", TextView.class);
      target.tips_label = finder.findRequiredViewAsType(source, R.id.tips_label, "field 'tips_label'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_next = null;
      target.et_userName = null;
      target.return_button = null;
      target.center_textview = null;
      target.tips_label = null;

      this.target = null;
    }
  }
}
