/*
 * Wires an ExplainWindow to its inflated layout. bind creates a ViewUnbinder whose constructor
 * looks up each required view by id, casts it, stores it in the target's fields, and attaches a
 * debounced click handler to the header-right view that calls onViewClicked. unbind reverses this
 * by nulling every field and detaching the listener, and it succeeds only once per bind.
 */
package com.calvivik.m.wiki;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.EBTProgress;
import com.calvivik.m.widget.SubTitleView;

public class ExplainWindow$$ViewBinder<T extends ExplainWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ExplainWindow$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the clicked view so that unbind can clear exactly what the constructor
   * set.
   */
  protected static class ViewUnbinder<T extends ExplainWindow> implements Unbinder {
    protected T target;

    private View viewDialogHeaderRight;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
      target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", EBTProgress.class);
      target.message = finder.findRequiredView(source, R.id.message, "field 'message'");
      target.title1 = finder.findRequiredViewAsType(source, R.id.title1, "field 'title1'", SubTitleView.class);
      // The view is first looked up untyped so the same reference can be cast into the field and
      // also kept for removing its listener later.
      view = finder.findRequiredView(source, R.id.dialog_header_right, "field 'dialogHeaderRight' and method 'onViewClicked'");
      target.dialogHeaderRight = (ImageView) finder.castView(view, R.id.dialog_header_right, "field 'dialogHeaderRight'");
      viewDialogHeaderRight = view;
      // DebouncingOnClickListener drops rapid repeat taps, so a double tap reaches onViewClicked
      // only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.refImg = finder.findRequiredViewAsType(source, R.id.ref_img, "field 'refImg'", ImageView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webview = null;
      target.loading = null;
      target.message = null;
      target.title1 = null;
      target.dialogHeaderRight = null;
      target.refImg = null;
      target.toolbar = null;

      viewDialogHeaderRight.setOnClickListener(null);
      viewDialogHeaderRight = null;

      this.target = null;
    }
  }
}
