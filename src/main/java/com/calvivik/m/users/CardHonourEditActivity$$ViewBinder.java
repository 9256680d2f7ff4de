/*
 * Binds the twelve view fields of CardHonourEditActivity from a source. Clicks on img_container,
 * action_save and date_container all go to the single onViewClicked(View), which tells them apart
 * by id. unbind clears every field, detaches the three click listeners and then nulls the target,
 * so it can run only once.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.CircleImageView;

public class CardHonourEditActivity$$ViewBinder<T extends CardHonourEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardHonourEditActivityBinding<T>(target, finder, source);
  }

  protected static class CardHonourEditActivityBinding<T extends CardHonourEditActivity> implements Unbinder {
    protected T target;

    /**
     * These are kept apart from the target's fields so unbind can still reach the clickable views
     * after those fields have been nulled.
     */
    private View imgContainerView;

    private View actionSaveView;

    private View dateContainerView;

    protected CardHonourEditActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType looks up and casts in one step, and is used for the fields that
      // have no click handler.
      target.honourImg = finder.findRequiredViewAsType(source, R.id.honour_img, "field 'honourImg'", CircleImageView.class);
      target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
      View view;
      // Each clickable view is looked up once with findRequiredView, then castView checks its type
      // before it is stored. A missing id or a wrong type makes binding fail right here rather
      // than later.
      view = finder.findRequiredView(source, R.id.img_container, "field 'imgContainer' and method 'onViewClicked'");
      target.imgContainer = (RelativeLayout) finder.castView(view, R.id.img_container, "field 'imgContainer'");
      imgContainerView = view;
      // The listener passes the clicked view p0 through, because onViewClicked switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.honourTitle = finder.findRequiredViewAsType(source, R.id.honour_title, "field 'honourTitle'", EditText.class);
      target.honourDate = finder.findRequiredViewAsType(source, R.id.honour_date, "field 'honourDate'", TextView.class);
      target.arrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
      target.honourDescription = finder.findRequiredViewAsType(source, R.id.honour_description, "field 'honourDescription'", EditText.class);
      target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
      view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave' and method 'onViewClicked'");
      target.actionSave = (Button) finder.castView(view, R.id.action_save, "field 'actionSave'");
      actionSaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.date_container, "field 'dateContainer' and method 'onViewClicked'");
      target.dateContainer = (RelativeLayout) finder.castView(view, R.id.date_container, "field 'dateContainer'");
      dateContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind finds target already null and throws rather than repeating the cleanup.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target.honourImg = null;
      this.target.ivArrow = null;
      this.target.imgContainer = null;
      this.target.tvName = null;
      this.target.honourTitle = null;
      this.target.honourDate = null;
      this.target.arrow = null;
      this.target.honourDescription = null;
      this.target.tips = null;
      this.target.actionSave = null;
      this.target.itemRoot = null;
      this.target.dateContainer = null;

      // Each anonymous listener captures target, so leaving it set would keep the activity
      // reachable from the view.
      imgContainerView.setOnClickListener(null);
      imgContainerView = null;

      actionSaveView.setOnClickListener(null);
      actionSaveView = null;

      dateContainerView.setOnClickListener(null);
      dateContainerView = null;

      this.target = null;
    }
  }
}
