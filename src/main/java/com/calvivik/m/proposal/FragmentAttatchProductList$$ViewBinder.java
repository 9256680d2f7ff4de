/*
 * Binds FragmentAttatchProductList's options container and header text view to its fields, and
 * clears them again. bind returns an unbinder whose constructor finds both views in source and
 * throws if either id is missing or of another type. unbind nulls both fields and then its own
 * target, so calling it twice throws.
 */
package com.calvivik.m.proposal;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

// Generated code from Butter Knife. Do not modify!
public class FragmentAttatchProductList$$ViewBinder<T extends com.calvivik.m.proposal.FragmentAttatchProductList> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new AttatchProductViewUnbinder<>(target, finder, source);
  }

  protected static class AttatchProductViewUnbinder<T extends com.calvivik.m.proposal.FragmentAttatchProductList> implements Unbinder {
    protected T target;

    protected AttatchProductViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ll_products_options = finder.findRequiredViewAsType(source, R.id.ll_products_options, "field 'll_products_options'", LinearLayout.class);
      target.tvIsMasterProduct = finder.findRequiredViewAsType(source, R.id.tvIsMasterProduct, "field 'tvIsMasterProduct'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.ll_products_options = null;
      target.tvIsMasterProduct = null;

      this.target = null;
    }
  }
}
