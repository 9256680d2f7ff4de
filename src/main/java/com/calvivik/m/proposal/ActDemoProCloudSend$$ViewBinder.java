/*
 * Binds ActDemoProCloudSend's views: two text views are assigned to fields, while the close button
 * and the send row are each assigned to a field and given a debounced click listener that calls
 * closeWindow or btnSendProposal on the activity. InnerUnbinder keeps its own references to those
 * two views so unbind can clear both listeners after nulling the fields, and a repeated unbind
 * throws IllegalStateException.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActDemoProCloudSend$$ViewBinder<T extends ActDemoProCloudSend> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActDemoProCloudSend> implements Unbinder {
    protected T target;

    private View closeView;

    private View sendView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tv_customer_name = finder.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tv_customer_name'", TextView.class);
      target.tv_suffix = finder.findRequiredViewAsType(source, R.id.tv_suffix, "field 'tv_suffix'", TextView.class);
      // The single local view variable is reused: it holds the close button until its listener is
      // attached, then is reassigned to the send row.
      view = finder.findRequiredView(source, R.id.btnCloseSend, "field 'btnCloseSend' and method 'closeWindow'");
      target.btnCloseSend = (Button) finder.castView(view, R.id.btnCloseSend, "field 'btnCloseSend'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeWindow(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_sendProposal, "field 'll_sendProposal' and method 'btnSendProposal'");
      target.ll_sendProposal = (LinearLayout) finder.castView(view, R.id.ll_sendProposal, "field 'll_sendProposal'");
      sendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btnSendProposal(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Clearing target at the end makes this check reject any second call; listeners are removed
      // through closeView and sendView because the activity fields are nulled first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_customer_name = null;
      target.tv_suffix = null;
      target.btnCloseSend = null;
      target.ll_sendProposal = null;

      closeView.setOnClickListener(null);
      closeView = null;
      sendView.setOnClickListener(null);
      sendView = null;

      this.target = null;
    }
  }
}
