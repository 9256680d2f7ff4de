/*
 * Butter Knife binder for PerformanceView. It finds six TextViews by id as typed views and the
 * content RelativeLayout, then assigns each to its field on the target. A debounced listener sends
 * taps on the content layout to onContentClick. unbind() nulls every field and the listener, and
 * it may be called only once.
 */
package com.calvivik.m.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class PerformanceView$$ViewBinder<T extends com.calvivik.m.homepage.PerformanceView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PerformanceBinding<T>(target, finder, source);
  }

  protected static class PerformanceBinding<T extends com.calvivik.m.homepage.PerformanceView> implements Unbinder {
    protected T target;

    private View viewContent;

    protected PerformanceBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing or the view is not a TextView.
      target.performanceTitle = finder.findRequiredViewAsType(source, R.id.performance_title, "field 'performanceTitle'", TextView.class);
      target.FYPCount = finder.findRequiredViewAsType(source, R.id.FYP_count, "field 'FYPCount'", TextView.class);
      target.FYCCount = finder.findRequiredViewAsType(source, R.id.FYC_count, "field 'FYCCount'", TextView.class);
      target.newcatractCount = finder.findRequiredViewAsType(source, R.id.newcatractCount, "field 'newcatractCount'", TextView.class);
      target.checkInCount = finder.findRequiredViewAsType(source, R.id.checkInCount, "field 'checkInCount'", TextView.class);
      target.issueCount = finder.findRequiredViewAsType(source, R.id.issueCount, "field 'issueCount'", TextView.class);
      // The content view needs both a field and a click listener, so it is found untyped first and
      // then cast for the field.
      View view = finder.findRequiredView(source, R.id.content, "field 'mContent' and method 'onContentClick'");
      target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
      viewContent = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // onContentClick takes no arguments, so the clicked view is dropped here.
          target.onContentClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target becomes null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.performanceTitle = null;
      target.FYPCount = null;
      target.FYCCount = null;
      target.newcatractCount = null;
      target.checkInCount = null;
      target.issueCount = null;
      target.mContent = null;

      viewContent.setOnClickListener(null);
      viewContent = null;

      this.target = null;
    }
  }
}
