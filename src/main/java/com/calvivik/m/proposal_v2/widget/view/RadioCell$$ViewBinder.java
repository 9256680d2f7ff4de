/*
 * Binds RadioCell's three view fields by id and clears them again. bind returns an InnerUnbinder
 * whose constructor looks up each required view from the source and assigns it to the cell. unbind
 * nulls the fields and may run only once.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class RadioCell$$ViewBinder<T extends RadioCell> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound cell until unbind; a null target marks the bindings as already released.
   */
  protected static class InnerUnbinder<T extends RadioCell> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.radioText = finder.findRequiredViewAsType(source, R.id.radioText, "field 'radioText'", TextView.class);
      // The field named radio is filled from the radioCell id, not an id called radio.
      target.radio = finder.findRequiredViewAsType(source, R.id.radioCell, "field 'radio'", RelativeLayout.class);
      target.radioSub = finder.findRequiredViewAsType(source, R.id.radioSub, "field 'radioSub'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.radioText = null;
      target.radio = null;
      target.radioSub = null;

      this.target = null;
    }
  }
}
