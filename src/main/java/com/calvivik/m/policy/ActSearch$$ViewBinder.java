/*
 * Wires the views of ActSearch. The unbinder's constructor finds six views by id and stores them
 * in the activity's fields. It also gives the cancel button, the search button and the input field
 * a debouncing listener that calls onViewClicked. It keeps those three views so unbind can remove
 * their listeners after the activity's fields are nulled. The target is cleared last, so unbind
 * runs once and a second call throws.
 */
package com.calvivik.m.policy;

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

public class ActSearch$$ViewBinder<T extends ActSearch> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SearchUnbinder<>(target, finder, source);
  }

  protected static class SearchUnbinder<T extends ActSearch> implements Unbinder {
    protected T target;

    /**
     * Private copies used only by unbind to detach the listeners.
     */
    private View btnCancelView;

    private View btnSearchView;

    private View searchInputView;

    protected SearchUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      btnCancelView = view;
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
      // The text field is clickable too; onViewClicked has an empty case for it.
      view = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
      // castView converts the view to ClearEditText, the field's declared type.
      target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
      searchInputView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // Toolbar, content and progress bar are bound without listeners.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCancel = null;
      target.btnSearch = null;
      target.searchView = null;
      target.toolbar = null;
      target.content = null;
      target.mProgressBar = null;

      // Each saved view is non-null here, because the constructor would have thrown on a missing
      // id.
      btnCancelView.setOnClickListener(null);
      btnCancelView = null;
      btnSearchView.setOnClickListener(null);
      btnSearchView = null;
      searchInputView.setOnClickListener(null);
      searchInputView = null;

      this.target = null;
    }
  }
}
