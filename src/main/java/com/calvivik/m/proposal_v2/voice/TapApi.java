/*
 * Records microphone audio to a fixed file and plays audio files, all through one shared instance.
 * startRecord creates and configures a recorder only when none exists, and stopRecord stops and
 * releases it so that the next start builds a new one. playAudio reuses a single player until
 * stopAudio releases it. getAudioDuration uses a separate short-lived player, so it does not
 * disturb playback.
 */
package com.calvivik.m.proposal_v2.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.calvivik.m.utils.Logger;
import com.calvivik.m.proposal_v2.base.Constant;

import java.io.File;
import java.io.IOException;

public class TapApi {
    /**
     * A lazily created shared instance; it holds one recorder and one player, so at most one
     * recording and one playback are tracked at a time.
     */
    private static TapApi INSTANCE;

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;

    public static TapApi getApi() {
        if (INSTANCE == null) {
            INSTANCE = new TapApi();
        }
        return INSTANCE;
    }

    public void startRecord() {
        // The recorder is configured only when none exists. It captures AMR-NB audio from the
        // microphone into Constant.outputTap, and that file and its folders are created first.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            createTargetWhenNotExists(Constant.outputTap);
            mRecorder.setOutputFile(Constant.outputTap);
        }

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException ioe) {
            ioe.printStackTrace();
            Logger.error("prepare() failed");
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stopRecord() {
        if (mRecorder != null) {
            try {
                // stop throws a RuntimeException when nothing valid was recorded, for example when
                // it is called right after start. Release still runs, so the field always resets.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    public MediaRecorder getMediaRecoder() {
        // Returns null when no recorder exists.
        return mRecorder;
    }

    public void playAudio(String path, final MediaPlayer.OnCompletionListener listener) {
        if (mPlayer == null) mPlayer = new MediaPlayer();

        try {
            // reset returns the reused player to idle, so a new data source can be set even during
            // playback.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();

            // The listener fires when playback ends on its own.
            mPlayer.setOnCompletionListener(listener);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public void stopAudio() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Returns the length in milliseconds, or 0 if the file cannot be read or prepared.
     */
    public long getAudioDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        long duration = 0;
        try {
            player.setDataSource(path);
            player.prepare();
            duration = player.getDuration();
            player.release();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return duration;
    }

    /**
     * Creates an empty file at path, making any missing parent directories first. It does nothing
     * for an empty path or a file that already exists.
     */
    public void createTargetWhenNotExists(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) return;
        String directory = file.getParentFile().getPath();
        File targetDir = new File(directory);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        try {
            file.createNewFile();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
