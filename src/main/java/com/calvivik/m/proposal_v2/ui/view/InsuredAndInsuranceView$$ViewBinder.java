/*
 * Binds the two child views of an InsuredAndInsuranceView to its fields by id through the Finder
 * when bind is called, and clears them on unbind. An InnerUnbinder holds the target between those
 * two calls.
 */
package com.calvivik.m.proposal_v2.ui.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class InsuredAndInsuranceView$$ViewBinder<T extends InsuredAndInsuranceView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InsuredAndInsuranceView> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mInsuredView = finder.findRequiredViewAsType(source, R.id.insured, "field 'mInsuredView'", InsuredView.class);
      target.mInsuranceView = finder.findRequiredViewAsType(source, R.id.insurance, "field 'mInsuranceView'", InsuranceView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first call sets target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mInsuredView = null;
      target.mInsuranceView = null;

      this.target = null;
    }
  }
}
