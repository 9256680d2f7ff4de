/*
 * Looks up the fragment's views in the given source, assigns them to its fields and routes clicks
 * on both refresh views to onViewClicked, then clears all of it again on unbind. bind only creates
 * a ViewUnbinder, whose constructor does every lookup. unbind reverses that work and can succeed
 * once per binding.
 */
package com.calvivik.m.customer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.EBTProgress;

public class FragmentCustomerInteraction$$ViewBinder<T extends FragmentCustomerInteraction> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Lookups run right away in the constructor, so bind fails at once if any required id is
    // missing from source.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends FragmentCustomerInteraction> implements Unbinder {
    protected T target;

    /**
     * Keeps the load_refresh_net view so unbind can still remove its click listener after the
     * target's field has been set to null.
     */
    private View view2131296802;

    private View view2131296801;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      target.mEmptyButton = finder.findRequiredViewAsType(source, R.id.btn_empty, "field 'mEmptyButton'", Button.class);
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
      view2131296802 = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onViewClicked'");
      target.loadRefreshNet = finder.castView(view2131296802, R.id.load_refresh_net, "field 'loadRefreshNet'");
      // Both debouncing listeners pass the clicked view into the same onViewClicked, which
      // branches on its id. Repeated taps in quick succession are collapsed by the library's
      // listener.
      view2131296802.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view2131296801 = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onViewClicked'");
      target.loadRefresh = finder.castView(view2131296801, R.id.load_refresh, "field 'loadRefresh'");
      view2131296801.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", EBTProgress.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null as the last step, so a second unbind finds null here and throws
      // instead of clearing views that are already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;
      target.loadRefreshNet = null;
      target.loadRefresh = null;
      target.progress = null;

      // The listeners capture target, so detaching them stops the views from keeping the fragment
      // reachable once the bindings are cleared.
      view2131296802.setOnClickListener(null);
      view2131296802 = null;
      view2131296801.setOnClickListener(null);
      view2131296801 = null;

      this.target = null;
    }
  }
}
