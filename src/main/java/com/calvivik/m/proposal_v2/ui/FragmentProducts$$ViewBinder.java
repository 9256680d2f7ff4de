/*
 * Looks up the views of a FragmentProducts by id, stores them in its fields and attaches click
 * handlers to its two refresh views, then undoes all of this on request. bind creates an
 * InnerUnbinder, whose constructor does every lookup; the caller keeps that object and later calls
 * unbind, which clears the same fields and removes both listeners. unbind may run only once per
 * binding.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.EBTProgress;

public class FragmentProducts$$ViewBinder<T extends FragmentProducts> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens in the constructor, so the returned Unbinder already holds both refresh
    // views it must detach later.
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FragmentProducts> implements Unbinder {
    protected T target;

    /**
     * Holds the raw refresh view so unbind can remove its listener; target.loadRefresh is a
     * TextView cast of the same object.
     */
    private View loadRefreshView;

    private View loadRefreshNetView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails if the id is missing from source, and the quoted text names the
      // field in that error.
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
      target.mEmptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
      target.mEmptyContent = finder.findRequiredViewAsType(source, R.id.product_empty_content, "field 'mEmptyContent'", TextView.class);
      target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", EBTProgress.class);
      target.mEmptyContentContainer = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContentContainer'", LinearLayout.class);
      target.noNetContainer = finder.findRequiredViewAsType(source, R.id.no_net_container, "field 'noNetContainer'", RelativeLayout.class);
      target.netSlowContainer = finder.findRequiredViewAsType(source, R.id.net_slow_container, "field 'netSlowContainer'", RelativeLayout.class);
      // The view is fetched once and used twice: cast for the field, and given the click listener
      // that calls onRefreshClicked.
      view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onRefreshClicked'");
      target.loadRefresh = finder.castView(view, R.id.load_refresh, "field 'loadRefresh'");
      loadRefreshView = view;
      // A debouncing listener ignores a click that arrives before the previous one has been
      // handled, so a double tap calls onRefreshClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRefreshClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onRefreshClicked'");
      target.loadRefreshNet = finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'");
      loadRefreshNetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRefreshClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;
      target.mEmptyView = null;
      target.mEmptyContent = null;
      target.mProgress = null;
      target.mEmptyContentContainer = null;
      target.noNetContainer = null;
      target.netSlowContainer = null;
      target.loadRefresh = null;
      target.loadRefreshNet = null;

      // Removing the listeners, which reach the target, stops the views from keeping the fragment
      // reachable after unbinding.
      loadRefreshView.setOnClickListener(null);
      loadRefreshView = null;
      loadRefreshNetView.setOnClickListener(null);
      loadRefreshNetView = null;

      // Cleared last; this is the value checked at the top of unbind.
      this.target = null;
    }
  }
}
