/*
 * Connects SettingActivity's annotated view fields and click handlers to the views of its layout,
 * and later undoes that link. bind creates a Binding, whose constructor looks up each required
 * view by id from source through the Finder and assigns it to the matching field on the target.
 * For the four clickable containers it also installs a click listener that calls the matching
 * handler method on the target. The Binding keeps its own references to those four views so unbind
 * can clear their listeners, null every field it set and then drop the target.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  /**
   * Each call builds a new Binding, and the returned Unbinder is the only handle for releasing
   * that binding later.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends SettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener; the target also holds this view as
     * phone_container.
     */
    private View phoneContainerView;

    private View changePasswordView;

    private View cancelAuthView;

    /**
     * The logout container has no field on the target, so this is the only reference held to it.
     */
    private View loginoutView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing view or a view of the wrong type makes the Butterknife lookup fail, and the
      // quoted text names the field in that failure message.
      target.tv_phone_bind = finder.findRequiredViewAsType(source, R.id.tv_phone_bind, "field 'tv_phone_bind'", TextView.class);
      target.tv_wechat_bind = finder.findRequiredViewAsType(source, R.id.tv_wechat_bind, "field 'tv_wechat_bind'", TextView.class);
      target.tv_qq_bind = finder.findRequiredViewAsType(source, R.id.tv_qq_bind, "field 'tv_qq_bind'", TextView.class);
      target.tv_sinaweibo_bind = finder.findRequiredViewAsType(source, R.id.tv_sinaweibo_bind, "field 'tv_sinaweibo_bind'", TextView.class);
      // One lookup serves both the field and the click handler, so the same view is cast for the
      // field and also kept for unbinding.
      view = finder.findRequiredView(source, R.id.phone_container, "field 'phone_container' and method 'onPhoneContainerClicked'");
      target.phone_container = finder.castView(view, R.id.phone_container, "field 'phone_container'");
      phoneContainerView = view;
      // The anonymous listener captures the final target, so the view keeps a path to the activity
      // until unbind removes the listener.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPhoneContainerClicked();
        }
      });
      target.wechat_container = finder.findRequiredViewAsType(source, R.id.wechat_container, "field 'wechat_container'", RelativeLayout.class);
      target.qq_container = finder.findRequiredViewAsType(source, R.id.qq_container, "field 'qq_container'", RelativeLayout.class);
      target.sina_weibo_container = finder.findRequiredViewAsType(source, R.id.sina_weibo_container, "field 'sina_weibo_container'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.change_password_container, "field 'change_password_container' and method 'onChangePasswordClicked'");
      target.change_password_container = finder.castView(view, R.id.change_password_container, "field 'change_password_container'");
      changePasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onChangePasswordClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.cancel_authentication_container, "field 'cancel_authentication_container' and method 'onCancelAuthClicked'");
      target.cancel_authentication_container = finder.castView(view, R.id.cancel_authentication_container, "field 'cancel_authentication_container'");
      cancelAuthView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCancelAuthClicked();
        }
      });
      // Only a method is bound here, so the view is neither cast nor assigned to the target.
      view = finder.findRequiredView(source, R.id.loginout_container, "method 'onLoginoutClicked'");
      loginoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onLoginoutClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_phone_bind = null;
      target.tv_wechat_bind = null;
      target.tv_qq_bind = null;
      target.tv_sinaweibo_bind = null;
      target.phone_container = null;
      target.wechat_container = null;
      target.qq_container = null;
      target.sina_weibo_container = null;
      target.change_password_container = null;
      target.cancel_authentication_container = null;

      // Listeners are removed before the references are dropped, because each listener still
      // points at the target.
      phoneContainerView.setOnClickListener(null);
      phoneContainerView = null;
      changePasswordView.setOnClickListener(null);
      changePasswordView = null;
      cancelAuthView.setOnClickListener(null);
      cancelAuthView = null;
      loginoutView.setOnClickListener(null);
      loginoutView = null;

      this.target = null;
    }
  }
}
