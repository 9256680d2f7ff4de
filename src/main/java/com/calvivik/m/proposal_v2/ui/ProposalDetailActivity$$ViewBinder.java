/*
 * Binds the views of the proposal detail screen to fields of the activity, then clears them later.
 * bind creates an InnerUnbinder whose constructor looks up each view by resource id in the given
 * source and assigns it to the target. Calling unbind afterwards sets every bound field to null,
 * so the activity stops holding the views.
 */
package com.calvivik.m.proposal_v2.ui;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ProposalDetailActivity$$ViewBinder<T extends ProposalDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding happens inside the unbinder's constructor, so the returned object is the only handle
    // for releasing these fields.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProposalDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent or the view is of another class; the
      // quoted text names the field in that error.
      target.mTopBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBar'", Toolbar.class);
      target.icon_back = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'icon_back'", ImageButton.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.mBottomBar = finder.findRequiredViewAsType(source, R.id.proposal_detail_bottom, "field 'mBottomBar'", LinearLayout.class);
      target.mVoiceView = finder.findRequiredViewAsType(source, R.id.proposal_detail_voice, "field 'mVoiceView'", RelativeLayout.class);
      target.mVoiceText = finder.findRequiredViewAsType(source, R.id.proposal_detail_voice_text, "field 'mVoiceText'", TextView.class);
      target.mSendProposalView = finder.findRequiredViewAsType(source, R.id.proposal_detail_send, "field 'mSendProposalView'", Button.class);
      target.mWebView = finder.findRequiredViewAsType(source, R.id.proposal_detail_webView, "field 'mWebView'", WebView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of this method, so a second unbind call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTopBar = null;
      target.icon_back = null;
      target.tvTitle = null;
      target.mBottomBar = null;
      target.mVoiceView = null;
      target.mVoiceText = null;
      target.mSendProposalView = null;
      target.mWebView = null;
      target.mProgressBar = null;

      // Dropping the reference marks this unbinder as used and stops it holding the activity.
      this.target = null;
    }
  }
}
