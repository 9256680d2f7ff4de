/*
 * Binds the tip dialog's five view fields to views looked up by id in a source, and clears them
 * again later. bind hands the work to InnerUnbinder, whose constructor fetches each view as a
 * required view of the field's type and assigns it. The unbinder keeps the target so that unbind
 * can null the same five fields. After that it drops its own reference, so a second unbind throws.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class TapTipDialog$$ViewBinder<T extends TapTipDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TapTipDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup names the field in its description string, so a failing lookup can say which
      // field it was filling.
      target.mTextContent = finder.findRequiredViewAsType(source, R.id.tip_content, "field 'mTextContent'", TextView.class);
      target.mMode1 = finder.findRequiredViewAsType(source, R.id.tip_mode_1, "field 'mMode1'", ImageView.class);
      target.mMode2 = finder.findRequiredViewAsType(source, R.id.tip_mode_2, "field 'mMode2'", LinearLayout.class);
      target.mMode3 = finder.findRequiredViewAsType(source, R.id.tip_mode_3, "field 'mMode3'", TextView.class);
      target.mMode2Volume = finder.findRequiredViewAsType(source, R.id.tip_mode_2_volume, "field 'mMode2Volume'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran once, so calling it twice is reported rather than
      // ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextContent = null;
      target.mMode1 = null;
      target.mMode2 = null;
      target.mMode3 = null;
      target.mMode2Volume = null;

      // Clearing the reference is what makes the check above fire on a repeated call.
      this.target = null;
    }
  }
}
