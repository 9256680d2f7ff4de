/*
 * Looks up the activity's proposal_root view and stores it in its frameLayout field, then returns
 * an unbinder that later clears that field; each unbinder can be unbound only once.
 */
package com.calvivik.m.policy;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActSearchProposalMore$$ViewBinder<T extends com.calvivik.m.policy.ActSearchProposalMore> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActSearchProposalMoreUnbinder<>(target, finder, source);
  }

  protected static class ActSearchProposalMoreUnbinder<T extends com.calvivik.m.policy.ActSearchProposalMore> implements Unbinder {
    protected T target;

    protected ActSearchProposalMoreUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup is required, so a layout without proposal_root, or with a view there that is
      // not a FrameLayout, makes binding fail instead of leaving the field null.
      target.frameLayout = finder.findRequiredViewAsType(source, R.id.proposal_root, "field 'frameLayout'", FrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call is rejected rather than ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.frameLayout = null;

      this.target = null;
    }
  }
}
