/*
 * Binds a FrgChooseByBrand to its inflated view by filling contentBrand with the content_brand
 * FrameLayout and listView with the list_view BrandsProductListView. The returned unbinder nulls
 * both fields and its own target reference, and it can be used only once.
 */
package com.calvivik.m.policy;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.policy.view.BrandsProductListView;

public class FrgChooseByBrand$$ViewBinder<T extends FrgChooseByBrand> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FrgChooseByBrandUnbinder<>(target, finder, source);
  }

  protected static class FrgChooseByBrandUnbinder<T extends FrgChooseByBrand> implements Unbinder {
    protected T target;

    protected FrgChooseByBrandUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Both lookups are required, so a missing id, or a view of another type, makes binding fail
      // rather than leave a null field.
      target.contentBrand = finder.findRequiredViewAsType(source, R.id.content_brand, "field 'contentBrand'", FrameLayout.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", BrandsProductListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.contentBrand = null;
      target.listView = null;

      this.target = null;
    }
  }
}
