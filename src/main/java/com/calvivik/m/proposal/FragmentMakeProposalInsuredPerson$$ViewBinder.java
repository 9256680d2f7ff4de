/*
 * Binds FragmentMakeProposalInsuredPerson's two radio buttons and two text views from a view
 * source through ButterKnife's Finder, and routes clicks on the age and job-type views to
 * chooseAge and chooseJobType. bind returns an InnerUnbinder whose constructor does the lookups
 * and listener wiring, and the same object undoes them in unbind.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class FragmentMakeProposalInsuredPerson$$ViewBinder<T extends FragmentMakeProposalInsuredPerson> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  public static class InnerUnbinder<T extends FragmentMakeProposalInsuredPerson> implements Unbinder {
    protected T target;

    private View ageView;

    private View jobTypeView;

    /**
     * Each required lookup fails with the given description if the id is missing. The age and
     * job-type views are also kept in fields so unbind can remove their click listeners, and
     * DebouncingOnClickListener drops clicks that follow another one too closely.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rb_man = finder.findRequiredViewAsType(source, R.id.rb_man, "field 'rb_man'", RadioButton.class);
      target.rb_female = finder.findRequiredViewAsType(source, R.id.rb_female, "field 'rb_female'", RadioButton.class);
      View view;
      view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age' and method 'chooseAge'");
      target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
      ageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.chooseAge(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_jobType, "field 'tv_jobType' and method 'chooseJobType'");
      target.tv_jobType = finder.castView(view, R.id.tv_jobType, "field 'tv_jobType'");
      jobTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.chooseJobType();
        }
      });
    }

    /**
     * Clears the target's view fields and both click listeners, then nulls target so a second call
     * throws instead of touching views again.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rb_man = null;
      target.rb_female = null;
      target.tv_age = null;
      target.tv_jobType = null;

      ageView.setOnClickListener(null);
      ageView = null;

      jobTypeView.setOnClickListener(null);
      jobTypeView = null;

      this.target = null;
    }
  }
}
