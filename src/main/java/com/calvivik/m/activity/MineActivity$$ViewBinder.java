/*
 * Binds MineActivity's views through ButterKnife: bind hands the finder, target and source to a
 * MineBinding, whose constructor looks up five required views, stores them in the activity's
 * fields and gives the two verify links debounced click listeners that forward to the activity's
 * onClick. The unbind method reverses this by nulling the fields and detaching the listeners, and
 * it may run only once per binding.
 */
package com.calvivik.m.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class MineActivity$$ViewBinder<T extends MineActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MineBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views so unbind can clear exactly the listeners it set;
   * a null target marks the binding as already cleared.
   */
  protected static class MineBinding<T extends MineActivity> implements Unbinder {
    protected T target;

    private View viewToVerify;

    private View viewCancelVerify;

    protected MineBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.recyclerViewMy = finder.findRequiredViewAsType(source, R.id.recycler_view_my, "field 'recyclerViewMy'", RecyclerView.class);
      target.recyclerViewCompany = finder.findRequiredViewAsType(source, R.id.recycler_view_company, "field 'recyclerViewCompany'", RecyclerView.class);
      // The verify view is both a field and a click source, so it is found once, cast for the
      // field, and kept in viewToVerify for unbind.
      view = finder.findRequiredView(source, R.id.to_verify, "field 'toVerify' and method 'onClick'");
      target.toVerify = (TextView) finder.castView(view, R.id.to_verify, "field 'toVerify'");
      viewToVerify = view;
      // Both links forward to the same onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.cancel_verify, "field 'cancelVerify' and method 'onClick'");
      target.cancelVerify = (TextView) finder.castView(view, R.id.cancel_verify, "field 'cancelVerify'");
      viewCancelVerify = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call fails here, because the last step below nulls the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerViewMy = null;
      target.recyclerViewCompany = null;
      target.toVerify = null;
      target.cancelVerify = null;
      target.progress = null;

      // Listeners are removed before the references are dropped, so the views no longer hold
      // callbacks into the activity.
      viewToVerify.setOnClickListener(null);
      viewToVerify = null;
      viewCancelVerify.setOnClickListener(null);
      viewCancelVerify = null;

      this.target = null;
    }
  }
}
