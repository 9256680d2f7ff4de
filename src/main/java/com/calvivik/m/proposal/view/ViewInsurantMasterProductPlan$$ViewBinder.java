/*
 * Connects the views of a ViewInsurantMasterProductPlan card to its fields and click handlers, and
 * undoes that later. bind builds a PlanUnbinder, and its constructor does all the work. It finds
 * each view by id in source, casts it into the matching target field, and gives six clickable
 * views a debouncing listener. Each listener forwards to target.onClick, deleteInsurant or
 * onBtnCommonContactsClick. The unbinder keeps its own references to those six views so unbind can
 * detach their listeners after nulling the target's fields. unbind works once; a second call
 * throws.
 */
package com.calvivik.m.proposal.view;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ViewInsurantMasterProductPlan$$ViewBinder<T extends ViewInsurantMasterProductPlan> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding is complete when this returns; the Unbinder is the only handle for clearing it.
    return new PlanUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target plus the six views that got click listeners; no other state is kept
   * between bind and unbind.
   */
  protected static class PlanUnbinder<T extends ViewInsurantMasterProductPlan> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the listener on btnAddMasterProduct; the five View fields
     * below play the same role for ll_age, ll_birthday, rl_career, the delete icon and
     * btnCommonContacts.
     */
    private View btnAddView;

    private View llAgeView;

    private View llBirthdayView;

    private View rlCareerView;

    private View deleteView;

    private View contactsView;

    protected PlanUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails at bind time when the id is absent from source; the description
      // text names the field and the handler so that failure points at them.
      view = finder.findRequiredView(source, R.id.btnAddMasterProduct, "field 'btnAddMasterProduct' and method 'onClick'");
      target.btnAddMasterProduct = finder.castView(view, R.id.btnAddMasterProduct, "field 'btnAddMasterProduct'");
      btnAddView = view;
      // A debouncing listener ignores a click that arrives while an earlier one is still being
      // handled, so a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views with no handler are found and cast in one step; the class argument is checked
      // against the real view type.
      target.tv_insurantUuid = finder.findRequiredViewAsType(source, R.id.tv_insurantUuid, "field 'tv_insurantUuid'", TextView.class);
      target.et_insurantName = finder.findRequiredViewAsType(source, R.id.et_insurantName, "field 'et_insurantName'", EditText.class);
      target.rg_insurantSex = finder.findRequiredViewAsType(source, R.id.rg_insurantSex, "field 'rg_insurantSex'", RadioGroup.class);
      target.rb_man = finder.findRequiredViewAsType(source, R.id.rb_man, "field 'rb_man'", RadioButton.class);
      target.rb_female = finder.findRequiredViewAsType(source, R.id.rb_female, "field 'rb_female'", RadioButton.class);
      view = finder.findRequiredView(source, R.id.ll_age, "field 'll_age' and method 'onClick'");
      target.ll_age = finder.castView(view, R.id.ll_age, "field 'll_age'");
      llAgeView = view;
      // ll_age, ll_birthday and rl_career share target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_age = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_birthday, "field 'll_birthday' and method 'onClick'");
      target.ll_birthday = finder.castView(view, R.id.ll_birthday, "field 'll_birthday'");
      llBirthdayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_birthday = finder.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
      target.tv_jobType = finder.findRequiredViewAsType(source, R.id.tv_jobType, "field 'tv_jobType'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_career, "field 'rl_career' and method 'onClick'");
      target.rl_career = finder.castView(view, R.id.rl_career, "field 'rl_career'");
      rlCareerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_add_attatch_product = finder.findRequiredViewAsType(source, R.id.ll_add_attatch_product, "field 'll_add_attatch_product'", LinearLayout.class);
      target.ll_attatchProducts = finder.findRequiredViewAsType(source, R.id.ll_attatchProducts, "field 'll_attatchProducts'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.iv_icon_delete_insurant, "field 'iv_icon_delete_insurant' and method 'deleteInsurant'");
      target.iv_icon_delete_insurant = finder.castView(view, R.id.iv_icon_delete_insurant, "field 'iv_icon_delete_insurant'");
      deleteView = view;
      // The delete icon goes to deleteInsurant rather than onClick, so onClick's switch never
      // receives this id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.deleteInsurant(p0);
        }
      });
      target.rl_headbar = finder.findRequiredViewAsType(source, R.id.rl_headbar, "field 'rl_headbar'", RelativeLayout.class);
      target.tvProductName = finder.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
      view = finder.findRequiredView(source, R.id.btnCommonContacts, "field 'btnCommonContacts' and method 'onBtnCommonContactsClick'");
      target.btnCommonContacts = finder.castView(view, R.id.btnCommonContacts, "field 'btnCommonContacts'");
      contactsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // onBtnCommonContactsClick takes no argument, so the clicked view p0 is dropped here.
          target.onBtnCommonContactsClick();
        }
      });
      target.ib_calendar = finder.findRequiredViewAsType(source, R.id.ib_calendar, "field 'ib_calendar'", ImageButton.class);
      target.ll_product_calc = finder.findRequiredViewAsType(source, R.id.ll_product_calc, "field 'll_product_calc'", LinearLayout.class);
      // Cast to LinearLayoutCompat to match the field's declared type; a plain LinearLayout in the
      // layout would fail this check.
      target.ll_insuredPerson = finder.findRequiredViewAsType(source, R.id.ll_insuredPerson, "field 'll_insuredPerson'", LinearLayoutCompat.class);
      target.ll_insuredPersonDes = finder.findRequiredViewAsType(source, R.id.ll_insuredPersonDes, "field 'll_insuredPersonDes'", LinearLayout.class);
      // No type argument, because v_line_divider is declared as a plain View.
      target.v_line_divider = finder.findRequiredView(source, R.id.v_line_divider, "field 'v_line_divider'");
    }

    @Override
    public void unbind() {
      // Read once into a local so the null check and the clearing below act on the same reference.
      T target = this.target;
      // this.target is nulled at the end of unbind, so a repeated call stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnAddMasterProduct = null;
      target.tv_insurantUuid = null;
      target.et_insurantName = null;
      target.rg_insurantSex = null;
      target.rb_man = null;
      target.rb_female = null;
      target.ll_age = null;
      target.tv_age = null;
      target.ll_birthday = null;
      target.tv_birthday = null;
      target.tv_jobType = null;
      target.rl_career = null;
      target.ll_add_attatch_product = null;
      target.ll_attatchProducts = null;
      target.iv_icon_delete_insurant = null;
      target.rl_headbar = null;
      target.tvProductName = null;
      target.btnCommonContacts = null;
      target.ib_calendar = null;
      target.ll_product_calc = null;
      target.ll_insuredPerson = null;
      target.ll_insuredPersonDes = null;
      target.v_line_divider = null;

      // Listeners are removed after the fields are cleared. Each anonymous listener holds the
      // final target, so a listener left attached would keep the card reachable from its view.
      btnAddView.setOnClickListener(null);
      btnAddView = null;
      llAgeView.setOnClickListener(null);
      llAgeView = null;
      llBirthdayView.setOnClickListener(null);
      llBirthdayView = null;
      rlCareerView.setOnClickListener(null);
      rlCareerView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      contactsView.setOnClickListener(null);
      contactsView = null;

      // Clearing the target is what makes unbind single-use.
      this.target = null;
    }
  }
}
