/*
 * Binds DialogFragmentChooseProduct's view pager and sliding tab layout to its fields, and clears
 * them again. bind returns an unbinder whose constructor looks both views up in source and throws
 * if either id is missing or has another type. unbind nulls both fields and then its own target
 * reference, so a second unbind throws.
 */
package com.calvivik.m.proposal;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

// Generated code from Butter Knife. Do not modify!
public class DialogFragmentChooseProduct$$ViewBinder<T extends com.calvivik.m.proposal.DialogFragmentChooseProduct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ChooseProductViewUnbinder<>(target, finder, source);
  }

  protected static class ChooseProductViewUnbinder<T extends com.calvivik.m.proposal.DialogFragmentChooseProduct> implements Unbinder {
    protected T target;

    protected ChooseProductViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_choose_product, "field 'mViewPager'", ViewPager.class);
      target.mSlidingTabLayout = finder.findRequiredViewAsType(source, R.id.tab_choose_product, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mViewPager = null;
      target.mSlidingTabLayout = null;

      this.target = null;
    }
  }
}
