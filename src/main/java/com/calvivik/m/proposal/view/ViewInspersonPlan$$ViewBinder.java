/*
 * Connects the ButterKnife fields of ViewInspersonPlan to views found in the source, wires two
 * click handlers, and later reverses both. bind casts the target and hands off to createUnbinder,
 * whose InnerUnbinder constructor does every lookup at once. Every lookup is a required one, so a
 * missing id or a view of the wrong type fails during binding rather than later. unbind clears the
 * fields and detaches the listeners, and it may run only once.
 */
package com.calvivik.m.proposal.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ViewInspersonPlan$$ViewBinder<T extends ViewInspersonPlan> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (T) (ViewInspersonPlan) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so that unbind can later remove their listeners.
   */
  public static class InnerUnbinder<T extends ViewInspersonPlan> implements Unbinder {
    protected T target;

    private View viewAddProduct;

    private View viewDeleteInsurant;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tv_ins_person = finder.findRequiredViewAsType(source, R.id.tv_ins_person, "field 'tv_ins_person'", TextView.class);
      target.et_insName = finder.findRequiredViewAsType(source, R.id.et_insName, "field 'et_insName'", EditText.class);
      target.rb_man = finder.findRequiredViewAsType(source, R.id.rb_man, "field 'rb_man'", RadioButton.class);
      target.rb_female = finder.findRequiredViewAsType(source, R.id.rb_female, "field 'rb_female'", RadioButton.class);
      target.tv_age = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
      target.tv_birthday = finder.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
      target.tv_jobType = finder.findRequiredViewAsType(source, R.id.tv_jobType, "field 'tv_jobType'", TextView.class);
      target.lv_productOption = finder.findRequiredViewAsType(source, R.id.lv_productOption, "field 'lv_productOption'", ListView.class);
      // The delete icon is found once as a plain View and then serves both the cast field and the
      // click listener.
      view = finder.findRequiredView(source, R.id.iv_icon_delete_insurant, "field 'iv_icon_delete_insurant' and method 'deleteInsurant'");
      target.iv_icon_delete_insurant = (ImageView) finder.castView(view, R.id.iv_icon_delete_insurant, "field 'iv_icon_delete_insurant'");
      viewDeleteInsurant = view;
      // DebouncingOnClickListener drops clicks that arrive right after one it has just delivered,
      // so a quick double tap calls deleteInsurant once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.deleteInsurant(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_pdt, "field 'btn_add_pdt' and method 'addProduct'");
      target.btn_add_pdt = (Button) finder.castView(view, R.id.btn_add_pdt, "field 'btn_add_pdt'");
      viewAddProduct = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addProduct(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_ins_person = null;
      target.et_insName = null;
      target.rb_man = null;
      target.rb_female = null;
      target.tv_age = null;
      target.tv_birthday = null;
      target.tv_jobType = null;
      target.lv_productOption = null;
      target.iv_icon_delete_insurant = null;
      target.btn_add_pdt = null;

      // The listeners are removed because each anonymous listener holds a reference to target.
      viewDeleteInsurant.setOnClickListener(null);
      viewDeleteInsurant = null;
      viewAddProduct.setOnClickListener(null);
      viewAddProduct = null;

      this.target = null;
    }
  }
}
