/*
 * Binds the four widgets of a product row to its fields and clears them again. bind returns an
 * InnerUnbinder whose constructor looks up each view by id in source, casts it to the field's type
 * and stores it on target. unbind nulls the same four fields and drops target, so it may run only
 * once after bind; a second call throws IllegalStateException.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

//Generated code from Butter Knife. Do not modify!
public class MainProductItemView$$ViewBinder<T extends MainProductItemView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainProductItemView> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent from the inflated layout, so the layout
      // must contain all four ids.
      target.mName = finder.findRequiredViewAsType(source, R.id.item_main_product_name, "field 'mName'", TextView.class);
      target.mBrandName = finder.findRequiredViewAsType(source, R.id.item_main_product_brand, "field 'mBrandName'", TextView.class);
      target.mState = finder.findRequiredViewAsType(source, R.id.item_main_product_state, "field 'mState'", ImageView.class);
      target.mLabelContainer = finder.findRequiredViewAsType(source, R.id.item_main_product_labelContainer, "field 'mLabelContainer'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mName = null;
      target.mBrandName = null;
      target.mState = null;
      target.mLabelContainer = null;

      this.target = null;
    }
  }
}
