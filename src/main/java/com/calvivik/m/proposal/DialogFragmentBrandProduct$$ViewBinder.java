/*
 * Wires a DialogFragmentBrandProduct's views to its fields and its click handling, and later
 * undoes that wiring. bind creates a BrandProductViewUnbinder. Its constructor looks up five views
 * in source, assigns them to the target, and hooks the confirm and close views to the target's
 * single onClick method. The unbinder keeps those two clickable views so that unbind can detach
 * their listeners. unbind then nulls every bound field and its own target reference.
 */
package com.calvivik.m.proposal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.ClearEditText;

// Generated code from Butter Knife. Do not modify!
public class DialogFragmentBrandProduct$$ViewBinder<T extends com.calvivik.m.proposal.DialogFragmentBrandProduct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new BrandProductViewUnbinder<>(target, finder, source);
  }

  protected static class BrandProductViewUnbinder<T extends com.calvivik.m.proposal.DialogFragmentBrandProduct> implements Unbinder {
    protected T target;

    private View confirmView;

    private View closeView;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is absent or the view has
     * another type. A layout missing any of these five ids therefore fails here instead of leaving
     * a null field behind.
     */
    protected BrandProductViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_confirm_choose, "field 'tv_confirm_choose' and method 'onClick'");
      target.tv_confirm_choose = finder.castView(view, R.id.tv_confirm_choose, "field 'tv_confirm_choose'");
      confirmView = view;
      // Both listeners call the same target.onClick, which tells the two buttons apart by view id.
      // The debouncing base class ignores a click that arrives before the previous one has been
      // handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rvAttatchProduct = finder.findRequiredViewAsType(source, R.id.rvAttatchProduct, "field 'rvAttatchProduct'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.tv_close_choose, "field 'tv_close_choose' and method 'onClick'");
      target.tv_close_choose = finder.castView(view, R.id.tv_close_choose, "field 'tv_close_choose'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.filter_edit_4_p = finder.findRequiredViewAsType(source, R.id.filter_edit_4_p, "field 'filter_edit_4_p'", ClearEditText.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, because the first call sets target to null at its
      // end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvTitle = null;
      target.tv_confirm_choose = null;
      target.rvAttatchProduct = null;
      target.tv_close_choose = null;
      target.filter_edit_4_p = null;

      confirmView.setOnClickListener(null);
      confirmView = null;

      closeView.setOnClickListener(null);
      closeView = null;
      this.target = null;
    }
  }
}
