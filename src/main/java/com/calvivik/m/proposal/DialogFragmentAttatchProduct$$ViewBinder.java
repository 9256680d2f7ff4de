/*
 * Binds the attach-product dialog's view fields to views looked up by ID in the given source, and
 * routes clicks on the close view to the fragment's onClick. Binding happens in the unbinder's
 * constructor, so bind both applies the bindings and returns the object that later reverses them.
 * unbind nulls every bound field, removes the click listener and clears the target, and may be
 * called only once.
 */
package com.calvivik.m.proposal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class DialogFragmentAttatchProduct$$ViewBinder<T extends DialogFragmentAttatchProduct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ProductViewUnbinder<>(target, finder, source);
  }

  protected static class ProductViewUnbinder<T extends DialogFragmentAttatchProduct> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.tv_close_master so unbind can still detach its listener after that
     * field has been nulled.
     */
    private View closeMasterView;

    protected ProductViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      // This is a required lookup, so a layout without this ID makes binding fail instead of
      // leaving the field null.
      view = finder.findRequiredView(source, R.id.tv_close_master, "field 'tv_close_master' and method 'onClick'");
      target.tv_close_master = (TextView) finder.castView(view, R.id.tv_close_master, "field 'tv_close_master'");
      closeMasterView = view;
      // The debouncing listener collapses rapid repeated taps into a single onClick call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.progressBarLoadinglist = finder.findRequiredViewAsType(source, R.id.progressBarLoadinglist, "field 'progressBarLoadinglist'", ProgressBar.class);
      target.rvAttatchProduct = finder.findRequiredViewAsType(source, R.id.rvAttatchProduct, "field 'rvAttatchProduct'", RecyclerView.class);
      target.emptyPageLayout = finder.findRequiredViewAsType(source, R.id.empty_page_layout, "field 'emptyPageLayout'", RelativeLayout.class);
      target.image_back = finder.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means bindings were already cleared, so a second unbind throws rather than
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tv_close_master = null;
      target.progressBarLoadinglist = null;
      target.rvAttatchProduct = null;
      target.emptyPageLayout = null;
      target.image_back = null;

      // Removing the listener stops the view from calling back into a fragment whose fields are
      // now null.
      closeMasterView.setOnClickListener(null);
      closeMasterView = null;

      this.target = null;
    }
  }
}
