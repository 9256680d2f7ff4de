/*
 * Connects SectionProductFilterBrand's annotated fields to views found by id in the bound source,
 * and routes clicks on item_root to onViewClicked through ButterKnife's debouncing listener. bind
 * returns an unbinder that holds the target and the clickable view. unbind clears the five fields
 * and the click listener, and calling it a second time throws.
 */
package com.calvivik.m.wiki;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SectionProductFilterBrand$$ViewBinder<T extends SectionProductFilterBrand> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BrandViewUnbinder<>(target, finder, source);
  }

  protected static class BrandViewUnbinder<T extends SectionProductFilterBrand> implements Unbinder {
    protected T target;
    private View clickableView;

    protected BrandViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The required lookups throw if a view id is missing; the quoted text names the field in
      // that error.
      target.brandName = finder.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
      target.ivCb = finder.findRequiredViewAsType(source, R.id.iv_cb, "field 'ivCb'", ImageView.class);
      // One lookup serves both the itemRoot field and the click binding, so the same view is cast
      // and also kept for unbind.
      View view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot' and method 'onViewClicked'");
      target.itemRoot = (RelativeLayout) finder.castView(view, R.id.item_root, "field 'itemRoot'");
      clickableView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
      target.openInsurance = finder.findRequiredView(source, R.id.open_insurance, "field 'openInsurance'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so this check catches a repeated unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.brandName = null;
      target.ivCb = null;
      target.itemRoot = null;
      target.divider = null;
      target.openInsurance = null;

      // Removes the click listener so that the row no longer calls into a target whose fields are
      // cleared.
      clickableView.setOnClickListener(null);
      clickableView = null;
      this.target = null;
    }
  }
}
