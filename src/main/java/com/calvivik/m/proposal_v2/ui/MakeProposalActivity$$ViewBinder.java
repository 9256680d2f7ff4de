/*
 * Connects a MakeProposalActivity to its inflated layout. bind creates an InnerUnbinder whose
 * constructor looks up each view by resource id, casts it and stores it in the matching activity
 * field, then wires both refresh views' clicks to onRefreshClicked. The InnerUnbinder keeps the
 * target and the two clickable views so that unbind can later null every field and detach the
 * listeners. unbind may run only once per binding: a second call finds the target already cleared
 * and throws.
 */
package com.calvivik.m.proposal_v2.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.ui.view.ApplicantView;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;
import com.calvivik.m.proposal_v2.ui.view.MoreInsuredView;
import com.calvivik.m.proposal_v2.widget.common.TopBar;
import com.calvivik.m.proposal_v2.widget.view.CompoundTextView;
import com.calvivik.m.proposal_v2.widget.view.EnableButton;

public class MakeProposalActivity$$ViewBinder<T extends com.calvivik.m.proposal_v2.ui.MakeProposalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The finder and source pair decide where views are looked up. The caller must keep the
    // returned Unbinder to release the bindings later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * The target is non-null from construction until unbind runs. That null check is how a repeated
   * unbind is detected.
   */
  protected static class InnerUnbinder<T extends com.calvivik.m.proposal_v2.ui.MakeProposalActivity> implements Unbinder {
    protected T target;

    /**
     * One of the two views that get a click listener. It is kept only so unbind can detach that
     * listener.
     */
    private View view2131296801;

    private View view2131296802;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup is required: if the layout lacks the id, or the view has another type, the
      // finder fails and reports the quoted description. Every id below must therefore exist in
      // the activity's layout.
      target.mTopBar = finder.findRequiredViewAsType(source, R.id.proposal_make_topBar, "field 'mTopBar'", TopBar.class);
      target.mApplicantView = finder.findRequiredViewAsType(source, R.id.proposal_make_applicant, "field 'mApplicantView'", ApplicantView.class);
      target.mInsuredView = finder.findRequiredViewAsType(source, R.id.proposal_make_insured, "field 'mInsuredView'", InsuredView.class);
      target.mInsuranceView = finder.findRequiredViewAsType(source, R.id.proposal_make_insurance, "field 'mInsuranceView'", InsuranceView.class);
      target.mInsuranceAmountTotal = finder.findRequiredViewAsType(source, R.id.proposal_make_totalPremium, "field 'mInsuranceAmountTotal'", TextView.class);
      target.mActionMakeProposal = finder.findRequiredViewAsType(source, R.id.proposal_make_submit, "field 'mActionMakeProposal'", EnableButton.class);
      target.mActionOnlineToudan = finder.findRequiredViewAsType(source, R.id.proposal_online_toudan, "field 'mActionOnlineToudan'", EnableButton.class);
      target.mTextProductInfo = finder.findRequiredViewAsType(source, R.id.proposal_make_productInfo, "field 'mTextProductInfo'", CompoundTextView.class);
      // This view is stored as a plain View, so it is found without a type check.
      target.mProductSeparator = finder.findRequiredView(source, R.id.proposal_make_product_line, "field 'mProductSeparator'");
      target.mScrollView = finder.findRequiredViewAsType(source, R.id.proposal_make_scroll, "field 'mScrollView'", ScrollView.class);
      target.mBottomBar = finder.findRequiredViewAsType(source, R.id.proposal_make_bottomBar, "field 'mBottomBar'", LinearLayout.class);
      target.moreInsuredView = finder.findRequiredViewAsType(source, R.id.more_insure_view, "field 'moreInsuredView'", MoreInsuredView.class);
      target.mEmptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
      target.mEmptyContent = finder.findRequiredViewAsType(source, R.id.product_empty_content, "field 'mEmptyContent'", TextView.class);
      target.mEmptyContentContainer = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContentContainer'", LinearLayout.class);
      target.noNetContainer = finder.findRequiredViewAsType(source, R.id.no_net_container, "field 'noNetContainer'", RelativeLayout.class);
      target.netSlowContainer = finder.findRequiredViewAsType(source, R.id.net_slow_container, "field 'netSlowContainer'", RelativeLayout.class);
      // This view backs both a field and a click method. It is looked up once and then cast into
      // the TextView field, and the same reference receives the listener.
      view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onRefreshClicked'");
      target.loadRefresh = finder.castView(view, R.id.load_refresh, "field 'loadRefresh'");
      view2131296801 = view;
      // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. Both refresh
      // views route to the same handler, which receives the view that was clicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRefreshClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onRefreshClicked'");
      target.loadRefreshNet = finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'");
      view2131296802 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRefreshClicked(p0);
        }
      });
      target.moreInsuredAndInsuranceViewContainer = finder.findRequiredViewAsType(source, R.id.more_insure_view_container, "field 'moreInsuredAndInsuranceViewContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throwing here stops a second unbind from running on bindings that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mTopBar = null;
      target.mApplicantView = null;
      target.mInsuredView = null;
      target.mInsuranceView = null;
      target.mInsuranceAmountTotal = null;
      target.mActionMakeProposal = null;
      target.mActionOnlineToudan = null;
      target.mTextProductInfo = null;
      target.mProductSeparator = null;
      target.mScrollView = null;
      target.mBottomBar = null;
      target.moreInsuredView = null;
      target.mEmptyView = null;
      target.mEmptyContent = null;
      target.mEmptyContentContainer = null;
      target.noNetContainer = null;
      target.netSlowContainer = null;
      target.loadRefresh = null;
      target.loadRefreshNet = null;
      target.moreInsuredAndInsuranceViewContainer = null;

      // The listeners capture target, so they are detached before the references are dropped.
      // Otherwise the views would keep the activity reachable.
      view2131296801.setOnClickListener(null);
      view2131296801 = null;
      view2131296802.setOnClickListener(null);
      view2131296802 = null;

      // Clearing target last marks this binding as released.
      this.target = null;
    }
  }
}
