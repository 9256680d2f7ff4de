/*
 * Assigns CardIntroductionView's root layout and introduction text view by id on bind, and nulls
 * both on unbind. Both lookups are required, so a layout missing either id fails at bind time. No
 * listeners are attached.
 */
package com.calvivik.m.users;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardIntroductionView$$ViewBinder<T extends CardIntroductionView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardIntroductionBinding<>(target, finder, source);
  }

  protected static class CardIntroductionBinding<T extends CardIntroductionView> implements Unbinder {
    protected T target;

    protected CardIntroductionBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
      target.carddataIntroduction = finder.findRequiredViewAsType(source, R.id.carddata_introduction, "field 'carddataIntroduction'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind works once per binding; a second call throws because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemRoot = null;
      target.carddataIntroduction = null;

      this.target = null;
    }
  }
}
