/*
 * Looks up the activity's product_root view and stores it in its frameLayout field, then returns
 * an unbinder that later clears that field; each unbinder can be unbound only once.
 */
package com.calvivik.m.policy;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActSearchProductsMore$$ViewBinder<T extends com.calvivik.m.policy.ActSearchProductsMore> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActSearchProductsMoreUnbinder<>(target, finder, source);
  }

  protected static class ActSearchProductsMoreUnbinder<T extends com.calvivik.m.policy.ActSearchProductsMore> implements Unbinder {
    protected T target;

    protected ActSearchProductsMoreUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup is required, so a layout without product_root, or with a view there that is not
      // a FrameLayout, makes binding fail instead of leaving the field null.
      target.frameLayout = finder.findRequiredViewAsType(source, R.id.product_root, "field 'frameLayout'", FrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call is rejected rather than ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.frameLayout = null;

      this.target = null;
    }
  }
}
