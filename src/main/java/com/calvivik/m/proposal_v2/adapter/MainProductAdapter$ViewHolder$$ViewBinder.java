/*
 * Connects the four view fields of MainProductAdapter.ViewHolder to their layout views by id, and
 * disconnects them again. bind builds an InnerUnbinder, whose constructor looks up each view
 * through the Finder as a required view of the given type. The quoted field name is used in the
 * error raised when a view is missing.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class MainProductAdapter$ViewHolder$$ViewBinder<T extends MainProductAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainProductAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mName = finder.findRequiredViewAsType(source, R.id.item_main_product_name, "field 'mName'", TextView.class);
      target.mBrandName = finder.findRequiredViewAsType(source, R.id.item_main_product_brand, "field 'mBrandName'", TextView.class);
      target.mState = finder.findRequiredViewAsType(source, R.id.item_main_product_state, "field 'mState'", ImageView.class);
      target.mLabelContainer = finder.findRequiredViewAsType(source, R.id.item_main_product_labelContainer, "field 'mLabelContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mName = null;
      target.mBrandName = null;
      target.mState = null;
      target.mLabelContainer = null;

      this.target = null;
    }
  }
}
