/*
 * Records MP3 files into a fixed directory and plays recorded files back, through one shared
 * instance. Recording pairs an MP3Recorder with a one-minute countdown whose ticks and finish are
 * forwarded to a single RecordListener, and stopRecord stops both. Playback keeps at most one
 * MediaPlayer, created by each playRecordFile call and freed by stopPlaying or releasePlayer.
 */
package com.calvivik.m.customer.view;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;
import com.calvivik.m.utils.PathConfig;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class TapeRecorder{
    public static final String RECORD_DIR = PathConfig.SD_EBTM_PATH + File.separator + "recorder";

    /**
     * 录音对象
     */
    private MP3Recorder mRecorder;
    /**
     * 播放对象
     */
    private MediaPlayer mPlayer = null;

    private static TapeRecorder instance = null;

    public String getRecordFilePath() {
        return recordFilePath;
    }

    private String recordFilePath = null;
    private String recordName = null;

    /**
     * Countdown that only forwards each tick and the finish to the current listener. Finishing
     * does not stop the recording, so the listener has to call stopRecord.
     */
    class RecordTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            System.out.println("你好");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * Double-checked creation keeps a single instance. The record directory is created again if
     * missing on every call, so it exists even if it was removed after the instance was made.
     */
    public static TapeRecorder getInstance() {
        if (instance == null) {
            synchronized (TapeRecorder.class) {
                if (instance == null) {
                    instance = new TapeRecorder();
                }
            }
        }
        ensureDirectory(RECORD_DIR);
        return instance;
    }

    private RecordState recordState = RecordState.Idle;

    private PlayState playState = PlayState.Idle;

    public static enum RecordState {
        Idle,
        Recording, //录音中
        Pause,
    }

    public static enum PlayState {
        Idle,
        Playing, // 播放中
        Pause,
    }


    private static void ensureDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The name carries the current time down to milliseconds, so two names made in the same
     * millisecond are equal.
     */
    public static String generateRecordFileName() {
        return "recorder_" + com.calvivik.m.utils.DateUtils3.formatDate(new Date(), "yyyy_MM_dd_HH_mm_ss_S") + ".mp3";
    }

    public void startRecord(String recordName) throws IOException {
        // The name is appended to RECORD_DIR exactly as given, with no separator placed between
        // them.
        this.recordFilePath = RECORD_DIR + recordName;
        File record = new File(recordFilePath);
        if (!record.exists()) {
            try {
                record.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failure to create the empty file is only printed; the recorder is started on the path
        // anyway.
        mRecorder = new MP3Recorder(new File(recordFilePath));
        try {
            mRecorder.start();
            recordState = RecordState.Recording;
            // Any countdown left from an earlier recording is cancelled so only one timer drives
            // the listener. The new timer runs 60 s and ticks every 1000 ms.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new RecordTimer(1000 * 60, 1000);
            timer.start();
        } catch (IOException e) {
            Log.e("record", "start() failed e is " + e.getMessage());
            e.printStackTrace();
            // On failure the state stays unchanged and no new timer starts; the exception goes on
            // to the caller.
            throw e;
        }
    }

    private RecordListener listener;


    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {
        void onFinish();

        void onTick(long millicroSeconds);
    }

    private RecordTimer timer;

    /**
     * 结束录音
     */
    public void stopRecord() {
        try {
            // If no recording was started the recorder is null. The resulting exception is caught
            // here, and the finally block still resets state, drops the recorder and cancels the
            // timer.
            if (mRecorder.isRecording()) {
                mRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recordState = RecordState.Idle;
            mRecorder = null;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * 清空制定路径的录音文件
     */
    public void deleteRecordFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 播放录音文件
     */
    public void playRecordFile(String filePath) {
        // A new player replaces any earlier one, which is released, as is one that fails to open.
        releasePlayer();
        mPlayer = new MediaPlayer();
        try {
            // prepare blocks until the file is ready, so start can follow directly.
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
            playState = PlayState.Playing;
        } catch (IOException e) {
            Log.e("record", "playRecordFile exception " + e.getMessage());
            releasePlayer();
        } finally {

        }
    }

    /**
     * 停止播放录音文件，并释放资源
     */
    public void stopPlaying() {
        // The player is paused, then released and dropped, so the next playRecordFile builds a
        // fresh one.
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.release();
            playState = PlayState.Idle;
            mPlayer = null;
        }
    }

    public void pausePlaying() {
        if (mPlayer != null) {
            mPlayer.pause();
            playState = PlayState.Pause;
        }
    }

    /**
     * False when no player exists, for example after stopPlaying or a failed playRecordFile.
     */
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        } else {
            return false;
        }

    }

    public void releasePlayer() {
        if (mPlayer != null) {
            // Unlike stopPlaying, this resets the player before release instead of pausing it.
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            playState = PlayState.Idle;
        }
    }


    /**
     * Applies only to the current player. playRecordFile replaces the player, so this has to be
     * called after it; with no player the listener is ignored.
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(listener);
        }
    }
}
