/*
 * Connects the nine TextView fields of MineInfoActivity to their views by id and returns an
 * unbinder that sets each field back to null. Each lookup uses findRequiredViewAsType, so a
 * missing id or a view of another type fails the bind with an exception naming the field. The
 * unbinder holds the target until unbind and then drops it; unbind works once and throws
 * IllegalStateException on a second call.
 */
package com.calvivik.m.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class MineInfoActivity$$ViewBinder<T extends com.calvivik.m.activity.MineInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.calvivik.m.activity.MineInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fields are filled in declaration order, so the first failed lookup stops binding and
      // leaves the later fields unset.
      target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
      target.userSex = finder.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", TextView.class);
      target.userCompany = finder.findRequiredViewAsType(source, R.id.user_company, "field 'userCompany'", TextView.class);
      target.userEmployee = finder.findRequiredViewAsType(source, R.id.user_employee, "field 'userEmployee'", TextView.class);
      target.userPhone = finder.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
      target.userLicense = finder.findRequiredViewAsType(source, R.id.user_license, "field 'userLicense'", TextView.class);
      target.userStart = finder.findRequiredViewAsType(source, R.id.user_start, "field 'userStart'", TextView.class);
      target.userEnd = finder.findRequiredViewAsType(source, R.id.user_end, "field 'userEnd'", TextView.class);
      target.tvEndTips = finder.findRequiredViewAsType(source, R.id.tv_end_tips, "field 'tvEndTips'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userName = null;
      target.userSex = null;
      target.userCompany = null;
      target.userEmployee = null;
      target.userPhone = null;
      target.userLicense = null;
      target.userStart = null;
      target.userEnd = null;
      target.tvEndTips = null;

      // Clearing target is what makes a repeated unbind fail the null check above.
      this.target = null;
    }
  }
}
