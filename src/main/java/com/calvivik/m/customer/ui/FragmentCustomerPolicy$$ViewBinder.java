/*
 * Binds the policy fragment's views. The constructor looks up eight required views by id, assigns
 * them to the fragment's fields, and routes clicks on the empty button and the two retry views to
 * onViewClicked. The binder holds references to those three clickable views so that unbind can
 * detach their listeners after nulling the fragment's fields. unbind is valid only once per
 * binding.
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

public class FragmentCustomerPolicy$$ViewBinder<T extends FragmentCustomerPolicy> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Returns a new binder on each call. The fragment keeps it and calls unbind when its view is
    // destroyed.
    return new CustomerPolicyBinder<>(target, finder, source);
  }

  protected static class CustomerPolicyBinder<T extends FragmentCustomerPolicy> implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null and checks it to reject a second call.
     */
    protected T target;

    private View emptyButtonView;

    private View loadRefreshNetView;

    private View loadRefreshView;

    protected CustomerPolicyBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Every lookup here is required: if the layout lacks one of these ids, binding throws, and
      // the quoted field name appears in the message.
      target.customerActivePolicyList = finder.findRequiredViewAsType(source, R.id.customer_active_policy_list, "field 'customerActivePolicyList'", ListView.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      // Looked up as a plain View because it is both cast into the fragment's Button field and
      // given a click listener.
      view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'onViewClicked'");
      target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
      this.emptyButtonView = view;
      // Debouncing drops rapid repeat clicks, then forwards the clicked view to the fragment's
      // handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onViewClicked'");
      target.loadRefreshNet = finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'");
      this.loadRefreshNetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onViewClicked'");
      target.loadRefresh = finder.castView(view, R.id.load_refresh, "field 'loadRefresh'");
      this.loadRefreshView = view;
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
      // Guards against a double unbind, which would otherwise reach the already-null view fields
      // below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.customerActivePolicyList = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;
      target.loadRefreshNet = null;
      target.loadRefresh = null;
      target.progress = null;

      // Removing the listeners releases the anonymous listener objects, which hold a reference to
      // the fragment.
      emptyButtonView.setOnClickListener(null);
      emptyButtonView = null;
      loadRefreshNetView.setOnClickListener(null);
      loadRefreshNetView = null;
      loadRefreshView.setOnClickListener(null);
      loadRefreshView = null;

      this.target = null;
    }
  }
}
