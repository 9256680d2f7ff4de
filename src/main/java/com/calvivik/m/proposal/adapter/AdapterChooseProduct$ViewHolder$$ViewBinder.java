/*
 * Fills the seven view fields of an AdapterChooseProduct.ViewHolder from a row's view tree, and
 * clears them again. The binding's constructor looks up each id in source, requires it to exist
 * with the stated type, and stores it on target. unbind nulls every field and the stored target,
 * so a second unbind throws. No click listeners are attached here.
 */
package com.calvivik.m.proposal.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class AdapterChooseProduct$ViewHolder$$ViewBinder<T extends AdapterChooseProduct.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderBinding<>(target, finder, source);
  }

  protected static class ViewHolderBinding<T extends AdapterChooseProduct.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType both checks that the view is present and casts it to the given
      // class, so changing a widget's type in the layout fails at bind time.
      target.tvProductName = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
      target.btnSelect = finder.findRequiredViewAsType(source, R.id.btnSelect, "field 'btnSelect'", ImageView.class);
      target.llCalc = finder.findRequiredViewAsType(source, R.id.ll_calc, "field 'llCalc'", LinearLayout.class);
      target.ivSelected = finder.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
      target.ivEditing = finder.findRequiredViewAsType(source, R.id.ivEditing, "field 'ivEditing'", ImageView.class);
      target.ivDisable = finder.findRequiredViewAsType(source, R.id.ivDisable, "field 'ivDisable'", ImageView.class);
      target.mItemView = finder.findRequiredViewAsType(source, R.id.product_ItemView, "field 'mItemView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran for this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvProductName = null;
      target.btnSelect = null;
      target.llCalc = null;
      target.ivSelected = null;
      target.ivEditing = null;
      target.ivDisable = null;
      target.mItemView = null;

      this.target = null;
    }
  }
}
