/*
 * Binds the fields of CancelAuthConfirmActivity to views looked up by id in the given source, and
 * sends clicks on the cancel button to the activity's onViewClicked. bind returns a ConfirmBinding
 * whose constructor does every lookup at once. unbind later clears those same fields and the
 * listener, and it can succeed only once per binding.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.CircleImageView;

/**
 * Each call to bind creates a new binding, so each bind needs its own matching unbind.
 */
public class CancelAuthConfirmActivity$$ViewBinder<T extends CancelAuthConfirmActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ConfirmBinding<>(target, finder, source);
  }

  protected static class ConfirmBinding<T extends CancelAuthConfirmActivity> implements Unbinder {
    protected T target;

    /**
     * unbind sets target.actionCancel to null before it removes the listener, so this separate
     * reference is what lets the listener still be detached.
     */
    private View actionCancelView;

    protected ConfirmBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws, naming the quoted field, if the id is missing from the layout
      // or the view has the wrong type, rather than leaving the field null.
      target.userAvatar = finder.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
      target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
      target.userEmployee = finder.findRequiredViewAsType(source, R.id.user_employee, "field 'userEmployee'", TextView.class);
      target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
      target.employeeContainer = finder.findRequiredViewAsType(source, R.id.employee_container, "field 'employeeContainer'", LinearLayout.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      // The button is looked up once as a plain View, so the same instance serves both the cast
      // field and the click listener.
      View view = finder.findRequiredView(source, R.id.action_cancel, "field 'actionCancel' and method 'onViewClicked'");
      target.actionCancel = finder.castView(view, R.id.action_cancel, "field 'actionCancel'");
      actionCancelView = view;
      // The debouncing listener drops a second click that arrives before the first has been
      // handled, so a quick double tap does not open the next screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
      target.userCompany = finder.findRequiredViewAsType(source, R.id.user_company, "field 'userCompany'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same binding throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userAvatar = null;
      target.userName = null;
      target.userEmployee = null;
      target.desc = null;
      target.employeeContainer = null;
      target.tvPhone = null;
      target.actionCancel = null;
      target.userCompany = null;

      // Removing the listener drops the anonymous class's hold on the captured target activity.
      actionCancelView.setOnClickListener(null);
      actionCancelView = null;

      this.target = null;
    }
  }
}
