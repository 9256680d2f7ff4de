/*
 * Connects ViewInsurantAttatchProductPlan's annotated view fields and click handlers to the views
 * inside a bound layout, and later undoes that link. bind hands all the work to a PlanUnbinder.
 * Its constructor looks up each id in source, stores the typed view on the target, and attaches
 * debouncing click listeners that forward to target.onClick or target.onBtnCommonContactsClick.
 * The seven views that get listeners are also kept in private fields, so unbind can detach them.
 * unbind may run only once: it clears the target's fields, removes the listeners and finally drops
 * its own reference to the target.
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

public class ViewInsurantAttatchProductPlan$$ViewBinder<T extends ViewInsurantAttatchProductPlan> implements ViewBinder<T> {
  /**
   * All lookups and listener wiring happen at once inside the PlanUnbinder constructor. A layout
   * missing any required id therefore fails during bind, not at first use.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PlanUnbinder<>(target, finder, source);
  }

  protected static class PlanUnbinder<T extends ViewInsurantAttatchProductPlan> implements Unbinder {
    /**
     * Held until unbind; a null value marks bindings that were already cleared, and unbind checks
     * it first.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from this exact view. The same holds for
     * the other six View fields below, one per clickable view.
     */
    private View ageClickView;

    private View birthdayClickView;

    private View commonContactsView;

    private View headbarClickView;

    private View collapseClickView;

    private View careerClickView;

    private View deleteClickView;

    /**
     * Each findRequired call fails with its description string, which names the field, when the id
     * is absent or the widget has another class. The layout and the target's field types must
     * therefore agree. The lookups do not depend on each other, so their order is free.
     */
    protected PlanUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tv_insurantUuid = finder.findRequiredViewAsType(source, R.id.tv_insurantUuid, "field 'tv_insurantUuid'", TextView.class);
      target.et_insurantName = finder.findRequiredViewAsType(source, R.id.et_insurantName, "field 'et_insurantName'", EditText.class);
      target.rg_insurantSex = finder.findRequiredViewAsType(source, R.id.rg_insurantSex, "field 'rg_insurantSex'", RadioGroup.class);
      target.rb_man = finder.findRequiredViewAsType(source, R.id.rb_man, "field 'rb_man'", RadioButton.class);
      target.rb_female = finder.findRequiredViewAsType(source, R.id.rb_female, "field 'rb_female'", RadioButton.class);
      // A view that is both a field and a click source is looked up once as a plain View, then
      // cast for the field. That same instance is stored for unbind and given the listener.
      view = finder.findRequiredView(source, R.id.ll_age, "field 'll_age' and method 'onClick'");
      target.ll_age = (LinearLayout) finder.castView(view, R.id.ll_age, "field 'll_age'");
      ageClickView = view;
      // DebouncingOnClickListener drops further clicks until the current one has been handled,
      // then calls doClick. The six onClick views pass the clicked view along so target.onClick
      // can tell them apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_age = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_birthday, "field 'll_birthday' and method 'onClick'");
      target.ll_birthday = (LinearLayout) finder.castView(view, R.id.ll_birthday, "field 'll_birthday'");
      birthdayClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_birthday = finder.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
      target.tv_jobType = finder.findRequiredViewAsType(source, R.id.tv_jobType, "field 'tv_jobType'", TextView.class);
      target.ll_add_attatch_product = finder.findRequiredViewAsType(source, R.id.ll_add_attatch_product, "field 'll_add_attatch_product'", LinearLayout.class);
      target.ll_attatchProducts = finder.findRequiredViewAsType(source, R.id.ll_attatchProducts, "field 'll_attatchProducts'", LinearLayout.class);
      // The contacts button's handler takes no argument, so the clicked view is not forwarded,
      // unlike the other listeners.
      view = finder.findRequiredView(source, R.id.btnCommonContacts, "field 'btnCommonContacts' and method 'onBtnCommonContactsClick'");
      target.btnCommonContacts = (TextView) finder.castView(view, R.id.btnCommonContacts, "field 'btnCommonContacts'");
      commonContactsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBtnCommonContactsClick();
        }
      });
      target.ib_calendar = finder.findRequiredViewAsType(source, R.id.ib_calendar, "field 'ib_calendar'", ImageButton.class);
      target.ll_insuredPerson = finder.findRequiredViewAsType(source, R.id.ll_insuredPerson, "field 'll_insuredPerson'", LinearLayoutCompat.class);
      target.tv_n_insurant_name = finder.findRequiredViewAsType(source, R.id.tv_n_insurant_name, "field 'tv_n_insurant_name'", TextView.class);
      target.tv_n_insurant_sex = finder.findRequiredViewAsType(source, R.id.tv_n_insurant_sex, "field 'tv_n_insurant_sex'", TextView.class);
      target.tv_n_insurant_age = finder.findRequiredViewAsType(source, R.id.tv_n_insurant_age, "field 'tv_n_insurant_age'", TextView.class);
      target.tv_n_insurant_career = finder.findRequiredViewAsType(source, R.id.tv_n_insurant_career, "field 'tv_n_insurant_career'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_headbar_insurant, "field 'rl_headbar_insurant' and method 'onClick'");
      target.rl_headbar_insurant = (RelativeLayout) finder.castView(view, R.id.rl_headbar_insurant, "field 'rl_headbar_insurant'");
      headbarClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_collapsed_insurant, "field 'ib_collapsed_insurant' and method 'onClick'");
      target.ib_collapsed_insurant = (ImageButton) finder.castView(view, R.id.ib_collapsed_insurant, "field 'ib_collapsed_insurant'");
      collapseClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_career, "field 'rl_career' and method 'onClick'");
      target.rl_career = (RelativeLayout) finder.castView(view, R.id.rl_career, "field 'rl_career'");
      careerClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_delete_insurant, "field 'ib_delete_insurant' and method 'onClick'");
      target.ib_delete_insurant = (ImageButton) finder.castView(view, R.id.ib_delete_insurant, "field 'ib_delete_insurant'");
      deleteClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Calling this a second time throws IllegalStateException, because target is nulled only at
     * the very end. Clearing the fields releases the target's references to the layout. Removing
     * the listeners stops the views from holding the anonymous listeners, which capture target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
      target.ll_add_attatch_product = null;
      target.ll_attatchProducts = null;
      target.btnCommonContacts = null;
      target.ib_calendar = null;
      target.ll_insuredPerson = null;
      target.tv_n_insurant_name = null;
      target.tv_n_insurant_sex = null;
      target.tv_n_insurant_age = null;
      target.tv_n_insurant_career = null;
      target.rl_headbar_insurant = null;
      target.ib_collapsed_insurant = null;
      target.rl_career = null;
      target.ib_delete_insurant = null;

      // Each listener is removed before its field is nulled; reversing the two steps would throw
      // NullPointerException.
      ageClickView.setOnClickListener(null);
      ageClickView = null;
      birthdayClickView.setOnClickListener(null);
      birthdayClickView = null;
      commonContactsView.setOnClickListener(null);
      commonContactsView = null;
      headbarClickView.setOnClickListener(null);
      headbarClickView = null;
      collapseClickView.setOnClickListener(null);
      collapseClickView = null;
      careerClickView.setOnClickListener(null);
      careerClickView = null;
      deleteClickView.setOnClickListener(null);
      deleteClickView = null;

      // Set last, since it is the marker that the check at the top of unbind reads.
      this.target = null;
    }
  }
}
