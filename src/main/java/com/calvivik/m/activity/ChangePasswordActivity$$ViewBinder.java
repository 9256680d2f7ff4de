/*
 * Binds the change-password screen's views to fields on a ChangePasswordActivity and routes clicks
 * on five of those views to its handler methods. bind hands all the work to a BindingUnbinder. Its
 * constructor looks up each view in the source, assigns it to the target's field and, for the
 * clickable ones, sets a debouncing listener that calls the matching activity method. unbind
 * reverses this exactly once: it nulls the target's fields, detaches the listeners through its own
 * saved view references and then drops the target.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned object is the only handle that can undo the bindings, so the caller has to keep
    // it in order to call unbind later.
    return new BindingUnbinder<>(target, finder, source);
  }

  /**
   * The target is held in a field so that unbind can find it again; once unbind has set it to
   * null, this instance cannot be used to unbind a second time.
   */
  protected static class BindingUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    protected T target;

    /**
     * Private copies of the clickable views. unbind nulls the target's fields before it removes
     * the listeners, so it needs these copies to reach the views.
     */
    private View step0ClickView;

    private View step1ClickView;

    private View countDownClickView;

    private View delete0ClickView;

    private View delete1ClickView;

    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is missing from the source, and the description string
      // names the field and method in that error. Since view_count_down is typed View, no cast is
      // needed here.
      view = finder.findRequiredView(source, R.id.view_count_down, "field 'view_count_down' and method 'onGetVCodeClicked'");
      target.view_count_down = view;
      countDownClickView = view;
      // The debouncing listener drops rapid repeat clicks, so a double tap does not send two code
      // requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onGetVCodeClicked();
        }
      });
      // The two step panels are only assigned to fields; no clicks are routed from them.
      target.view_step0 = finder.findRequiredView(source, R.id.view_step0, "field 'view_step0'");
      target.view_step1 = finder.findRequiredView(source, R.id.view_step1, "field 'view_step1'");
      view = finder.findRequiredView(source, R.id.button_step0, "field 'button_step0' and method 'onStep0ButtonClicked'");
      // castView converts the found view to the declared type of button_step0, while the uncast
      // reference is kept for removing the listener later.
      target.button_step0 = finder.castView(view, R.id.button_step0, "field 'button_step0'");
      step0ClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onStep0ButtonClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.button_step1, "field 'button_step1' and method 'onChangePasswordClicked'");
      target.button_step1 = finder.castView(view, R.id.button_step1, "field 'button_step1'");
      step1ClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChangePasswordClicked();
        }
      });
      // These views take no clicks, so findRequiredViewAsType finds and casts them in one call and
      // keeps no private copy.
      target.text_view_vcode_hint = finder.findRequiredViewAsType(source, R.id.text_view_vcode_hint, "field 'text_view_vcode_hint'", TextView.class);
      target.text_view_title_hint = finder.findRequiredViewAsType(source, R.id.text_view_title_hint, "field 'text_view_title_hint'", TextView.class);
      target.edit_text_vc = finder.findRequiredViewAsType(source, R.id.edit_text_vc, "field 'edit_text_vc'", EditText.class);
      target.edit_text_0 = finder.findRequiredViewAsType(source, R.id.edit_text_0, "field 'edit_text_0'", EditText.class);
      target.edit_text_1 = finder.findRequiredViewAsType(source, R.id.edit_text_1, "field 'edit_text_1'", EditText.class);
      view = finder.findRequiredView(source, R.id.delete_0, "field 'delete_0' and method 'onDelete0Clicked'");
      target.delete_0 = finder.castView(view, R.id.delete_0, "field 'delete_0'");
      delete0ClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDelete0Clicked();
        }
      });
      view = finder.findRequiredView(source, R.id.delete_1, "field 'delete_1' and method 'onDelete1Clicked'");
      target.delete_1 = finder.castView(view, R.id.delete_1, "field 'delete_1'");
      delete1ClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDelete1Clicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target null and throws, so unbind must be called at most once for each
      // bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.view_count_down = null;
      target.view_step0 = null;
      target.view_step1 = null;
      target.button_step0 = null;
      target.button_step1 = null;
      target.text_view_vcode_hint = null;
      target.text_view_title_hint = null;
      target.edit_text_vc = null;
      target.edit_text_0 = null;
      target.edit_text_1 = null;
      target.delete_0 = null;
      target.delete_1 = null;

      // Removing each listener ends the listener's reference to the target, so a view that
      // outlives the activity no longer holds it.
      countDownClickView.setOnClickListener(null);
      countDownClickView = null;

      step0ClickView.setOnClickListener(null);
      step0ClickView = null;

      step1ClickView.setOnClickListener(null);
      step1ClickView = null;

      delete0ClickView.setOnClickListener(null);
      delete0ClickView = null;

      delete1ClickView.setOnClickListener(null);
      delete1ClickView = null;

      this.target = null;
    }
  }
}
