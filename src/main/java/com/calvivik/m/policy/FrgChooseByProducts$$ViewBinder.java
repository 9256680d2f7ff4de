/*
 * Binds a FrgChooseByProducts to its inflated view by storing the list_view ProductListView in
 * listView, and returns an unbinder that later nulls that field and its own target reference.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.policy.view.ProductListView;

public class FrgChooseByProducts$$ViewBinder<T extends FrgChooseByProducts> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FrgChooseByProductsUnbinder<>(target, finder, source);
  }

  protected static class FrgChooseByProductsUnbinder<T extends FrgChooseByProducts> implements Unbinder {
    protected T target;

    protected FrgChooseByProductsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup is required: a missing list_view, or one that is not a ProductListView, makes
      // binding fail.
      target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ProductListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;

      this.target = null;
    }
  }
}
