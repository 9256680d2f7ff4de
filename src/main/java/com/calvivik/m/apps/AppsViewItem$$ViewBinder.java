/*
 * Connects AppsViewItem's img, txt and badgeView fields to their views, and clears them on unbind.
 */
package com.calvivik.m.apps;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.customer.view.BadgeView;

public class AppsViewItem$$ViewBinder<T extends AppsViewItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AppsViewItem$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends AppsViewItem> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequiredViewAsType call needs the view to exist and have the given type. The
      // quoted field name is used in the error if the lookup fails.
      target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
      target.txt = finder.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
      target.badgeView = finder.findRequiredViewAsType(source, R.id.badge_view, "field 'badgeView'", BadgeView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind may run only once. A second call throws, because target was set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.img = null;
      target.txt = null;
      target.badgeView = null;

      // Dropping the target reference lets the item view be collected after unbinding.
      this.target = null;
    }
  }
}
