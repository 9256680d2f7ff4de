/*
 * Wires the product search screen's views and retry click into a ProductSearchActivity. Calling
 * bind returns an Unbinder that holds the target until unbind is called. The constructor looks up
 * each required view in the source, casts it and assigns it to the matching activity field. It
 * also attaches the error label's click handler. unbind reverses all of this and may run only
 * once.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.view.DropDownMenu;

public class ProductSearchActivity$$ViewBinder<T extends ProductSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ProductSearchActivityBinding<>(target, finder, source);
  }

  /**
   * Holds the target for as long as the bindings are live; the null target left by unbind marks
   * them as cleared.
   */
  protected static class ProductSearchActivityBinding<T extends ProductSearchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept separately so that unbind can still detach the click listener after the activity's
     * mErrorLabel field has been nulled.
     */
    private View errorLabelView;

    protected ProductSearchActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mDropDownMenu = finder.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
      target.mSearchView = finder.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", ClearEditText.class);
      target.mActionBack = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mActionBack'", FrameLayout.class);
      target.mActionSearch = finder.findRequiredViewAsType(source, R.id.btn_search, "field 'mActionSearch'", FrameLayout.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
      // A single lookup serves both the field and the click handler, so its description names both
      // for the error raised when the view is missing.
      view = finder.findRequiredView(source, R.id.error_label, "field 'mErrorLabel' and method 'onClick'");
      target.mErrorLabel = (TextView) finder.castView(view, R.id.error_label, "field 'mErrorLabel'");
      errorLabelView = view;
      // The debouncing listener filters repeated clicks before it forwards one to the activity's
      // onClick, which restarts the category load.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because the target is set to null at the end of unbind, a second call fails here instead
      // of touching views that are already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDropDownMenu = null;
      target.mSearchView = null;
      target.mActionBack = null;
      target.mActionSearch = null;
      target.mProgressBar = null;
      target.mErrorLabel = null;

      // The listener is removed before the reference is dropped, so the view no longer holds the
      // anonymous listener, which refers back to the target.
      errorLabelView.setOnClickListener(null);
      errorLabelView = null;

      this.target = null;
    }
  }
}
