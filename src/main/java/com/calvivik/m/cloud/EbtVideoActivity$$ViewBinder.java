/*
 * Connects the video screen's views to the fields of an EbtVideoActivity and routes clicks on
 * three of them to its onViewClicked method. bind builds an InnerUnbinder, whose constructor looks
 * up each view by id in the given source through the Finder, assigns it to the target and attaches
 * click listeners. The same object later reverses this in unbind, which may run only once per
 * bind.
 */
package com.calvivik.m.cloud;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.cloud.view.MyVideoView;

public class EbtVideoActivity$$ViewBinder<T extends EbtVideoActivity> implements ViewBinder<T> {
  /**
   * Each call returns a new unbinder holding its own target, so every bind is paired with exactly
   * one unbind.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EbtVideoActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept here, apart from the target's fields, so that unbind can
     * still remove their listeners after the target's fields are cleared.
     */
    private View view2131296386;

    private View view2131296672;

    private View view2131296385;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails if the id is missing or the view has another type, and the quoted
      // description names the field in that error.
      target.mVvVideoView = finder.findRequiredViewAsType(source, R.id.vv_videoView, "field 'mVvVideoView'", MyVideoView.class);
      target.mSbProgressSeekbar = finder.findRequiredViewAsType(source, R.id.sb_progress_seekbar, "field 'mSbProgressSeekbar'", SeekBar.class);
      // One lookup serves both the field and the click listener, so the view is found only once.
      view = finder.findRequiredView(source, R.id.bt_start_pause, "field 'mBtStartPause' and method 'onViewClicked'");
      target.mBtStartPause = finder.castView(view, R.id.bt_start_pause, "field 'mBtStartPause'");
      view2131296385 = view;
      // The debouncing listener filters repeated clicks before doClick forwards the view to the
      // activity, where its id selects the action.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mTvTimeCurrent = finder.findRequiredViewAsType(source, R.id.tv_time_current, "field 'mTvTimeCurrent'", TextView.class);
      target.mTvTimeTotal = finder.findRequiredViewAsType(source, R.id.tv_time_total, "field 'mTvTimeTotal'", TextView.class);
      view = finder.findRequiredView(source, R.id.bt_switch, "field 'mBtSwitch' and method 'onViewClicked'");
      target.mBtSwitch = finder.castView(view, R.id.bt_switch, "field 'mBtSwitch'");
      view2131296386 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mLlControllerBarLayout = finder.findRequiredViewAsType(source, R.id.ll_controllerBar_layout, "field 'mLlControllerBarLayout'", LinearLayout.class);
      target.titleArea = finder.findRequiredViewAsType(source, R.id.title_area, "field 'titleArea'", RelativeLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.img_title, "field 'timgTitle' and method 'onViewClicked'");
      target.timgTitle = finder.castView(view, R.id.img_title, "field 'timgTitle'");
      view2131296672 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mLlLeftLayout = finder.findRequiredViewAsType(source, R.id.ll_left_layout, "field 'mLlLeftLayout'", LinearLayout.class);
      target.mOperationBg = finder.findRequiredViewAsType(source, R.id.operation_bg, "field 'mOperationBg'", ImageView.class);
      // This field is assigned as a plain View because the activity only changes its layout width.
      target.mOperationPercent = finder.findRequiredView(source, R.id.operation_percent, "field 'mOperationPercent'");
      target.mFlContent = finder.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call fails here instead of nulling
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mVvVideoView = null;
      target.mSbProgressSeekbar = null;
      target.mBtStartPause = null;
      target.mTvTimeCurrent = null;
      target.mTvTimeTotal = null;
      target.mBtSwitch = null;
      target.mLlControllerBarLayout = null;
      target.titleArea = null;
      target.tvTitle = null;
      target.timgTitle = null;
      target.mLlLeftLayout = null;
      target.mOperationBg = null;
      target.mOperationPercent = null;
      target.mFlContent = null;

      // Removing the listeners drops the anonymous classes that hold the target, so the views no
      // longer point back to the activity.
      view2131296385.setOnClickListener(null);
      view2131296385 = null;
      view2131296386.setOnClickListener(null);
      view2131296386 = null;
      view2131296672.setOnClickListener(null);
      view2131296672 = null;

      // This is done last so that the check at the top marks this unbinder as used.
      this.target = null;
    }
  }
}
