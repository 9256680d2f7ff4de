/*
 * ButterKnife binding for FragmentActiveThirty: binding assigns the required list_view as a
 * ListViewActivieThirty to mListView, and unbind sets it back to null.
 */
package com.calvivik.m.customer.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class FragmentActiveThirty$$ViewBinder<T extends FragmentActiveThirty> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends FragmentActiveThirty> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the view is missing or not of the given class.
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListViewActivieThirty.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;

      this.target = null;
    }
  }
}
