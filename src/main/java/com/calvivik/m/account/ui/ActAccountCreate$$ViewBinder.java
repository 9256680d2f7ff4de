/*
 * ButterKnife binder that looks up the three views of ActAccountCreate in the source and assigns
 * them to its fields, then sets them back to null on unbind.
 */
package com.calvivik.m.account.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActAccountCreate$$ViewBinder<T extends ActAccountCreate> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target so unbind can clear the same fields that the constructor set.
   */
  public static class InnerUnbinder<T extends ActAccountCreate> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a layout lacking one of these ids fails here, and the quoted
      // field name is used in that error.
      target.btn_login_ebt = finder.findRequiredViewAsType(source, R.id.btn_login_ebt, "field 'btn_login_ebt'", Button.class);
      target.ll_success = finder.findRequiredViewAsType(source, R.id.ll_success, "field 'll_success'", LinearLayout.class);
      target.tv_remainSecond = finder.findRequiredViewAsType(source, R.id.tv_remainSecond, "field 'tv_remainSecond'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same binder is rejected, because the target was set to null by the
      // first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_login_ebt = null;
      target.ll_success = null;
      target.tv_remainSecond = null;

      this.target = null;
    }
  }
}
