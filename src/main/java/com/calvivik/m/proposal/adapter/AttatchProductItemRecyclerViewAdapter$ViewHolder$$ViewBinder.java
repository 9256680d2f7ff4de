/*
 * Binds the seven view fields of the product item holder to views found by id in the source, and
 * clears them again on unbind. bind creates an unbinder that does all the lookups in its
 * constructor. findRequiredViewAsType checks that each view exists and has the expected type, and
 * uses the quoted field name in its error. unbind may run only once: it nulls the target at the
 * end, so a second call throws IllegalStateException.
 */
package com.calvivik.m.proposal.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class AttatchProductItemRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends AttatchProductItemRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) { return new ViewHolderUnbinder<>(target, finder, source); }
  
  protected static class ViewHolderUnbinder<T extends AttatchProductItemRecyclerViewAdapter.ViewHolder> implements Unbinder {
    protected T target;
    
    protected ViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      
      // Each of these ids must be present in the inflated layout, or binding fails at once when
      // the holder is built rather than later when a field is used.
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      
      target.tvProductName = null;
      target.btnSelect = null;
      target.llCalc = null;
      target.ivSelected = null;
      target.ivEditing = null;
      target.ivDisable = null;
      target.mItemView = null;

      // Dropping the target is what marks the bindings as cleared for the check above.
      this.target = null;
    }
  }
}
