/*
 * Binds the fragment's view fields to views found by id in the given source, and routes clicks on
 * three of those views to the fragment's onViewClicked. bind hands all the work to an
 * AttachmentUnbinder. Its constructor performs every lookup through the Finder, and required
 * lookups fail if a view is missing. unbind later nulls those fields, detaches the listeners and
 * may run only once.
 */
package com.calvivik.m.customer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.EBTProgress;

public class FragmentCustomerAttachment$$ViewBinder<T extends FragmentCustomerAttachment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AttachmentUnbinder<>(target, finder, source);
  }

  protected static class AttachmentUnbinder<T extends FragmentCustomerAttachment> implements Unbinder {
    protected T target;

    /**
     * These three fields hold only the views that received a click listener, so unbind can detach
     * those listeners again.
     */
    private View view2131296395;

    private View view2131296802;

    private View view2131296801;

    protected AttachmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for each clickable view, so each must be saved to its field before the
      // next lookup overwrites it.
      View view;
      target.mListView = finder.findRequiredViewAsType(source, R.id.lv_content, "field 'mListView'", ListView.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      // The view is found as a plain View and cast afterwards, so the same reference serves both
      // the typed field and the click listener.
      view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'onViewClicked'");
      target.mEmptyButton = (Button) finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
      view2131296395 = view;
      // All three listeners forward to one onViewClicked, which tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onViewClicked'");
      target.loadRefreshNet = (TextView) finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'");
      view2131296802 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onViewClicked'");
      target.loadRefresh = (TextView) finder.castView(view, R.id.load_refresh, "field 'loadRefresh'");
      view2131296801 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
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
      // A null target marks the bindings as already cleared, so a second unbind throws instead of
      // running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;
      target.loadRefreshNet = null;
      target.loadRefresh = null;
      target.progress = null;

      // Removing each listener drops the view's reference to the anonymous listener, which holds
      // target.
      view2131296395.setOnClickListener(null);
      view2131296395 = null;
      view2131296802.setOnClickListener(null);
      view2131296802 = null;
      view2131296801.setOnClickListener(null);
      view2131296801 = null;

      this.target = null;
    }
  }
}
