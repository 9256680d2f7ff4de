/*
 * Binds the analysis fragment's three container views and one image to its fields, and sends
 * container taps to target.onClick through debouncing listeners. The unbinder keeps its own
 * reference to each clickable view. This lets unbind detach the listeners after the target's
 * fields have been nulled. Calls must go bind, then a single unbind.
 */
package com.calvivik.m.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SupportAnalysisFragment$$ViewBinder<T extends SupportAnalysisFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AnalysisUnbinder<>(target, finder, source);
  }

  protected static class AnalysisUnbinder<T extends SupportAnalysisFragment> implements Unbinder {
    protected T target;

    /**
     * These hold the clickable views independently of the target's fields, which unbind nulls
     * first.
     */
    private View productAnalysisView;

    private View gapAnalysisView;

    private View accountAnalysisView;

    protected AnalysisUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The untyped view is fetched first so the same instance can be cast into the field, stored
      // and given a listener. It throws if the id is absent.
      view = finder.findRequiredView(source, R.id.product_analysis_container, "field 'mPproductAnalysisContainer' and method 'onClick'");
      target.mPproductAnalysisContainer = finder.castView(view, R.id.product_analysis_container, "field 'mPproductAnalysisContainer'");
      productAnalysisView = view;
      // Butter Knife's DebouncingOnClickListener drops further clicks until the main thread has
      // re-enabled it, so a rapid double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The image is bound for its field only and gets no click listener.
      target.mProductAnalysisAdd = finder.findRequiredViewAsType(source, R.id.product_analysis_add, "field 'mProductAnalysisAdd'", ImageView.class);
      view = finder.findRequiredView(source, R.id.gap_analysis_container, "field 'mGapAnalysisContainer' and method 'onClick'");
      target.mGapAnalysisContainer = finder.castView(view, R.id.gap_analysis_container, "field 'mGapAnalysisContainer'");
      gapAnalysisView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.account_analysis_container, "field 'mAccountAnalysisContainer' and method 'onClick'");
      target.mAccountAnalysisContainer = finder.castView(view, R.id.account_analysis_container, "field 'mAccountAnalysisContainer'");
      accountAnalysisView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws rather than dereferencing the already-nulled views below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPproductAnalysisContainer = null;
      target.mProductAnalysisAdd = null;
      target.mGapAnalysisContainer = null;
      target.mAccountAnalysisContainer = null;

      // Listeners are removed through the saved views, because the target fields were cleared just
      // above.
      productAnalysisView.setOnClickListener(null);
      productAnalysisView = null;
      gapAnalysisView.setOnClickListener(null);
      gapAnalysisView = null;
      accountAnalysisView.setOnClickListener(null);
      accountAnalysisView = null;

      this.target = null;
    }
  }
}
