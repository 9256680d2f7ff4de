/*
 * Connects a MineFragment to its inflated layout: the unbinder's constructor looks up each
 * required view by id, stores it in the matching fragment field, and gives five views debounced
 * click listeners that all forward to the fragment's onClick. unbind later reverses this by
 * nulling the fields, detaching the listeners and dropping the target. Each unbinder supports one
 * bind followed by at most one unbind.
 */
package com.calvivik.m.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.EBTProgress;

// Generated code from Butter Knife. Do not modify!
public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  /**
   * Every call builds a new unbinder, and all view lookups run inside its constructor. A layout
   * missing any required id therefore fails at bind time rather than on first use.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the five clickable views so that unbind can still reach those views after
   * the fragment's own fields are cleared.
   */
  protected static class ViewUnbinder<T extends MineFragment> implements Unbinder {
    protected T target;

    /**
     * Each of these is cached only for unbind. card_area has no fragment field, so its view could
     * not be reached any other way.
     */
    private View versionUpdateContainerView;

    private View feedbackContainerView;

    private View setContainerView;

    private View cardContainerView;

    private View cardAreaView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.versionLabel = finder.findRequiredViewAsType(source, R.id.version_label, "field 'versionLabel'", TextView.class);
      target.updateLabel = finder.findRequiredViewAsType(source, R.id.update_label, "field 'updateLabel'", TextView.class);
      // This view is needed both as a field and as a click source. It is fetched once untyped and
      // then cast, and the same instance gets the listener.
      view = finder.findRequiredView(source, R.id.version_update_container, "field 'mUpdateContainer' and method 'onClick'");
      target.mUpdateContainer = finder.castView(view, R.id.version_update_container, "field 'mUpdateContainer'");
      versionUpdateContainerView = view;
      // A DebouncingOnClickListener drops a click that arrives before the previous one has been
      // handled. A fast double tap therefore calls onClick once instead of opening two screens.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.feedback_container, "field 'feedbackContainer' and method 'onClick'");
      target.feedbackContainer = finder.castView(view, R.id.feedback_container, "field 'feedbackContainer'");
      feedbackContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.userAvatar = finder.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
      target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
      target.userPhone = finder.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
      target.ll = finder.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.set_container, "field 'setContainer' and method 'onClick'");
      target.setContainer = finder.castView(view, R.id.set_container, "field 'setContainer'");
      setContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.actionUserDetail = finder.findRequiredViewAsType(source, R.id.action_user_detail, "field 'actionUserDetail'", TextView.class);
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", EBTProgress.class);
      view = finder.findRequiredView(source, R.id.card_container, "field 'cardContainer' and method 'onClick'");
      target.cardContainer = finder.castView(view, R.id.card_container, "field 'cardContainer'");
      cardContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // card_area is bound only for its click, so it is looked up but never cast or assigned to
      // the fragment.
      view = finder.findRequiredView(source, R.id.card_area, "method 'onClick'");
      cardAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target works as the bound flag. Once a first unbind has nulled it, a second call throws
      // instead of hitting null fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field lets the view hierarchy be collected while the fragment instance
      // lives on.
      target.versionLabel = null;
      target.updateLabel = null;
      target.mUpdateContainer = null;
      target.feedbackContainer = null;
      target.userAvatar = null;
      target.userName = null;
      target.userPhone = null;
      target.ll = null;
      target.setContainer = null;
      target.actionUserDetail = null;
      target.progress = null;
      target.cardContainer = null;

      // Listeners are removed through the cached views. The fragment fields are already null at
      // this point, and card_area never had one.
      versionUpdateContainerView.setOnClickListener(null);
      versionUpdateContainerView = null;
      feedbackContainerView.setOnClickListener(null);
      feedbackContainerView = null;
      setContainerView.setOnClickListener(null);
      setContainerView = null;
      cardContainerView.setOnClickListener(null);
      cardContainerView = null;
      cardAreaView.setOnClickListener(null);
      cardAreaView = null;

      // Marks this unbinder as cleared, which is what the check at the top of unbind tests.
      this.target = null;
    }
  }
}
