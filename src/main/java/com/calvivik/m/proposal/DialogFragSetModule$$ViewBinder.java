/*
 * Binds DialogFragSetModule's four views from the inflated source and routes clicks on its confirm
 * text and cancel image to the fragment's onClick. unbind clears the fields, detaches both click
 * listeners and drops the target, so it may be called only once after bind.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class DialogFragSetModule$$ViewBinder<T extends DialogFragSetModule> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new DialogFragSetModuleUnbinder<>(target, finder, source);
  }

  protected static class DialogFragSetModuleUnbinder<T extends DialogFragSetModule> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here, apart from the target's fields, so unbind can still
     * remove their listeners after the fields are nulled.
     */
    private View moduleSureView;

    private View cancelModuleView;

    protected DialogFragSetModuleUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tv_module_sure, "field 'tv_module_sure' and method 'onClick'");
      target.tv_module_sure = finder.castView(view, R.id.tv_module_sure, "field 'tv_module_sure'");
      moduleSureView = view;
      // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
      // next main-thread pass, so a fast double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_cancel_custome_module, "field 'iv_cancel_custome_module' and method 'onClick'");
      target.iv_cancel_custome_module = finder.castView(view, R.id.iv_cancel_custome_module, "field 'iv_cancel_custome_module'");
      cancelModuleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tv_custom_module = finder.findRequiredViewAsType(source, R.id.tv_custom_module, "field 'tv_custom_module'", TextView.class);
      target.wv_option = finder.findRequiredViewAsType(source, R.id.wv_option, "field 'wv_option'", WebView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because target was already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_module_sure = null;
      target.iv_cancel_custome_module = null;
      target.tv_custom_module = null;
      target.wv_option = null;

      // Removing the listeners releases the anonymous classes that capture target, so the views no
      // longer reference the fragment.
      moduleSureView.setOnClickListener(null);
      moduleSureView = null;
      cancelModuleView.setOnClickListener(null);
      cancelModuleView = null;

      this.target = null;
    }
  }
}
