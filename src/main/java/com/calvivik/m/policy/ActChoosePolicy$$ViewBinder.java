/*
 * Wires the views of ActChoosePolicy. The unbinder's constructor finds ten views by id and stores
 * them in the activity's fields. It also gives three of them, the cancel button, the search button
 * and the filter toggle, a debouncing click listener that forwards to onViewClicked. The unbinder
 * keeps its own references to those three views, so unbind can detach their listeners after
 * clearing the activity's fields. Because the target is nulled at the end, unbind can run only
 * once and a second call throws.
 */
package com.calvivik.m.policy;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class ActChoosePolicy$$ViewBinder<T extends ActChoosePolicy> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ChoosePolicyUnbinder<>(target, finder, source);
  }

  protected static class ChoosePolicyUnbinder<T extends ActChoosePolicy> implements Unbinder {
    protected T target;

    /**
     * Private copies of the clickable views, used only by unbind to remove their listeners.
     */
    private View cancelView;

    private View btnToSearchView;

    private View toFilterView;

    /**
     * target is final because the anonymous click listeners capture it.
     */
    protected ChoosePolicyUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is missing; the message names both the field and the
      // method the view feeds.
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
      // castView converts the found view to the field's declared type, which is FrameLayout for
      // btnCancel.
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      cancelView = view;
      // DebouncingOnClickListener ignores further clicks on bound views until the main thread
      // re-enables them, so a quick double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_to_search, "field 'btnToSearch' and method 'onViewClicked'");
      target.btnToSearch = finder.castView(view, R.id.btn_to_search, "field 'btnToSearch'");
      btnToSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.slidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
      view = finder.findRequiredView(source, R.id.to_filter, "field 'toFilter' and method 'onViewClicked'");
      // toFilter is declared as a CheckBox in the activity, so castView casts to that type.
      target.toFilter = finder.castView(view, R.id.to_filter, "field 'toFilter'");
      toFilterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.filterContainer = finder.findRequiredViewAsType(source, R.id.filter_container, "field 'filterContainer'", LinearLayout.class);
      target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
      // The footer buttons get no click binding here; the activity attaches its own throttled
      // handlers to them.
      target.btnNegative = finder.findRequiredViewAsType(source, R.id.dialog_footer_negative, "field 'btnNegative'", Button.class);
      target.btnPositive = finder.findRequiredViewAsType(source, R.id.dialog_footer_positive, "field 'btnPositive'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCancel = null;
      target.tvTitle = null;
      target.btnToSearch = null;
      target.slidingTabLayout = null;
      target.viewPager = null;
      target.toFilter = null;
      target.filterContainer = null;
      target.listContainer = null;
      target.btnNegative = null;
      target.btnPositive = null;

      // Listeners are removed through the saved views because the activity's fields are already
      // null at this point.
      cancelView.setOnClickListener(null);
      cancelView = null;
      btnToSearchView.setOnClickListener(null);
      btnToSearchView = null;
      toFilterView.setOnClickListener(null);
      toFilterView = null;

      this.target = null;
    }
  }
}
