/*
 * Connects the preview activity's nine view fields to their layout views and routes clicks on four
 * of them to the activity's onClick. bind creates a ProductUnbinder, whose constructor looks up
 * every view at once through the Finder and assigns it straight into the target's fields. The
 * unbinder keeps the target and the four clickable views, so that unbind can later null those
 * fields and detach the click listeners. A single unbinder can be cleared once.
 */
package com.calvivik.m.proposal;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActPreviewProduct$$ViewBinder<T extends ActPreviewProduct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The source object is passed on to the Finder, which looks up each view by id inside it.
    return new ProductUnbinder<>(target, finder, source);
  }

  protected static class ProductUnbinder<T extends ActPreviewProduct> implements Unbinder {
    protected T target;

    /**
     * Raw references to the clicked views are kept here because unbind nulls the target's fields
     * before it removes the listeners.
     */
    private View ivCancelProView;

    private View btnShareView;

    private View btnVoiceView;

    private View fabShareView;

    protected ProductUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.wv_option = finder.findRequiredViewAsType(source, R.id.wv_option, "field 'wv_option'", WebView.class);
      View view;
      // The view is fetched and cast in two steps because the same instance also gets a click
      // listener below. The description string names both the field and the method for the
      // finder's error messages.
      view = finder.findRequiredView(source, R.id.iv_cancel_pro, "field 'iv_cancel_pro' and method 'onClick'");
      target.iv_cancel_pro = (ImageView) finder.castView(view, R.id.iv_cancel_pro, "field 'iv_cancel_pro'");
      ivCancelProView = view;
      // A debouncing listener, so a quick double tap does not deliver two onClick calls in a row.
      // All four listeners forward to the same target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
      target.btnShare = (RelativeLayout) finder.castView(view, R.id.btnShare, "field 'btnShare'");
      btnShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnVoice, "field 'btnVoice' and method 'onClick'");
      target.btnVoice = (TextView) finder.castView(view, R.id.btnVoice, "field 'btnVoice'");
      btnVoiceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_proposal_title = finder.findRequiredViewAsType(source, R.id.tv_proposal_title, "field 'tv_proposal_title'", TextView.class);
      target.webLoadProgress = finder.findRequiredViewAsType(source, R.id.webLoadProgress, "field 'webLoadProgress'", ProgressBar.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.fab_share, "field 'fab_share' and method 'onClick'");
      target.fab_share = (FloatingActionButton) finder.castView(view, R.id.fab_share, "field 'fab_share'");
      fabShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_msg_share = finder.findRequiredViewAsType(source, R.id.ll_msg_share, "field 'll_msg_share'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of touching views
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wv_option = null;
      target.iv_cancel_pro = null;
      target.btnShare = null;
      target.btnVoice = null;
      target.tv_proposal_title = null;
      target.webLoadProgress = null;
      target.toolbar = null;
      target.fab_share = null;
      target.ll_msg_share = null;

      // The listeners are detached through the stored views, because the target's own fields are
      // already null at this point.
      ivCancelProView.setOnClickListener(null);
      ivCancelProView = null;
      btnShareView.setOnClickListener(null);
      btnShareView = null;
      btnVoiceView.setOnClickListener(null);
      btnVoiceView = null;
      fabShareView.setOnClickListener(null);
      fabShareView = null;

      // The target is cleared last; the next unbind call checks it to detect the cleared state.
      this.target = null;
    }
  }
}
