/*
 * Binds the views of a CommonProductFragment. The InnerUnbinder constructor looks up each required
 * view in source by id, assigns it to the fragment's fields, and wires both refresh texts to
 * onRefreshClicked through debounced click listeners. unbind clears those fields and listeners and
 * may run only once. bind is the entry point, and it returns the unbinder that holds these
 * references.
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

public class CommonProductFragment$$ViewBinder<T extends CommonProductFragment>
  implements ViewBinder<T>
{
  protected static class InnerUnbinder<T extends CommonProductFragment>
    implements Unbinder
  {
    /**
     * unbind sets this to null, so a second unbind finds it null and throws.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the click listeners from these two views.
     */
    private View viewLoadRefresh;
    private View viewLoadRefreshNet;

    protected InnerUnbinder(final T target, Finder finder, Object source)
    {
      this.target = target;

      // A missing id or a view of another type makes the lookup fail; the quoted text names the
      // field in that failure.
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.common_products_list, "field 'mRecyclerView'", RecyclerView.class);
      target.mEmptyView = finder.findRequiredView(source, R.id.common_products_empty, "field 'mEmptyView'");
      target.mEmptyContentContainer = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContentContainer'", LinearLayout.class);
      target.mEmptyContent = finder.findRequiredViewAsType(source, R.id.product_empty_content, "field 'mEmptyContent'", TextView.class);
      target.noNetContainer = finder.findRequiredViewAsType(source, R.id.no_net_container, "field 'noNetContainer'", RelativeLayout.class);
      target.netSlowContainer = finder.findRequiredViewAsType(source, R.id.net_slow_container, "field 'netSlowContainer'", RelativeLayout.class);

      // This view serves both a field and a click handler, so it is found once and then cast for
      // the field.
      View view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onRefreshClicked'");
      target.loadRefresh = ((TextView)finder.castView(view, R.id.load_refresh, "field 'loadRefresh'"));
      this.viewLoadRefresh = view;
      // DebouncingOnClickListener collapses rapid repeat taps into one doClick, so one burst of
      // taps does not restart loading many times.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onRefreshClicked(v);
        }
      });

      view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onRefreshClicked'");
      target.loadRefreshNet = ((TextView)finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'"));
      this.viewLoadRefreshNet = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onRefreshClicked(v);
        }
      });
    }

    @Override
    public void unbind()
    {
      // Guards against a second unbind on the same unbinder.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;
      target.mEmptyView = null;
      target.mEmptyContentContainer = null;
      target.mEmptyContent = null;
      target.noNetContainer = null;
      target.netSlowContainer = null;
      target.loadRefresh = null;
      target.loadRefreshNet = null;

      // The listeners are removed because each one refers to target, and the views would otherwise
      // keep the fragment reachable.
      viewLoadRefresh.setOnClickListener(null);
      viewLoadRefresh = null;
      viewLoadRefreshNet.setOnClickListener(null);
      viewLoadRefreshNet = null;

      this.target = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }
}
