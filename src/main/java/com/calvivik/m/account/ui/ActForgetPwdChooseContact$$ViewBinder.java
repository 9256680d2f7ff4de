/*
 * Wires the code check screen's views to the activity's fields and routes clicks on the return and
 * get-code buttons to its cancle and sendCode methods. bind returns a ChooseContactBinding that
 * does all lookups at once, and unbind undoes them. The binding keeps the two clickable views
 * itself, so their listeners can still be removed after the activity's fields are nulled.
 */
package com.calvivik.m.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActForgetPwdChooseContact$$ViewBinder<T extends ActForgetPwdChooseContact> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ChooseContactBinding<>(target, finder, source);
  }

  protected static class ChooseContactBinding<T extends ActForgetPwdChooseContact> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the return button's listener.
     */
    private View view2131296999;

    private View view2131296396;

    protected ChooseContactBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with the given description when the id is absent from the layout,
      // so a layout change shows up at bind time instead of as a later null field.
      view = finder.findRequiredView(source, R.id.return_button, "field 'bt_return' and method 'cancle'");
      target.bt_return = (ImageView) finder.castView(view, R.id.return_button, "field 'bt_return'");
      view2131296999 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancle(p0);
        }
      });
      target.tv_title = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'tv_title'", TextView.class);
      target.tv_alert_phone = finder.findRequiredViewAsType(source, R.id.tv_alert_phone, "field 'tv_alert_phone'", TextView.class);
      // btn_next gets no listener here; the activity attaches its own in initView.
      target.btn_next = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
      view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'sendCode'");
      target.btn_getcode = (Button) finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
      view2131296396 = view;
      // The debouncing listener ignores further clicks until the main thread handles the re-enable
      // it posts, so a quick double tap calls sendCode once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sendCode(p0);
        }
      });
      target.et_code = finder.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
      target.ll_contact = finder.findRequiredViewAsType(source, R.id.ll_contact, "field 'll_contact'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, since the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bt_return = null;
      target.tv_title = null;
      target.tv_alert_phone = null;
      target.btn_next = null;
      target.btn_getcode = null;
      target.et_code = null;
      target.ll_contact = null;

      // Listeners are removed through the binding's own references, because the matching activity
      // fields were already cleared above.
      view2131296999.setOnClickListener(null);
      view2131296999 = null;
      view2131296396.setOnClickListener(null);
      view2131296396 = null;

      this.target = null;
    }
  }
}
