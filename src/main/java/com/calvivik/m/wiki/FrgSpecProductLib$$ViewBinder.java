/*
 * Connects FrgSpecProductLib's annotated fields to views found in source, routes clicks on
 * title_right and search_view to onViewClicked, and undoes all of it in unbind. Binding fails if
 * any of the six required ids is missing, and click listeners are debounced so rapid repeat taps
 * are dropped. The binding keeps its own references to the two clickable views so unbind can
 * detach their listeners after the target fields are nulled.
 */
package com.calvivik.m.wiki;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class FrgSpecProductLib$$ViewBinder<T extends FrgSpecProductLib> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FrgSpecProductLibBinding<>(target, finder, source);
  }

  protected static class FrgSpecProductLibBinding<T extends FrgSpecProductLib> implements Unbinder {
    protected T target;

    private View titleRightView;

    private View searchViewView;

    protected FrgSpecProductLibBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      View view;
      // One lookup serves both the field and the click handler; the description names both uses so
      // a missing view reports each of them.
      view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onViewClicked'");
      target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
      titleRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
      target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
      searchViewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.errorLabel = finder.findRequiredViewAsType(source, R.id.error_label, "field 'errorLabel'", TextView.class);
      target.contentContainer = finder.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
    }

    /**
     * Can run only once: a second call finds target null and throws. Clearing the listeners stops
     * the views from calling back into the target.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.titleRight = null;
      target.toolbar = null;
      target.searchView = null;
      target.errorLabel = null;
      target.contentContainer = null;

      titleRightView.setOnClickListener(null);
      titleRightView = null;
      searchViewView.setOnClickListener(null);
      searchViewView = null;

      this.target = null;
    }
  }
}
