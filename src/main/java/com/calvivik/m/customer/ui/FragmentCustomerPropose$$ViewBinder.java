/*
 * Connects FragmentCustomerPropose's view fields to its layout and routes clicks on the
 * empty-state button to its onViewClicked. bind creates a ProposeUnbinder, whose constructor looks
 * up five required views from source and installs a click listener on the button. unbind later
 * clears those fields, the listener and the target, in that order.
 */
package com.calvivik.m.customer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.calvivik.m.R;

public class FragmentCustomerPropose$$ViewBinder<T extends com.calvivik.m.customer.ui.FragmentCustomerPropose> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    return new com.calvivik.m.customer.ui.FragmentCustomerPropose$$ViewBinder.ProposeUnbinder(target, finder, source);
  }

  /**
   * Keeps the target and the clicked view so that unbind can detach exactly what the constructor
   * attached.
   */
  protected static class ProposeUnbinder<T extends com.calvivik.m.customer.ui.FragmentCustomerPropose> implements Unbinder {
    protected T target;
    private View clickedView;

    protected ProposeUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_customer_propose_list_view, "field 'mListView'", CustomerProposeListView.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      // The button view is looked up once and used both for the field cast and for the click
      // listener; DebouncingOnClickListener drops rapid repeated taps.
      view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'onViewClicked'");
      target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
      clickedView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Clearing target at the end makes a second unbind throw instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;

      clickedView.setOnClickListener(null);
      clickedView = null;

      this.target = null;
    }
  }
}
