/*
 * Shows one recorded audio clip with a play area, a duration label and a delete button. onBindView
 * wires both click handlers. A tap plays the clip through the shared TapApi player and runs a
 * frame animation until playback completes. Delete asks for confirmation in a dialog, then stops
 * playback and passes the clip to the listener. setAudio and setFragmentManager must be called
 * before the view is tapped.
 */
package com.calvivik.m.proposal_v2.voice.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.bean.AudioTap;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.voice.TapApi;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialog;

public class AudioView extends CompatLinearLayout {
    public interface OnTapDeleteListener {
        void onDelete(AudioTap audioTap);
    }

    private FragmentManager fragmentManager;

    private OnTapDeleteListener onTapDeleteListener;
    private AudioTap mAudio;
    /**
     * True from a tap until completion or delete; it stops a second tap from restarting playback.
     */
    private boolean isPlaying;

    @BindView(R.id.audio_body)                 LinearLayout                mAudioBody;
    @BindView(R.id.audio_close)                ImageView                   mAudioDelete;
    @BindView(R.id.audio_play_logo)            ImageView                   mAudioPlayLogo;
    @BindView(R.id.audio_duration)             TextView                    mAudioDuration;

    public AudioView(Context context) {
        super(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_audio;
    }

    @Override
    protected void onBindView() {
        setPlayListener();
        setDeleteListener();
    }

    private void setPlayListener() {
        // Tapping with no audio set throws. When idle, a tap starts the animation and plays
        // mAudio.path, and natural completion stops playback and resets the icon through
        // stopPlayingAudio.
        RxUtils.click(mAudioBody, v -> {
            if (mAudio == null)
                throw new NullPointerException("media resource not found, please call setAudio() to give a valid AudioTap");
            if (!isPlaying) {
                isPlaying = true;
                setFrameAnimation();
                TapApi.getApi().playAudio(mAudio.path, mp -> stopPlayingAudio());
            }
        });
    }

    private void stopPlayingAudio() {
        // The guard makes repeated calls harmless.
        if (isPlaying) {
            TapApi.getApi().stopAudio();
            clearFrameAnimation();
            isPlaying = false;
        }
    }

    private void setFrameAnimation() {
        // A fresh drawable is fetched for each play; the cast assumes frame_audio_play is an
        // animation list.
        AnimationDrawable soundAnim = (AnimationDrawable) ThemeHelper.getDrawable(getContext(), R.drawable.frame_audio_play);
        mAudioPlayLogo.setImageDrawable(soundAnim);
        soundAnim.start();
    }

    private void clearFrameAnimation() {
        // Swapping in the static icon replaces the running frame animation.
        mAudioPlayLogo.clearAnimation();
        mAudioPlayLogo.setImageResource(R.drawable.ic_audio_play_3);
    }

    private void setDuration(long duration) {
        // For example, a duration of 12 shows as 12".
        mAudioDuration.setText(duration + "\"");
    }

    private void setDeleteListener() {
        RxUtils.click(mAudioDelete, v -> deleteConfirm());
    }

    private void deleteConfirm() {
        // The dialog is shown through fragmentManager under the tag "deleteTap", and its buttons
        // are attached after show.
        final EBTConfirmDialog dlg = new EBTConfirmDialog();
        dlg.setMessage("确认删除该条语音信息\n删除后可重新录制");
        dlg.show(fragmentManager, "deleteTap");
        dlg.setPositiveButton("删除", v -> {
            // Playback stops before the listener is told, so a deleted clip does not keep playing.
            // The listener receives the current mAudio, which may be null.
            stopPlayingAudio();
            if (onTapDeleteListener != null)
                onTapDeleteListener.onDelete(mAudio);
            dlg.dismiss();
        });
        dlg.setNegativeButton("取消", v -> dlg.dismiss());
    }

    public void setAudio(AudioTap mAudio) {
        this.mAudio = mAudio;
        // Passing null sets the label to 0".
        setDuration(this.mAudio == null ? 0 : mAudio.duration);
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnDeleteListener(OnTapDeleteListener onDelete) {
        onTapDeleteListener = onDelete;
    }
}
