/*
 * Binds the single cardView field of CardServiceActivity. The unbinder's constructor finds the
 * required card_view in the source and casts it to CardServiceContent, and unbind clears that
 * field.
 */
package com.calvivik.m.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardServiceActivity$$ViewBinder<T extends CardServiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardServiceActivityUnbinder(target, finder, source);
  }

  protected static class CardServiceActivityUnbinder<T extends CardServiceActivity> implements Unbinder {
    protected T target;

    protected CardServiceActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardServiceContent.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means the bindings were already released, so a second unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.cardView = null;

      this.target = null;
    }
  }
}
