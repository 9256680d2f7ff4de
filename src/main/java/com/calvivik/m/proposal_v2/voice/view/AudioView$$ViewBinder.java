/*
 * Binds AudioView's four child-view fields by resource id and clears them again. bind returns an
 * Unbinder that keeps the target until unbind is called.
 */
package com.calvivik.m.proposal_v2.voice.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class AudioView$$ViewBinder<T extends AudioView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }
  
  protected static class InnerUnbinder<T extends AudioView> implements Unbinder {
    protected T target;
    
    protected InnerUnbinder(final T target, final Finder finder, Object source) {
      this.target = target;
      
      // Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
      // field name appears in the message.
      target.mAudioBody = finder.findRequiredViewAsType(source, R.id.audio_body, "field 'mAudioBody'", LinearLayout.class);
      target.mAudioDelete = finder.findRequiredViewAsType(source, R.id.audio_close, "field 'mAudioDelete'", ImageView.class);
      target.mAudioPlayLogo = finder.findRequiredViewAsType(source, R.id.audio_play_logo, "field 'mAudioPlayLogo'", ImageView.class);
      target.mAudioDuration = finder.findRequiredViewAsType(source, R.id.audio_duration, "field 'mAudioDuration'", TextView.class);
    }
    
    @Override
    public void unbind() {
      // Unbinding works only once; a second call throws because the target has already been
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      
      target.mAudioBody = null;
      target.mAudioDelete = null;
      target.mAudioPlayLogo = null;
      target.mAudioDuration = null;
      
      this.target = null;
    }
  }
}
