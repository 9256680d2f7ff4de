/*
 * Looks up the fragment's list view and its empty-state text view in the inflated source, assigns
 * them to the fragment's fields, and clears those fields again on unbind. The Unbinder returned by
 * bind holds the target until unbind, which may run only once.
 */
package com.calvivik.m.proposal;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActProposalMainFragment$$ViewBinder<T extends ActProposalMainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MainFragmentUnbinder<>(target, finder, source);
  }

  protected static class MainFragmentUnbinder<T extends ActProposalMainFragment> implements Unbinder {
    protected T target;

    protected MainFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.lv_pro_main = finder.findRequiredViewAsType(source, R.id.lv_pro_main, "field 'lv_pro_main'", ListView.class);
      target.tv_makePro_main = finder.findRequiredViewAsType(source, R.id.tv_makePro_main, "field 'tv_makePro_main'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and fails instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_pro_main = null;
      target.tv_makePro_main = null;

      this.target = null;
    }
  }
}
