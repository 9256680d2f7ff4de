/*
 * Binds six views of the proposal screen to their fields on a ProposalFragment and sends each
 * view's clicks to the fragment's onClick. bind creates a ProposalFragmentBinding. Its constructor
 * looks up each required view by id in source, casts it into the matching target field, keeps its
 * own reference to the view and installs a debouncing click listener. unbind later nulls the
 * target's fields, detaches each listener and drops the target, so it can succeed only once per
 * binding.
 */
package com.calvivik.m.proposal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ProposalFragment$$ViewBinder<T extends ProposalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the binding's constructor, so a missing or wrongly typed view fails
    // when bind is called, not on the first click.
    return new ProposalFragmentBinding<>(target, finder, source);
  }

  protected static class ProposalFragmentBinding<T extends ProposalFragment> implements Unbinder {
    protected T target;

    /**
     * These private references let unbind detach the click listeners after it has nulled the
     * target's own fields.
     */
    private View viewClosePlan;

    private View viewAddPlan;

    private View viewCountAll;

    private View viewCountUnsend;

    private View viewCountSended;

    private View viewCountReaded;

    protected ProposalFragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string only feeds the error message raised when the id is absent from
      // source or the view has the wrong type.
      view = finder.findRequiredView(source, R.id.ib_close_plan, "field 'ibClosePlan' and method 'onClick'");
      target.ibClosePlan = finder.castView(view, R.id.ib_close_plan, "field 'ibClosePlan'");
      viewClosePlan = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap reaches the
      // fragment's onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_add_plan, "field 'ib_add_plan' and method 'onClick'");
      target.ib_add_plan = finder.castView(view, R.id.ib_add_plan, "field 'ib_add_plan'");
      viewAddPlan = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.pro_count_all, "field 'proCountAll' and method 'onClick'");
      target.proCountAll = finder.castView(view, R.id.pro_count_all, "field 'proCountAll'");
      viewCountAll = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.pro_count_unsend, "field 'proCountUnsend' and method 'onClick'");
      target.proCountUnsend = finder.castView(view, R.id.pro_count_unsend, "field 'proCountUnsend'");
      viewCountUnsend = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.pro_count_sended, "field 'proCountSended' and method 'onClick'");
      target.proCountSended = finder.castView(view, R.id.pro_count_sended, "field 'proCountSended'");
      viewCountSended = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.pro_count_readed, "field 'proCountReaded' and method 'onClick'");
      target.proCountReaded = finder.castView(view, R.id.pro_count_readed, "field 'proCountReaded'");
      viewCountReaded = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks a binding that was already unbound, so a second unbind throws instead
      // of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ibClosePlan = null;
      target.ib_add_plan = null;
      target.proCountAll = null;
      target.proCountUnsend = null;
      target.proCountSended = null;
      target.proCountReaded = null;

      // Listeners are removed before the references are dropped, so the views stop holding
      // anonymous listeners that capture the target.
      viewClosePlan.setOnClickListener(null);
      viewClosePlan = null;
      viewAddPlan.setOnClickListener(null);
      viewAddPlan = null;
      viewCountAll.setOnClickListener(null);
      viewCountAll = null;
      viewCountUnsend.setOnClickListener(null);
      viewCountUnsend = null;
      viewCountSended.setOnClickListener(null);
      viewCountSended = null;
      viewCountReaded.setOnClickListener(null);
      viewCountReaded = null;

      this.target = null;
    }
  }
}
