/*
 * Binds the slide-menu fragment's view fields to views in an inflated layout and clears them
 * again. bind returns a FragmentUnbinder whose constructor looks up each required view by id and
 * assigns it to the matching field on the target. unbind nulls those same fields and then the
 * stored target. Calls must go bind, then a single unbind.
 */
package com.calvivik.m.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SlideMenuFragment$$ViewBinder<T extends SlideMenuFragment> implements ViewBinder<T> {
  /**
   * source is the root that views are searched in. The returned Unbinder is the only handle that
   * can later null the fields, so the caller must keep it.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends SlideMenuFragment> implements Unbinder {
    protected T target;

    protected FragmentUnbinder(T target, Finder finder, Object source) {
      // target is stored so that unbind can clear the same instance; a null here later marks the
      // bindings as cleared.
      this.target = target;

      // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
      // the given class. The quoted field name is only used in that error message.
      target.mUserAvatar = finder.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
      target.mUserName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
      target.mCloudStore = finder.findRequiredViewAsType(source, R.id.cloud_shop, "field 'mCloudStore'", RelativeLayout.class);
      target.mShareAgentCard = finder.findRequiredViewAsType(source, R.id.share_namecard, "field 'mShareAgentCard'", ImageView.class);
      target.mActionLogin = finder.findRequiredViewAsType(source, R.id.action_login, "field 'mActionLogin'", Button.class);
      target.mActionSync = finder.findRequiredViewAsType(source, R.id.action_sync, "field 'mActionSync'", ImageView.class);
      target.mSyncTimeLabel = finder.findRequiredViewAsType(source, R.id.sync_time_label, "field 'mSyncTimeLabel'", TextView.class);
      target.mSyncContainer = finder.findRequiredViewAsType(source, R.id.sync_container, "field 'mSyncContainer'", LinearLayout.class);
      target.mActionSet = finder.findRequiredViewAsType(source, R.id.set_action, "field 'mActionSet'", RelativeLayout.class);
      target.mActionFeedback = finder.findRequiredViewAsType(source, R.id.feedback_action, "field 'mActionFeedback'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mUserAvatar = null;
      target.mUserName = null;
      target.mCloudStore = null;
      target.mShareAgentCard = null;
      target.mActionLogin = null;
      target.mActionSync = null;
      target.mSyncTimeLabel = null;
      target.mSyncContainer = null;
      target.mActionSet = null;
      target.mActionFeedback = null;

      // Dropping the target last both releases the fragment and arms the guard above.
      this.target = null;
    }
  }
}
