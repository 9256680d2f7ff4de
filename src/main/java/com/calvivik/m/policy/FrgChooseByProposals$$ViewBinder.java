/*
 * Binds a FrgChooseByProposals to its inflated view by storing the pplistView
 * PolicyProposalListView in the pplistView field, and returns an unbinder that later nulls that
 * field and its own target reference.
 */
package com.calvivik.m.policy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.policy.view.PolicyProposalListView;

public class FrgChooseByProposals$$ViewBinder<T extends FrgChooseByProposals> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FrgChooseByProposalsUnbinder<>(target, finder, source);
  }

  protected static class FrgChooseByProposalsUnbinder<T extends FrgChooseByProposals> implements Unbinder {
    protected T target;

    protected FrgChooseByProposalsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup is required: a missing pplistView id, or a view that is not a
      // PolicyProposalListView, makes binding fail.
      target.pplistView = finder.findRequiredViewAsType(source, R.id.pplistView, "field 'pplistView'", PolicyProposalListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pplistView = null;

      this.target = null;
    }
  }
}
