/*
 * Butter Knife binder for HomeProposalContainer. bind() creates a HomeProposalBinding, which finds
 * the search label and search box in the source, assigns them to the target's fields and routes
 * both clicks to onViewClicked. unbind() clears the fields and listeners, and it may be called
 * only once.
 */
package com.calvivik.m.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class HomeProposalContainer$$ViewBinder<T extends com.calvivik.m.homepage.HomeProposalContainer> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new HomeProposalBinding<T>(target, finder, source);
  }

  protected static class HomeProposalBinding<T extends com.calvivik.m.homepage.HomeProposalContainer> implements Unbinder {
    protected T target;

    private View viewSearchLabel;

    private View viewSearchView;

    protected HomeProposalBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Throws, naming the field and method in the message, if the view is missing from the
      // source. Because of this, binding must come after the layout is inflated.
      view = finder.findRequiredView(source, R.id.search_label, "field 'searchLabel' and method 'onViewClicked'");
      target.searchLabel = finder.castView(view, R.id.search_label, "field 'searchLabel'");
      viewSearchLabel = view;
      // Butter Knife's debouncing listener folds rapid repeat clicks into one call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
      target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
      viewSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    /**
     * A second unbind throws, because target is set to null at the end of the first one. Detaching
     * the click listeners stops the views from holding on to the target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchLabel = null;
      target.searchView = null;

      viewSearchLabel.setOnClickListener(null);
      viewSearchLabel = null;
      viewSearchView.setOnClickListener(null);
      viewSearchView = null;

      this.target = null;
    }
  }
}
