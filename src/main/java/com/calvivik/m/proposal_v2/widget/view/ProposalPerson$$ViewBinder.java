/*
 * Butter Knife binder for ProposalPerson: it fills the view's layout fields from their resource
 * ids when binding, and sets them all back to null when unbinding.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ProposalPerson$$ViewBinder<T extends ProposalPerson> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so the returned Unbinder exists only
    // after every field has been filled.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target so unbind can clear the fields it set; a null target marks bindings that are
   * already cleared.
   */
  protected static class InnerUnbinder<T extends ProposalPerson> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of the wrong class fails the whole bind,
      // and the quoted field name is used in the error message.
      target.root = finder.findRequiredViewAsType(source, R.id.person_root, "field 'root'", LinearLayout.class);
      target.nameModule = finder.findRequiredViewAsType(source, R.id.person_module_name, "field 'nameModule'", RelativeLayout.class);
      target.sexModule = finder.findRequiredViewAsType(source, R.id.person_module_sex, "field 'sexModule'", RelativeLayout.class);
      target.ageModule = finder.findRequiredViewAsType(source, R.id.person_module_age, "field 'ageModule'", RelativeLayout.class);
      target.nameInput = finder.findRequiredViewAsType(source, R.id.person_name_input, "field 'nameInput'", EditText.class);
      target.radioMale = finder.findRequiredViewAsType(source, R.id.person_radio_male, "field 'radioMale'", RadioCell.class);
      target.radioFemale = finder.findRequiredViewAsType(source, R.id.person_radio_female, "field 'radioFemale'", RadioCell.class);
      target.btnAge = finder.findRequiredViewAsType(source, R.id.person_age, "field 'btnAge'", TextView.class);
      target.btnBirthday = finder.findRequiredViewAsType(source, R.id.person_birthday, "field 'btnBirthday'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.root = null;
      target.nameModule = null;
      target.sexModule = null;
      target.ageModule = null;
      target.nameInput = null;
      target.radioMale = null;
      target.radioFemale = null;
      target.btnAge = null;
      target.btnBirthday = null;

      // Dropping the reference releases the target and makes any later unbind fail at the check
      // above.
      this.target = null;
    }
  }
}
