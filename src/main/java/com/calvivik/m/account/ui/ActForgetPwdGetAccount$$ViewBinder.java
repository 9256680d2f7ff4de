/*
 * Binds the account entry screen's title, next button and account field to the activity, and
 * routes next and return clicks to gotoChooseContact and btnCancel. The return button is looked up
 * only for its click, so the activity has no field for it, and only the binding's own reference
 * reaches it later.
 */
package com.calvivik.m.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActForgetPwdGetAccount$$ViewBinder<T extends ActForgetPwdGetAccount> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GetAccountBinding<T>(target, finder, source);
  }

  protected static class GetAccountBinding<T extends ActForgetPwdGetAccount> implements Unbinder {
    protected T target;

    private View view2131296398;

    private View view2131296999;

    protected GetAccountBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.title = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'title'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'gotoChooseContact'");
      target.btn_next = (Button) finder.castView(view, R.id.btn_next, "field 'btn_next'");
      view2131296398 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoChooseContact(p0);
        }
      });
      target.et_account = finder.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
      // Only a method is bound to the return button, so the view is neither cast nor stored on the
      // target.
      view = finder.findRequiredView(source, R.id.return_button, "method 'btnCancel'");
      view2131296999 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.btnCancel(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, because the first one leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.btn_next = null;
      target.et_account = null;

      // Listeners are removed through the stored views, since the activity's fields were cleared
      // just above and the return button never had a field.
      view2131296398.setOnClickListener(null);
      view2131296398 = null;
      view2131296999.setOnClickListener(null);
      view2131296999 = null;

      this.target = null;
    }
  }
}
