/*
 * Butter Knife binder for `PolicyProposalTitleView`. `bind` makes an unbinder that looks up the
 * `tv_name` and `tv_more` views by id in the source and assigns them to the target's fields.
 * `unbind` sets those fields back to null and forgets the target. A second `unbind` call throws
 * `IllegalStateException`.
 */
package com.calvivik.m.policy.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class PolicyProposalTitleView$$ViewBinder<T extends PolicyProposalTitleView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PolicyProposalTitleViewUnbinder<>(target, finder, source);
  }

  protected static class PolicyProposalTitleViewUnbinder<T extends PolicyProposalTitleView> implements Unbinder {
    protected T target;

    protected PolicyProposalTitleViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The field names and ids must match the `@BindView` annotations on the target. Both views
      // are required, so the lookup fails if the layout lacks either one.
      target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
      target.tv_more = finder.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of this method, which makes this check stop a second
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_name = null;
      target.tv_more = null;

      this.target = null;
    }
  }
}
