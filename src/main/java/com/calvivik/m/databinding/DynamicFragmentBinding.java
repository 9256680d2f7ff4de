/*
 * Declares the data-binding class for the fragment_dynamic layout. It holds final references to
 * the layout's views and two protected bound variables, a UserInfo and a DynamicFragment, whose
 * setters a subclass implements. The static inflate methods go through DataBindingUtil, which
 * builds the concrete binding for that layout and returns it cast to this type. The one-argument
 * form passes the default DataBindingComponent. Each view is assigned once in the constructor and
 * stays the same for the binding's whole life.
 */
package com.calvivik.m.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.homepage.ActiveView;
import com.calvivik.m.homepage.DynamicFragment;
import com.calvivik.m.homepage.HomeProposalContainer;
import com.calvivik.m.homepage.PerformanceView;
import com.calvivik.m.homepage.ProductSearchListView;
import com.calvivik.m.view.CircleImageView;

public abstract class DynamicFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ActiveView activeContent;

  @NonNull
  public final AppBarLayout appLayout;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView newMessageView;

  @NonNull
  public final HomeProposalContainer opportunityContent;

  @NonNull
  public final PerformanceView performanceContent;

  @NonNull
  public final ProductSearchListView searchList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written only by setUserInfo in the subclass, and may be null because that setter accepts null.
   */
  protected UserInfo mUserInfo;

  /**
   * Target of the menu button's click listener once bindings run, and may be null.
   */
  protected DynamicFragment mFragment;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects the subclass watches. Every
   * view argument must already be found in the inflated root before this is called.
   */
  protected DynamicFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageButton menuButton, ActiveView activeContent, AppBarLayout appLayout,
      CircleImageView avatarView, TextView statusText, LinearLayout container,
      CoordinatorLayout coordinatorLayout, ImageView newMessageView,
      HomeProposalContainer opportunityContent, PerformanceView performanceContent,
      ProductSearchListView searchList, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuButton = menuButton;
    this.activeContent = activeContent;
    this.appLayout = appLayout;
    this.avatarView = avatarView;
    this.statusText = statusText;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.newMessageView = newMessageView;
    this.opportunityContent = opportunityContent;
    this.performanceContent = performanceContent;
    this.searchList = searchList;
    this.toolbar = toolbar;
  }

  /**
   * FragmentDynamicBindingImpl stores the value, sets its dirty bit and schedules a rebind, so
   * views update later rather than inside the call.
   */
  public abstract void setUserInfo(@Nullable UserInfo userInfo);

  public abstract void setFragment(@Nullable DynamicFragment fragment);

  @NonNull
  public static DynamicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DynamicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToParent false, the root view is attached to nothing, so the
    // caller must add getRoot() to its own hierarchy.
    return (DynamicFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_dynamic, null, false, bindingComponent);
  }
}
