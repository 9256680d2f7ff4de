/*
 * Binds the activity's layout views into its fields and later clears them. bind hands the work to
 * an InnerUnbinder, whose constructor looks up each view by id in source through the Finder, as a
 * required view of the field's type, passing a field description for error reporting. unbind sets
 * the same nine fields to null and then drops its target reference, so it can run only once.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.widget.common.TopBar;

/**
 * bind does all its work in the InnerUnbinder constructor and returns that unbinder for the caller
 * to keep until the views should be released.
 */
public class MainProductActivity$$ViewBinder<T extends MainProductActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainProductActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTopBar = finder.findRequiredViewAsType(source, R.id.main_product_topBar, "field 'mTopBar'", TopBar.class);
      target.mTabProduct = finder.findRequiredViewAsType(source, R.id.main_product_tab_1, "field 'mTabProduct'", TextView.class);
      target.mTabBrand = finder.findRequiredViewAsType(source, R.id.main_product_tab_2, "field 'mTabBrand'", RelativeLayout.class);
      target.mTabBrandText = finder.findRequiredViewAsType(source, R.id.main_product_tab_2_content, "field 'mTabBrandText'", TextView.class);
      target.mTabBrandLogo = finder.findRequiredViewAsType(source, R.id.main_product_tab_2_logo, "field 'mTabBrandLogo'", ImageView.class);
      target.mContainer = finder.findRequiredViewAsType(source, R.id.main_product_container, "field 'mContainer'", FrameLayout.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.main_product_pager, "field 'mViewPager'", ViewPager.class);
      target.mIndicatorLayout = finder.findRequiredViewAsType(source, R.id.main_product_indicator_container, "field 'mIndicatorLayout'", LinearLayout.class);
      // mIndicator is looked up without a type argument, so it binds as a plain View.
      target.mIndicator = finder.findRequiredView(source, R.id.main_product_indicator, "field 'mIndicator'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTopBar = null;
      target.mTabProduct = null;
      target.mTabBrand = null;
      target.mTabBrandText = null;
      target.mTabBrandLogo = null;
      target.mContainer = null;
      target.mViewPager = null;
      target.mIndicatorLayout = null;
      target.mIndicator = null;

      // Cleared last so the check above rejects any later call.
      this.target = null;
    }
  }
}
