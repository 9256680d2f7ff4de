/*
 * Binds the five view fields of a SpecProductLibSearchHistorys to views found by id in the source.
 * Every field except textEmpty is looked up with a type check against RecyclerView, LinearLayout,
 * ImageView or ProgressBar; textEmpty stays a plain View. No click listeners are attached, so
 * unbind only nulls the fields and the stored target.
 */
package com.calvivik.m.wiki.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SpecProductLibSearchHistorys$$ViewBinder<T extends SpecProductLibSearchHistorys> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SpecProductLibSearchHistorysUnbinder<>(target, finder, source);
  }

  protected static class SpecProductLibSearchHistorysUnbinder<T extends SpecProductLibSearchHistorys> implements Unbinder {
    protected T target;

    protected SpecProductLibSearchHistorysUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.recyclerHistorys = finder.findRequiredViewAsType(source, R.id.recycler_historys, "field 'recyclerHistorys'", RecyclerView.class);
      target.contents = finder.findRequiredViewAsType(source, R.id.contents, "field 'contents'", LinearLayout.class);
      // Uses findRequiredView without a type, which matches the View field.
      target.textEmpty = finder.findRequiredView(source, R.id.empty_view, "field 'textEmpty'");
      target.delete = finder.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because target is null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerHistorys = null;
      target.contents = null;
      target.textEmpty = null;
      target.delete = null;
      target.mProgressBar = null;

      this.target = null;
    }
  }
}
