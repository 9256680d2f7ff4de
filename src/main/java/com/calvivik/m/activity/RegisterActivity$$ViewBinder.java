/*
 * Connects a RegisterActivity to its layout: bind creates an unbinder whose constructor looks up
 * each required view by id and stores it in the activity's fields. It also routes clicks on the
 * next and get-code buttons through debounced listeners to the activity's onClick. unbind reverses
 * this by nulling the activity fields, removing the two click listeners and dropping the target,
 * so each binding can be undone once.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new RegisterActivity$$ViewBinder.ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the next button's view apart from the activity field, so unbind can still detach its
     * click listener after that field is cleared.
     */
    private View btnNextView;

    private View btnGetcodeView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string goes into the error that findRequiredView raises when the id is
      // absent, so a missing view fails here, at bind time, instead of later as a null field.
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
      target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
      btnNextView = view;
      // DebouncingOnClickListener drops a click that arrives while a previous one is still
      // pending, so a quick double tap does not run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'onClick'");
      target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
      btnGetcodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
      target.et_code = finder.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
      target.et_pwd = finder.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
      target.mRegisterProgress = finder.findRequiredViewAsType(source, R.id.register_progress, "field 'mRegisterProgress'", ProgressBar.class);
      target.mCheckTerms = finder.findRequiredViewAsType(source, R.id.cb_terms, "field 'mCheckTerms'", CheckBox.class);
      target.mTermsLabel = finder.findRequiredViewAsType(source, R.id.terms_label, "field 'mTermsLabel'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of this method, so a second call fails here rather than
      // touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_next = null;
      target.btn_getcode = null;
      target.et_phone = null;
      target.et_code = null;
      target.et_pwd = null;
      target.mRegisterProgress = null;
      target.mCheckTerms = null;
      target.mTermsLabel = null;

      // The listeners are cleared before the references are dropped, so these views no longer hold
      // the anonymous listeners that capture the target.
      btnNextView.setOnClickListener(null);
      btnNextView = null;
      btnGetcodeView.setOnClickListener(null);
      btnGetcodeView = null;

      this.target = null;
    }
  }
}
