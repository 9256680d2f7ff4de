/*
 * Binds six view fields of CancelAuthenticationActivity and sets two click listeners on them. The
 * countdown view calls onGetVCodeClicked and the step-0 button calls onStep0ButtonClicked. The
 * binding's constructor does every lookup, and unbind undoes them in one pass that can succeed
 * only once.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CancelAuthenticationActivity$$ViewBinder<T extends CancelAuthenticationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AuthenticationBinding<>(target, finder, source);
  }

  protected static class AuthenticationBinding<T extends CancelAuthenticationActivity> implements Unbinder {
    protected T target;

    /**
     * unbind sets the target's fields to null first, so these two references are what let it
     * remove the click listeners afterwards.
     */
    private View viewCountDownView;

    private View step0ButtonView;

    protected AuthenticationBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // view_count_down is stored as a plain View, so it needs no cast, unlike button_step0 below,
      // which is cast to Button.
      View view = finder.findRequiredView(source, R.id.view_count_down, "field 'view_count_down' and method 'onGetVCodeClicked'");
      target.view_count_down = view;
      viewCountDownView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGetVCodeClicked();
        }
      });
      target.view_step0 = finder.findRequiredView(source, R.id.view_step0, "field 'view_step0'");
      // The local view variable is reused for the second clickable view; the first is already
      // saved in viewCountDownView, so overwriting it loses nothing.
      view = finder.findRequiredView(source, R.id.button_step0, "field 'button_step0' and method 'onStep0ButtonClicked'");
      target.button_step0 = finder.castView(view, R.id.button_step0, "field 'button_step0'");
      step0ButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStep0ButtonClicked();
        }
      });
      // As with every required lookup, a missing id or a view of the wrong type throws, naming the
      // quoted field.
      target.text_view_vcode_hint = finder.findRequiredViewAsType(source, R.id.text_view_vcode_hint, "field 'text_view_vcode_hint'", TextView.class);
      target.text_view_title_hint = finder.findRequiredViewAsType(source, R.id.text_view_title_hint, "field 'text_view_title_hint'", TextView.class);
      target.edit_text_vc = finder.findRequiredViewAsType(source, R.id.edit_text_vc, "field 'edit_text_vc'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because target is cleared at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.view_count_down = null;
      target.view_step0 = null;
      target.button_step0 = null;
      target.text_view_vcode_hint = null;
      target.text_view_title_hint = null;
      target.edit_text_vc = null;

      // Detaching both listeners drops their captured reference to the activity.
      viewCountDownView.setOnClickListener(null);
      viewCountDownView = null;
      step0ButtonView.setOnClickListener(null);
      step0ButtonView = null;

      this.target = null;
    }
  }
}
