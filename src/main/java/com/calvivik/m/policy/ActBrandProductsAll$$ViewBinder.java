/*
 * Binds the one list view of ActBrandProductsAll. bind returns an unbinder whose constructor looks
 * up the view by id in source and stores it in the activity's field. unbind clears that field and
 * the unbinder's own target, so a second unbind call throws.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.policy.view.BrandsProductListAllView;

public class ActBrandProductsAll$$ViewBinder<T extends ActBrandProductsAll> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BrandProductsAllUnbinder<>(target, finder, source);
  }

  protected static class BrandProductsAllUnbinder<T extends ActBrandProductsAll> implements Unbinder {
    protected T target;

    protected BrandProductsAllUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the layout has no such id or the view is not a
      // BrandsProductListAllView, so the layout and the field type must agree.
      target.brandsProductListAllView = finder.findRequiredViewAsType(source, R.id.brands_product_list, "field 'brandsProductListAllView'", BrandsProductListAllView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.brandsProductListAllView = null;

      this.target = null;
    }
  }
}
