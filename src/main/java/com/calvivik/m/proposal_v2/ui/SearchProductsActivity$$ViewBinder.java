/*
 * Wires the search screen's views to a SearchProductsActivity. bind builds an InnerUnbinder whose
 * constructor looks up every view at once, stores each one in the activity's fields and attaches
 * click listeners. unbind later reverses all of this. The cancel button, the search button and the
 * search field all send clicks to the activity's onViewClicked, so routing by id happens there.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.ClearEditText;

public class SearchProductsActivity$$ViewBinder<T extends SearchProductsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views, so that unbind can detach their listeners
   * after the activity's own fields are cleared.
   */
  protected static class InnerUnbinder<T extends SearchProductsActivity> implements Unbinder {
    protected T target;

    private View btnCancelView;

    private View btnSearchView;

    private View searchEditView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is not in the layout, and the text is used only in that
      // error message. castView likewise fails when the view cannot be assigned to the field type.
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      btnCancelView = view;
      // DebouncingOnClickListener drops a click that comes right after another one, so a double
      // tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
      target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
      btnSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
      target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
      searchEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails at once, because the first unbind sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCancel = null;
      target.btnSearch = null;
      target.searchView = null;
      target.toolbar = null;
      target.content = null;
      target.mProgressBar = null;

      btnCancelView.setOnClickListener(null);
      btnCancelView = null;
      btnSearchView.setOnClickListener(null);
      btnSearchView = null;
      searchEditView.setOnClickListener(null);
      searchEditView = null;

      this.target = null;
    }
  }
}
