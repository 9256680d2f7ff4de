/*
 * Binds CardHonourActivity's cardView to the card_view view found in a source, and returns an
 * Unbinder that later clears that field.
 */
package com.calvivik.m.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardHonourActivity$$ViewBinder<T extends CardHonourActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardHonourActivityBinding<T>(target, finder, source);
  }

  protected static class CardHonourActivityBinding<T extends CardHonourActivity> implements Unbinder {
    protected T target;

    protected CardHonourActivityBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardHonourContent.class);
    }

    @Override
    public void unbind() {
      // Unbind works only once: target is nulled at the end, so a second call throws instead of
      // silently doing nothing.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target.cardView = null;

      this.target = null;
    }
  }
}
