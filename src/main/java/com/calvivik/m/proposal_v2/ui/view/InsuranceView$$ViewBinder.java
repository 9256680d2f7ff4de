/*
 * Binds the five annotated fields of an InsuranceView to views looked up by id in the given
 * source, and clears them again on unbind. bind returns an InnerUnbinder, and its constructor does
 * every lookup at once. unbind nulls each field and then its own target reference, so a second
 * unbind call throws IllegalStateException.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalHelper;

public class InsuranceView$$ViewBinder<T extends InsuranceView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InsuranceView> implements Unbinder {
    protected T target;

    /**
     * Each lookup uses findRequiredViewAsType, which fails and names the quoted field if the id is
     * absent or the view has another type. So the layout in use must contain all five ids.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.proposalHeader = finder.findRequiredViewAsType(source, R.id.insurance_header, "field 'proposalHeader'", ProposalHeader.class);
      target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
      target.addOtherInsurance = finder.findRequiredViewAsType(source, R.id.actionAddOtherInsurance, "field 'addOtherInsurance'", RelativeLayout.class);
      target.addMainOrAdditional = finder.findRequiredViewAsType(source, R.id.btnAddInsurance, "field 'addMainOrAdditional'", Button.class);
      target.proposalHelper = finder.findRequiredViewAsType(source, R.id.helperTip, "field 'proposalHelper'", ProposalHelper.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target reference doubles as the "still bound" flag; it is cleared last, after every
      // field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.proposalHeader = null;
      target.container = null;
      target.addOtherInsurance = null;
      target.addMainOrAdditional = null;
      target.proposalHelper = null;

      this.target = null;
    }
  }
}
