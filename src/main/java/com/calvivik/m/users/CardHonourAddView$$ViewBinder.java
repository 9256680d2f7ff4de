/*
 * Binds CardHonourAddView's actionAdd and itemRoot from a source and routes clicks on action_add
 * to onViewClicked. The binding keeps its own reference to the clickable view, so unbind can still
 * detach the listener after the target's fields are cleared.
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

public class CardHonourAddView$$ViewBinder<T extends CardHonourAddView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardHonourAddViewBinding<T>(target, finder, source);
  }

  protected static class CardHonourAddViewBinding<T extends CardHonourAddView> implements Unbinder {
    protected T target;

    private View actionAddView;

    protected CardHonourAddViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A single lookup serves both the field and the click handler, and castView then checks that
      // the view is a RelativeLayout before it is stored.
      view = finder.findRequiredView(source, R.id.action_add, "field 'actionAdd' and method 'onViewClicked'");
      target.actionAdd = (RelativeLayout) finder.castView(view, R.id.action_add, "field 'actionAdd'");
      actionAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target.actionAdd = null;
      this.target.itemRoot = null;

      // The anonymous listener captures target, so removing it drops the view's hold on the target
      // once unbinding is done.
      actionAddView.setOnClickListener(null);
      actionAddView = null;

      this.target = null;
    }
  }
}
