/*
 * Binds the introduction text field, the tip label, the save button and the root layout of
 * CardIntroductionActivity, and routes save clicks to its onViewClicked. The binding keeps the
 * save view so that unbind can remove its listener after nulling the activity's fields.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardIntroductionActivity$$ViewBinder<T extends CardIntroductionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardIntroductionActivityBinding<>(target, finder, source);
  }

  protected static class CardIntroductionActivityBinding<T extends CardIntroductionActivity> implements Unbinder {
    protected T target;

    private View actionSaveView;

    protected CardIntroductionActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.etIntroduction = finder.findRequiredViewAsType(source, R.id.et_introduction, "field 'etIntroduction'", EditText.class);
      target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
      // The save view is looked up untyped, cast for the field and stored, so one instance serves
      // both the field and the click listener.
      view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave' and method 'onViewClicked'");
      target.actionSave = (Button) finder.castView(view, R.id.action_save, "field 'actionSave'");
      actionSaveView = view;
      // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
      // been handled, so a quick double tap does not send two save requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etIntroduction = null;
      target.tips = null;
      target.actionSave = null;
      target.itemRoot = null;

      actionSaveView.setOnClickListener(null);
      actionSaveView = null;

      this.target = null;
    }
  }
}
