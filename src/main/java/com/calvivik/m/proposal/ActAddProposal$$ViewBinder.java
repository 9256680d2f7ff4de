/*
 * Connects the activity's view fields to views looked up by id in a source, and attaches debounced
 * click handlers that forward to the activity's makeProposal and existProposal methods. bind does
 * all lookups at once in the ViewUnbinder constructor, so every target field is filled by the time
 * bind returns. The unbinder keeps the three clickable views so it can detach their listeners
 * later. unbind may run only once: it clears its target reference at the end, and a second call
 * throws.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActAddProposal$$ViewBinder<T extends ActAddProposal> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder holds the only references to the clicked views that are needed to
    // detach their listeners later.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends ActAddProposal> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target field because unbind nulls the target fields before it removes
     * the listeners.
     */
    private View btnOneKeyShareView;

    private View btnCustomModuleView;

    private View existProposalView;

    /**
     * Each findRequired call throws with its description string if the id is absent from the
     * source, so a layout missing any of these ids fails here.
     */
    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.ll_make_proposal = finder.findRequiredViewAsType(source, R.id.ll_make_proposal, "field 'll_make_proposal'", LinearLayout.class);
      // One lookup serves both the Button field and the click listener; the description names both
      // uses for the error message.
      view = finder.findRequiredView(source, R.id.btnOneKeyShare, "field 'btnOneKeyShare' and method 'makeProposal'");
      target.btnOneKeyShare = (Button) finder.castView(view, R.id.btnOneKeyShare, "field 'btnOneKeyShare'");
      btnOneKeyShareView = view;
      // The debouncing listener ignores further clicks until it re-enables itself on a later
      // main-thread post, so a quick double tap reaches makeProposal once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.makeProposal(v);
        }
      });
      // Both buttons call the same makeProposal, which tells them apart by view id.
      view = finder.findRequiredView(source, R.id.btnCustomModule, "field 'btnCustomModule' and method 'makeProposal'");
      target.btnCustomModule = (Button) finder.castView(view, R.id.btnCustomModule, "field 'btnCustomModule'");
      btnCustomModuleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.makeProposal(v);
        }
      });
      target.ll_cardviews = finder.findRequiredViewAsType(source, R.id.ll_cardviews, "field 'll_cardviews'", LinearLayout.class);
      target.tv_proposalUuid = finder.findRequiredViewAsType(source, R.id.tv_proposalUuid, "field 'tv_proposalUuid'", TextView.class);
      target.tv_proposalLocalUuid = finder.findRequiredViewAsType(source, R.id.tv_proposalLocalUuid, "field 'tv_proposalLocalUuid'", TextView.class);
      target.et_proName = finder.findRequiredViewAsType(source, R.id.et_proName, "field 'et_proName'", EditText.class);
      target.et_ApplicantName = finder.findRequiredViewAsType(source, R.id.et_ApplicantName, "field 'et_ApplicantName'", EditText.class);
      // The field name and the looked-up id differ here; the id is what must exist in the layout.
      target.rg_sexGroup = finder.findRequiredViewAsType(source, R.id.rg_applicantSex, "field 'rg_sexGroup'", RadioGroup.class);
      target.rb_male = finder.findRequiredViewAsType(source, R.id.rb_applicantMan, "field 'rb_male'", RadioButton.class);
      target.rb_female = finder.findRequiredViewAsType(source, R.id.rb_applicantFeMail, "field 'rb_female'", RadioButton.class);
      view = finder.findRequiredView(source, R.id.ib_make_proposal_exist, "field 'ib_make_proposal_exist' and method 'existProposal'");
      target.ib_make_proposal_exist = (ImageButton) finder.castView(view, R.id.ib_make_proposal_exist, "field 'ib_make_proposal_exist'");
      existProposalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.existProposal(v);
        }
      });
    }

    @Override
    public void unbind() {
      // Reading the field into a local and checking it lets a second unbind fail with a clear
      // message.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ll_make_proposal = null;
      target.btnOneKeyShare = null;
      target.btnCustomModule = null;
      target.ll_cardviews = null;
      target.tv_proposalUuid = null;
      target.tv_proposalLocalUuid = null;
      target.et_proName = null;
      target.et_ApplicantName = null;
      target.rg_sexGroup = null;
      target.rb_male = null;
      target.rb_female = null;
      target.ib_make_proposal_exist = null;

      // Listeners are removed through the kept views because the target fields were just set to
      // null.
      btnOneKeyShareView.setOnClickListener(null);
      btnOneKeyShareView = null;
      btnCustomModuleView.setOnClickListener(null);
      btnCustomModuleView = null;
      existProposalView.setOnClickListener(null);
      existProposalView = null;

      // Clearing the target last marks this unbinder as spent.
      this.target = null;
    }
  }
}
