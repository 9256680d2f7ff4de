/*
 * Wires the views of ActPreviewProposal's layout into the activity's fields and routes clicks on
 * four of them to the activity's onClick, then undoes all of it on unbind. bind builds a
 * ProposalUnbinder, whose constructor does every lookup and keeps the clickable views so their
 * listeners can be removed later; each bind allows one unbind.
 */
package com.calvivik.m.proposal;

import android.support.design.widget.FloatingActionButton;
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

public class ActPreviewProposal$$ViewBinder<T extends ActPreviewProposal> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ProposalUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the four click-bound views between bind and unbind; a null target marks
   * the bindings as already cleared.
   */
  protected static class ProposalUnbinder<T extends ActPreviewProposal> implements Unbinder {
    protected T target;

    private View cancelProView;

    private View shareView;

    private View voiceView;

    private View fabShareView;

    /**
     * Each required lookup fails with an error naming the quoted field when the id is absent from
     * source, so a layout that drops one of these ids breaks at bind time instead of leaving a
     * null field.
     */
    protected ProposalUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The web view, title, progress bar and share bar are only cast to their field types and get
      // no click listener.
      target.wv_option = finder.findRequiredViewAsType(source, R.id.wv_option, "field 'wv_option'", WebView.class);
      view = finder.findRequiredView(source, R.id.iv_cancel_pro, "field 'iv_cancel_pro' and method 'onClick'");
      target.iv_cancel_pro = finder.castView(view, R.id.iv_cancel_pro, "field 'iv_cancel_pro'");
      cancelProView = view;
      // Repeat clicks that arrive before the debouncing listener re-enables itself are dropped, so
      // a double tap reaches target.onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
      target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnVoice, "field 'btnVoice' and method 'onClick'");
      target.btnVoice = finder.castView(view, R.id.btnVoice, "field 'btnVoice'");
      voiceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_proposal_title = finder.findRequiredViewAsType(source, R.id.tv_proposal_title, "field 'tv_proposal_title'", TextView.class);
      target.webLoadProgress = finder.findRequiredViewAsType(source, R.id.webLoadProgress, "field 'webLoadProgress'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.fab_share, "field 'fab_share' and method 'onClick'");
      target.fab_share = finder.castView(view, R.id.fab_share, "field 'fab_share'");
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
      // A second unbind finds target null and throws, so each bind must be matched by exactly one
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wv_option = null;
      target.iv_cancel_pro = null;
      target.btnShare = null;
      target.btnVoice = null;
      target.tv_proposal_title = null;
      target.webLoadProgress = null;
      target.fab_share = null;
      target.ll_msg_share = null;

      // Each anonymous listener captures target, so clearing them keeps the views from holding on
      // to the activity.
      cancelProView.setOnClickListener(null);
      cancelProView = null;
      shareView.setOnClickListener(null);
      shareView = null;
      voiceView.setOnClickListener(null);
      voiceView = null;
      fabShareView.setOnClickListener(null);
      fabShareView = null;

      this.target = null;
    }
  }
}
