/*
 * Butter Knife binder that wires ApplicantView's five annotated fields to views in the inflated
 * applicant layout. bind returns an InnerUnbinder whose constructor resolves each id through
 * findRequiredViewAsType; that call fails when a view is missing or has the wrong type. unbind
 * nulls the same fields and drops the target, so the view can be released.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalPerson;

@SuppressWarnings("all")
/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ApplicantView$$ViewBinder<T extends ApplicantView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ApplicantView> implements Unbinder {
    protected T target;

    /**
     * Fields are assigned in declaration order, and each one is required, so a layout without any
     * of these ids fails here.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.proposalHeader = finder.findRequiredViewAsType(source, R.id.applicant_header, "field 'proposalHeader'", ProposalHeader.class);
      target.proposalPerson = finder.findRequiredViewAsType(source, R.id.applicant_person, "field 'proposalPerson'", ProposalPerson.class);
      target.proposalCustomer = finder.findRequiredViewAsType(source, R.id.applicant_customer, "field 'proposalCustomer'", LinearLayout.class);
      target.proposalCustomerImg = finder.findRequiredViewAsType(source, R.id.applicant_saveCustomerImg, "field 'proposalCustomerImg'", ImageView.class);
      target.proposalCustomerDes = finder.findRequiredViewAsType(source, R.id.applicant_saveCustomerDes, "field 'proposalCustomerDes'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.proposalHeader = null;
      target.proposalPerson = null;
      target.proposalCustomer = null;
      target.proposalCustomerImg = null;
      target.proposalCustomerDes = null;

      this.target = null;
    }
  }
}
