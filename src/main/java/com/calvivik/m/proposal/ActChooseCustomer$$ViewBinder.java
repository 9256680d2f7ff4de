/*
 * Looks up the views of ActChooseCustomer's layout through a Butter Knife Finder, stores them in
 * the activity's package-visible fields and routes taps on the cancel button to cancel(View). bind
 * hands the work to an InnerUnbinder, whose constructor does every lookup; calling unbind on that
 * object nulls the same fields and detaches the listener, and a second unbind throws because
 * target is already null.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.customer.view.VerticalStraightTextView;

public class ActChooseCustomer$$ViewBinder<T extends ActChooseCustomer> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActChooseCustomer> implements Unbinder {
    protected T target;

    private View cancelView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.fragment_customer_lv_content = finder.findRequiredViewAsType(source, R.id.fragment_customer_lv_content, "field 'fragment_customer_lv_content'", ListView.class);
      // The untyped findRequiredView is used here because the same view both fills btn_cancel_pro
      // and receives the click listener; the description string names both uses for the error
      // raised when the id is absent.
      view = finder.findRequiredView(source, R.id.btn_cancel_pro, "field 'btn_cancel_pro' and method 'cancel'");
      target.btn_cancel_pro = (Button) finder.castView(view, R.id.btn_cancel_pro, "field 'btn_cancel_pro'");
      // Kept separately so unbind can still remove the listener after the activity field has been
      // nulled.
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancel(p0);
        }
      });
      target.fragment_customer_import_v_alphabet = finder.findRequiredViewAsType(source, R.id.fragment_customer_import_v_alphabet, "field 'fragment_customer_import_v_alphabet'", VerticalStraightTextView.class);
      target.fragment_customer_import_tv_toast = finder.findRequiredViewAsType(source, R.id.fragment_customer_import_tv_toast, "field 'fragment_customer_import_tv_toast'", TextView.class);
      target.fragment_customer_import_tv_title = finder.findRequiredViewAsType(source, R.id.fragment_customer_import_tv_title, "field 'fragment_customer_import_tv_title'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: it is set in the constructor and cleared last, so only
      // the first unbind gets past this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.fragment_customer_lv_content = null;
      target.btn_cancel_pro = null;
      target.fragment_customer_import_v_alphabet = null;
      target.fragment_customer_import_tv_toast = null;
      target.fragment_customer_import_tv_title = null;

      cancelView.setOnClickListener(null);
      cancelView = null;

      this.target = null;
    }
  }
}
