/*
 * Binds CardServiceAddView. The unbinder's constructor finds action_add, stores it as the target's
 * actionAdd, and attaches a debouncing listener that calls the target's no-argument onViewClicked.
 * It then finds item_root as a LinearLayout. unbind nulls both fields, detaches the listener
 * through the saved view, and clears the target so that a second call throws.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardServiceAddView$$ViewBinder<T extends CardServiceAddView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardServiceAddViewUnbinder(target, finder, source);
  }

  protected static class CardServiceAddViewUnbinder<T extends CardServiceAddView> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still detach the listener after the target's actionAdd is nulled.
     */
    private View actionAddView;

    protected CardServiceAddViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.action_add, "field 'actionAdd' and method 'onViewClicked'");
      target.actionAdd = finder.castView(view, R.id.action_add, "field 'actionAdd'");
      actionAddView = view;
      // Taps that arrive while an earlier click is still being debounced are ignored.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.actionAdd = null;
      target.itemRoot = null;

      actionAddView.setOnClickListener(null);
      actionAddView = null;

      this.target = null;
    }
  }
}
