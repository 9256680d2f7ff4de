/*
 * Binds six views of ActProposalMain, namely the close and add buttons and the four proposal-state
 * counters, and sends each one's clicks to the activity's onClick(View), which tells them apart by
 * id. bind creates the unbinder, whose constructor does every lookup at once. unbind reverses this
 * by clearing the activity's fields, removing each listener and dropping the target.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.proposal.view.ProposalStateItemView;

public class ActProposalMain$$ViewBinder<T extends ActProposalMain> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ProposalMainUnbinder<>(target, finder, source);
  }

  /**
   * Each clicked view is kept in its own field because unbind needs that exact instance to remove
   * its listener after the activity's matching field has been cleared.
   */
  protected static class ProposalMainUnbinder<T extends ActProposalMain> implements Unbinder {
    protected T target;

    private View viewClosePlan;

    private View viewAddPlan;

    private View viewCountAll;

    private View viewCountUnsend;

    private View viewCountSended;

    private View viewCountReaded;

    protected ProposalMainUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView raises an error naming the quoted field and method if the id is absent,
      // and castView raises one if the view is not of the field's type, so a layout change fails
      // here rather than on the first click.
      view = finder.findRequiredView(source, R.id.ib_close_plan, "field 'ibClosePlan' and method 'onClick'");
      target.ibClosePlan = finder.castView(view, R.id.ib_close_plan, "field 'ibClosePlan'");
      viewClosePlan = view;
      // Passing the clicked view lets the single onClick switch on its id; the debouncing listener
      // ignores further clicks until the main thread has finished with the current one.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_add_plan, "field 'ib_add_plan' and method 'onClick'");
      target.ib_add_plan = finder.castView(view, R.id.ib_add_plan, "field 'ib_add_plan'");
      viewAddPlan = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.pro_count_all, "field 'proCountAll' and method 'onClick'");
      target.proCountAll = finder.castView(view, R.id.pro_count_all, "field 'proCountAll'");
      viewCountAll = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.pro_count_unsend, "field 'proCountUnsend' and method 'onClick'");
      target.proCountUnsend = finder.castView(view, R.id.pro_count_unsend, "field 'proCountUnsend'");
      viewCountUnsend = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.pro_count_sended, "field 'proCountSended' and method 'onClick'");
      target.proCountSended = finder.castView(view, R.id.pro_count_sended, "field 'proCountSended'");
      viewCountSended = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.pro_count_readed, "field 'proCountReaded' and method 'onClick'");
      target.proCountReaded = finder.castView(view, R.id.pro_count_readed, "field 'proCountReaded'");
      viewCountReaded = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * A null target marks bindings that were already cleared, so calling unbind twice throws.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ibClosePlan = null;
      target.ib_add_plan = null;
      target.proCountAll = null;
      target.proCountUnsend = null;
      target.proCountSended = null;
      target.proCountReaded = null;

      // Listeners are removed through the stored views because the activity's matching fields were
      // set to null just above.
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

      // Clearing the target last makes any later unbind fail at the guard above.
      this.target = null;
    }
  }
}
