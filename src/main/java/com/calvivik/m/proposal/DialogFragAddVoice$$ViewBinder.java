/*
 * Connects the views of the voice-note layout to DialogFragAddVoice's fields and sends their
 * clicks to its onClick. The bind call builds a VoiceUnbinder, and its constructor does all the
 * work. It looks up each required view by id and stores it in the target's field. For the four
 * clickable views it also keeps the view and installs a debouncing click listener. The unbind call
 * undoes this: it clears the target fields, detaches those four listeners and forgets the target,
 * so a second call fails.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class DialogFragAddVoice$$ViewBinder<T extends com.calvivik.m.proposal.DialogFragAddVoice> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A new unbinder is created on every call, so each bind must be matched by one unbind on the
    // returned object.
    return new VoiceUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the four clickable views so that unbind can remove exactly the listeners
   * this constructor added.
   */
  protected static class VoiceUnbinder<T extends com.calvivik.m.proposal.DialogFragAddVoice> implements Unbinder {
    protected T target;

    private View viewRecorder;

    private View viewPositive;

    private View viewSave;

    private View viewCancel;

    protected VoiceUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is what ButterKnife reports if the id is missing from the source
      // view tree; a required view that is absent makes binding fail at once.
      view = finder.findRequiredView(source, R.id.recorder_view, "field 'recorder_view' and method 'onClick'");
      target.recorder_view = finder.castView(view, R.id.recorder_view, "field 'recorder_view'");
      viewRecorder = view;
      // The anonymous listener captures the final target, so the fragment stays reachable from the
      // view until unbind detaches it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mRelativeLayoutToast = finder.findRequiredViewAsType(source, R.id.toast_container, "field 'mRelativeLayoutToast'", RelativeLayout.class);
      target.mTextViewToast = finder.findRequiredViewAsType(source, R.id.toast_textview, "field 'mTextViewToast'", TextView.class);
      target.mTextViewCount = finder.findRequiredViewAsType(source, R.id.countdown_textview, "field 'mTextViewCount'", TextView.class);
      target.ll_tape_notes = finder.findRequiredViewAsType(source, R.id.ll_tape_notes, "field 'll_tape_notes'", LinearLayout.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
      target.et_msg_text = finder.findRequiredViewAsType(source, R.id.et_msg_text, "field 'et_msg_text'", EditText.class);
      // The id iv_save_voice is bound to the field iv_save; the names differ, so search by id when
      // changing the layout.
      view = finder.findRequiredView(source, R.id.iv_save_voice, "field 'iv_save' and method 'onClick'");
      target.iv_save = finder.castView(view, R.id.iv_save_voice, "field 'iv_save'");
      viewSave = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_cancel_add_voice, "field 'iv_cancel_add_voice' and method 'onClick'");
      target.iv_cancel_add_voice = finder.castView(view, R.id.iv_cancel_add_voice, "field 'iv_cancel_add_voice'");
      viewCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.positiveButton, "field 'positiveButton' and method 'onClick'");
      target.positiveButton = finder.castView(view, R.id.positiveButton, "field 'positiveButton'");
      viewPositive = view;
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
      // This guard relies on target being nulled as the last step below, so a repeated unbind
      // throws instead of silently running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recorder_view = null;
      target.mRelativeLayoutToast = null;
      target.mTextViewToast = null;
      target.mTextViewCount = null;
      target.ll_tape_notes = null;
      target.scrollView = null;
      target.et_msg_text = null;
      target.iv_save = null;
      target.iv_cancel_add_voice = null;
      target.positiveButton = null;

      // Listeners are detached before the view references are dropped, so the views no longer hold
      // the fragment through the captured target.
      viewRecorder.setOnClickListener(null);
      viewRecorder = null;
      viewSave.setOnClickListener(null);
      viewSave = null;
      viewCancel.setOnClickListener(null);
      viewCancel = null;
      viewPositive.setOnClickListener(null);
      viewPositive = null;

      // Cleared last so the guard above trips on any later call.
      this.target = null;
    }
  }
}
