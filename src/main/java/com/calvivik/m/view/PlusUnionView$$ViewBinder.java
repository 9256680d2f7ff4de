/*
 * Binds PlusUnionView's annotated fields to views found in source and routes clicks on the plus,
 * proposal and customer buttons to that view's onClick. bind returns an unbinder that holds the
 * target and the three clickable views. unbind later uses them to clear both the fields and the
 * listeners.
 */
package com.calvivik.m.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class PlusUnionView$$ViewBinder<T extends PlusUnionView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PlusUnionUnbinder<>(target, finder, source);
  }

  protected static class PlusUnionUnbinder<T extends PlusUnionView> implements Unbinder {
    protected T target;

    private View plusButtonView;

    private View proposalView;

    private View customerView;

    protected PlusUnionUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent, so binding fails at once for a layout that
      // lacks any of these ids.
      view = finder.findRequiredView(source, R.id.inner_plus_union, "field 'mPlusButton' and method 'onClick'");
      target.mPlusButton = finder.castView(view, R.id.inner_plus_union, "field 'mPlusButton'");
      plusButtonView = view;
      // DebouncingOnClickListener ignores further clicks until the current one has been handled on
      // the main thread, so a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.action_proposal, "field 'mPlusProposal' and method 'onClick'");
      target.mPlusProposal = finder.castView(view, R.id.action_proposal, "field 'mPlusProposal'");
      proposalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.action_customer, "field 'mPlusCustomer' and method 'onClick'");
      target.mPlusCustomer = finder.castView(view, R.id.action_customer, "field 'mPlusCustomer'");
      customerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The container is only looked up and typed; it gets no listener, so unbind only has to null
      // its field.
      target.mActionContainer = finder.findRequiredViewAsType(source, R.id.action_container, "field 'mActionContainer'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPlusButton = null;
      target.mPlusProposal = null;
      target.mPlusCustomer = null;
      target.mActionContainer = null;

      // Removing the listeners drops the views' references to the target held by the anonymous
      // listeners.
      plusButtonView.setOnClickListener(null);
      plusButtonView = null;
      proposalView.setOnClickListener(null);
      proposalView = null;
      customerView.setOnClickListener(null);
      customerView = null;

      this.target = null;
    }
  }
}
