/*
 * Binds the single proposal list view of ActCustomerProposals. The unbinder's constructor stores
 * the view found under pclistView in the activity's field. unbind nulls that field and its own
 * target, so a second unbind throws IllegalStateException.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.policy.view.PolicyCustomerProposalListView;

public class ActCustomerProposals$$ViewBinder<T extends ActCustomerProposals> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CustomerProposalsUnbinder<>(target, finder, source);
  }

  protected static class CustomerProposalsUnbinder<T extends ActCustomerProposals> implements Unbinder {
    protected T target;

    protected CustomerProposalsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Throws if the layout has no such id or the view has another type.
      target.pclistView = finder.findRequiredViewAsType(source, R.id.pclistView, "field 'pclistView'", PolicyCustomerProposalListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pclistView = null;

      this.target = null;
    }
  }
}
