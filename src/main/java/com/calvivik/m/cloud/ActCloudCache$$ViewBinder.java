/*
 * Connects an ActCloudCache instance to its inflated layout. The InnerUnbinder constructor looks
 * up eight views by id and stores them in the target's fields. Six of them get debounced click
 * listeners that all call target.onViewClicked, and the unbinder keeps its own references to those
 * six so that unbind can detach the listeners later. The expected order is one bind, which builds
 * the unbinder, then at most one unbind; a second unbind throws.
 */
package com.calvivik.m.cloud;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class ActCloudCache$$ViewBinder<T extends ActCloudCache> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and listener wiring happen inside the InnerUnbinder constructor, so a layout
    // missing any of the eight ids fails here rather than later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActCloudCache> implements Unbinder {
    protected T target;

    private View viewBtnCancel;

    private View viewBtnEdit;

    private View viewTvSelectAll;

    private View viewTvDelete;

    private View viewSlidingTabLayout;

    private View viewVpContent;

    /**
     * findRequiredView throws when the id is not in the source, using the quoted text to name the
     * field and method in its message; castView then casts the view to the field's declared type.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      viewBtnCancel = view;
      // The debouncing listener ignores repeat clicks that arrive before the earlier one has been
      // handled, and it captures the final target parameter rather than the field.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // tvTitle and bottom_view get no listener, so no view reference is kept for them and unbind
      // only nulls their fields.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
      target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
      viewBtnEdit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.bottom_view = finder.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottom_view'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'onViewClicked'");
      target.tv_select_all = finder.castView(view, R.id.tv_select_all, "field 'tv_select_all'");
      viewTvSelectAll = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onViewClicked'");
      target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
      viewTvDelete = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout' and method 'onViewClicked'");
      target.mSlidingTabLayout = finder.castView(view, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
      viewSlidingTabLayout = view;
      // onViewClicked has no case for the tab strip or pager ids, so clicks forwarded from this
      // listener and the vp_content one do nothing.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent' and method 'onViewClicked'");
      target.mVpContent = finder.castView(view, R.id.vp_content, "field 'mVpContent'");
      viewVpContent = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, because a completed call clears it as its last
      // step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCancel = null;
      target.tvTitle = null;
      target.btnEdit = null;
      target.bottom_view = null;
      target.tv_select_all = null;
      target.tv_delete = null;
      target.mSlidingTabLayout = null;
      target.mVpContent = null;

      // Each listener holds the target, so removing them releases it from the views; these six
      // fields are non-null here because the constructor either sets all of them or throws.
      viewBtnCancel.setOnClickListener(null);
      viewBtnCancel = null;
      viewBtnEdit.setOnClickListener(null);
      viewBtnEdit = null;
      viewTvSelectAll.setOnClickListener(null);
      viewTvSelectAll = null;
      viewTvDelete.setOnClickListener(null);
      viewTvDelete = null;
      viewSlidingTabLayout.setOnClickListener(null);
      viewSlidingTabLayout = null;
      viewVpContent.setOnClickListener(null);
      viewVpContent = null;

      this.target = null;
    }
  }
}
