/*
 * Finds the seven views that CardHonourView needs and assigns them to its fields, then nulls them
 * on unbind. bind creates a CardHonourBinding whose constructor does every lookup up front, so a
 * missing or mistyped id fails when the view is bound rather than later. No click listeners are
 * attached here, so unbind only has to clear the fields and the stored target.
 */
package com.calvivik.m.users;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardHonourView$$ViewBinder<T extends CardHonourView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardHonourBinding<>(target, finder, source);
  }

  protected static class CardHonourBinding<T extends CardHonourView> implements Unbinder {
    protected T target;

    protected CardHonourBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.honourTitle = finder.findRequiredViewAsType(source, R.id.honour_title, "field 'honourTitle'", TextView.class);
      target.honourDate = finder.findRequiredViewAsType(source, R.id.honour_date, "field 'honourDate'", TextView.class);
      target.honourContent = finder.findRequiredViewAsType(source, R.id.honour_content, "field 'honourContent'", TextView.class);
      target.honourImg = finder.findRequiredViewAsType(source, R.id.honour_img, "field 'honourImg'", ImageView.class);
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
      target.ll = finder.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
      // The divider is kept as a plain View because update only toggles its visibility.
      target.headerDivider = finder.findRequiredView(source, R.id.header_divider, "field 'headerDivider'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.honourTitle = null;
      target.honourDate = null;
      target.honourContent = null;
      target.honourImg = null;
      target.itemRoot = null;
      target.ll = null;
      target.headerDivider = null;

      this.target = null;
    }
  }
}
