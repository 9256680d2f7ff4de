/*
 * Binds FrgWikiMain's single FrameLayout field main from source, failing if the id is absent, and
 * clears it on unbind.
 */
package com.calvivik.m.wiki;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class FrgWikiMain$$ViewBinder<T extends FrgWikiMain> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FrgWikiMainBinding<>(target, finder, source);
  }

  protected static class FrgWikiMainBinding<T extends FrgWikiMain> implements Unbinder {
    protected T target;

    protected FrgWikiMainBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.main = finder.findRequiredViewAsType(source, R.id.main, "field 'main'", FrameLayout.class);
    }

    /**
     * A second unbind throws because target is already null.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.main = null;

      this.target = null;
    }
  }
}
