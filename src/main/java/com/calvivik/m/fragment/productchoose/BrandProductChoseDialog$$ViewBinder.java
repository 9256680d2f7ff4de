/*
 * Connects a BrandProductChoseDialog to its inflated views. bind returns an unbinder whose
 * constructor looks up the title, list and two button views through the Finder and stores them in
 * the dialog's fields. It also sets click listeners on both buttons that pass the clicked view to
 * the dialog's onClick. unbind reverses this, nulling the fields and removing the listeners.
 */
package com.calvivik.m.fragment.productchoose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class BrandProductChoseDialog$$ViewBinder<T extends com.calvivik.m.fragment.productchoose.BrandProductChoseDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new DialogViewUnbinder<T>(target, finder, source);
  }

  protected static class DialogViewUnbinder<T extends com.calvivik.m.fragment.productchoose.BrandProductChoseDialog> implements Unbinder {
    protected T target;

    private View view2131558943;

    private View view2131558944;

    /**
     * findRequiredView fails when a view is missing, so the layout must hold all four ids; the
     * description strings name the field in that failure.
     */
    protected DialogViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_confirm_choose, "field 'tv_confirm_choose' and method 'onClick'");
      target.tv_confirm_choose = finder.castView(view, R.id.tv_confirm_choose, "field 'tv_confirm_choose'");
      // Kept so unbind can detach this listener later.
      view2131558943 = view;
      // DebouncingOnClickListener drops a click that arrives right after another, so a quick
      // double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rvAttatchProduct = finder.findRequiredViewAsType(source, R.id.rvAttatchProduct, "field 'rvAttatchProduct'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.tv_close_choose, "field 'tv_close_choose' and method 'onClick'");
      target.tv_close_choose = finder.castView(view, R.id.tv_close_choose, "field 'tv_close_choose'");
      view2131558944 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tv_confirm_choose = null;
      target.rvAttatchProduct = null;
      target.tv_close_choose = null;

      view2131558943.setOnClickListener(null);
      view2131558943 = null;
      view2131558944.setOnClickListener(null);
      view2131558944 = null;

      this.target = null;
    }
  }
}
