/*
 * Binds the views of ActChooseMasterProduct by id and routes clicks on the close view to its
 * onClick, returning an Unbinder that later undoes both. bind only builds the unbinder, whose
 * constructor does every lookup against source, so the layout must already be set when bind runs.
 */
package com.calvivik.m.proposal;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class ActChooseMasterProduct$$ViewBinder<T extends ActChooseMasterProduct> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ChooseMasterProductUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable view so unbind can clear the fields and detach the
   * listener; a null target means the bindings are already cleared, so a second unbind throws.
   */
  protected static class ChooseMasterProductUnbinder<T extends ActChooseMasterProduct> implements Unbinder {
    protected T target;

    private View viewCloseMaster;

    protected ChooseMasterProductUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an error naming the quoted field and method when the layout
      // has no view with this id, so a renamed id surfaces at bind time rather than on first use.
      view = finder.findRequiredView(source, R.id.tv_close_master, "field 'tv_close_master' and method 'onClick'");
      target.tv_close_master = finder.castView(view, R.id.tv_close_master, "field 'tv_close_master'");
      viewCloseMaster = view;
      // The debouncing listener ignores further clicks until the main thread has finished with the
      // current one, so a quick double tap normally reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_choose_product, "field 'mViewPager'", ViewPager.class);
      target.mSlidingTabLayout = finder.findRequiredViewAsType(source, R.id.tab_choose_product, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
      target.mIvBack = finder.findRequiredViewAsType(source, R.id.masterProduct_toolbar_back, "field 'mIvBack'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_close_master = null;
      target.mViewPager = null;
      target.mSlidingTabLayout = null;
      target.mIvBack = null;

      viewCloseMaster.setOnClickListener(null);
      viewCloseMaster = null;

      this.target = null;
    }
  }
}
