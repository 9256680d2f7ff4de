/*
 * Coordinates one shared MP3 recording session with a time limit, a closing countdown, volume
 * polling and a minimum length. startRecording checks the audio permission and replaces any
 * running timers with a one-second limit timer and a 50 ms volume timer, both lasting the maximum
 * time. It then starts the recorder. The limit timer tracks elapsed seconds and stops the
 * recording when it runs out. stopRecording and cancelRecording both cancel the timers and stop
 * the recorder, and the start and finish flags keep an ended session from being stopped or
 * cancelled again. Results reach the caller only through the registered listener.
 */
package com.calvivik.m.proposal_v2.record;

import android.Manifest;
import android.os.CountDownTimer;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.proposal_v2.utils.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class RecordingWrapperMp3 {

    /**
     * Lazily created single instance, so the listener, the rule values and the flags are shared by
     * every caller of getRecorder.
     */
    private static RecordingWrapperMp3 INSTANCE;
    private RecordingCountDownTimer mRecordingTimer;
    private VolumeTimer mRecordingVolumeTimer;
    private OnRecordingListener mRecordingListener;
    private MP3RecorderApi mRecordingApi = new MP3RecorderApi();
    private RecordParameter mRecordingParam = new RecordParameter();
    /**
     * Elapsed recording time in whole seconds, set by the limit timer, compared with the minimum
     * and passed to onRecordingFinish.
     */
    private long mRecordingMillis;
    /**
     * isRecordingStart is true from start until the session ends; isRecordingFinish becomes true
     * once a long enough recording stops or the session is cancelled.
     */
    private boolean isRecordingFinish;
    private boolean isRecordingStart;

    public static RecordingWrapperMp3 getRecorder() {
        if (INSTANCE == null) {
            synchronized (RecordingWrapperMp3.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RecordingWrapperMp3();
                }
            }
        }
        return INSTANCE;
    }

    private RecordingWrapperMp3() {

    }

    public void setRecordingListener(OnRecordingListener listener) {
        this.mRecordingListener = listener;
    }

    /**
     * New values apply to the next start and also to deleteRecordingTargetFile, which builds its
     * path from the current values.
     */
    public void setRecordingTarget(String recordingTargetDir, String recordingTargetFile) {
        mRecordingParam.setmRecordingTargetDir(recordingTargetDir);
        mRecordingParam.setmRecordingTargetFileName(recordingTargetFile);
    }

    public void setRecordingRule(int recordingMaxTime, int recordingMinTime, int reordingCountDown) {
        mRecordingParam.setmMaxRecordingTime(recordingMaxTime);
        mRecordingParam.setmMinRecordingTime(recordingMinTime);
        mRecordingParam.setmReordingCountDown(reordingCountDown);
    }

    public void deleteRecordingTargetFile() {
        File deleteFile = new File(mRecordingParam.getmRecordingTargetDir(), mRecordingParam.getmRecordingTargetFileName());
        deleteFile.delete();
    }

    public boolean checkRecordPermission() {
        // Without RECORD_AUDIO the listener gets onPermissionUndefined, and startRecording returns
        // without touching timers or the recorder.
        boolean isPermissionStart = PermissionUtils.isPermissionStart(AppContext.getInstance().getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        if (!isPermissionStart) {
            if (null != mRecordingListener) {
                mRecordingListener.onPermissionUndefined();
            }
            return false;
        }
        return true;
    }

    public void startRecording() throws FileNotFoundException {
        if (!checkRecordPermission()) return;

        // Old timers are cancelled first so that a restart does not leave two sets of callbacks
        // updating the same elapsed time.
        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }
        if (mRecordingVolumeTimer != null) {
            mRecordingVolumeTimer.cancel();
            mRecordingVolumeTimer = null;
        }

        // Both timers last the maximum time in milliseconds, for example 120 s gives 120000 ms;
        // the limit timer ticks every second and the volume timer every 50 ms.
        mRecordingTimer = new RecordingCountDownTimer(mRecordingParam.getmMaxRecordingTime() * 1000, 1000);
        mRecordingTimer.start();
        mRecordingVolumeTimer = new VolumeTimer(mRecordingParam.getmMaxRecordingTime() * 1000, 50);
        mRecordingVolumeTimer.start();

        try {
            // The flags are set before the recorder starts, so the cancelRecording in the catch
            // below sees an unfinished session and runs its cleanup.
            isRecordingStart = true;
            isRecordingFinish = false;
            mRecordingApi.startMP3Recorder(mRecordingParam.getmRecordingTargetDir(), mRecordingParam.getmRecordingTargetFileName());
            if (mRecordingListener != null) {
                mRecordingListener.onRecordingStart();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            cancelRecording();
            if (mRecordingListener != null) {
                mRecordingListener.onPermissionUndefined();
            }
        }
    }

    public void stopRecording() {
        // Ignores the call when no session has started or the session has already ended.
        if (!isRecordingStart) return;
        if (isRecordingFinish) return;

        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }
        if (mRecordingVolumeTimer != null) {
            mRecordingVolumeTimer.cancel();
            mRecordingVolumeTimer = null;
        }
        mRecordingApi.stopMP3Recorder();
        handleRecordingFinish();
    }

    public void cancelRecording() {
        // Only an already finished session is skipped; a cancel before any start still stops the
        // timers, deletes the target file and calls onRecordingCancel.
        if (isRecordingFinish) return;

        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }
        if (mRecordingVolumeTimer != null) {
            mRecordingVolumeTimer.cancel();
            mRecordingVolumeTimer = null;
        }
        mRecordingApi.stopMP3Recorder();
        // The cancelled file is removed from disk right away.
        deleteRecordingTargetFile();
        isRecordingFinish = true;
        isRecordingStart = false;

        if (mRecordingListener != null) {
            mRecordingListener.onRecordingCancel();
        }
    }

    public final static String TIP_TIME_TOO_SHORT = "说话时间太短";
    public final static String TIP_TIME_TOO_LONG = "说话时间超长";
    public final static String TIP_PERMISSION_REFUSED = "录音权限没开启";
    public final static String TIP_CANCEL = "录音已取消";

    private void handleRecordingFinish() {
        // With the default 1-second minimum, a stop at 0 or 1 elapsed second counts as too short;
        // with a listener set, it gets the tip and the session is cancelled, which deletes the
        // file.
        if (mRecordingMillis <= mRecordingParam.getmMinRecordingTime()) {
            // 录音统计时长太短，直接判定为失败，录音文件删除
            if (mRecordingListener != null) {
                mRecordingListener.onRecordingTip(TIP_TIME_TOO_SHORT);
                cancelRecording();
            }
            return;
        }

        // Only a long enough recording reaches this point; the flags are updated before the
        // callback, so a stop or cancel made from inside it does nothing.
        isRecordingFinish = true;
        isRecordingStart = false;

        // 录音成功，回调
        if (mRecordingListener != null) {
            mRecordingListener.onRecordingFinish(mRecordingParam.getmRecordingTargetDir(), mRecordingParam.getmRecordingTargetFileName(), mRecordingMillis);
        }
    }

    private int getCalculatedVolume() {
        int realVolume = mRecordingApi.getRealVolume();
        int maxVolume = mRecordingApi.getMaxVolume();
        // Scales the live level to tenths of the maximum: for example, real 4000 and max 10000
        // give 4000 / 1000 = 4.
        int dividingLine = maxVolume / 10;
        return realVolume / dividingLine;
    }

    public class RecordingCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RecordingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Each new timer resets the elapsed time, so stopping before the first tick reads 0
            // and counts as too short.
            mRecordingMillis = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed seconds are the maximum minus the whole seconds left, for example 120 -
            // 115400 / 1000 = 120 - 115 = 5.
            mRecordingMillis = mRecordingParam.getmMaxRecordingTime() - millisUntilFinished / 1000;
            LogUtils.i("->录音时间： " + mRecordingMillis);
            // Inside the countdown window, 10 s by default, the listener gets the whole seconds
            // left; for example, 9500 ms left reports 9.
            if (millisUntilFinished <= mRecordingParam.getmReordingCountDown() * 1000) {
                if (null != mRecordingListener) {
                    mRecordingListener.onCountDown((int) (millisUntilFinished / 1000));
                }
            }
        }

        @Override
        public void onFinish() {
            // Elapsed time is set to the full maximum before stopping, because the last tick may
            // have reported less.
            mRecordingMillis = mRecordingParam.getmMaxRecordingTime();
            stopRecording();
        }
    }

    public class VolumeTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VolumeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The volume is read only when a listener is set to receive it, which happens every 50
            // ms while the timer runs.
            if (null != mRecordingListener) {
                int volume = getCalculatedVolume();
                mRecordingListener.onRecordingVolumeUpdate(volume);
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Callbacks through which every outcome leaves the wrapper; onRecordingFinish receives the
     * directory, the file name and the elapsed seconds.
     */
    public interface OnRecordingListener {
        void onRecordingVolumeUpdate(int volume);

        void onCountDown(int second);

        void onRecordingStart();

        void onRecordingTip(String tip);

        /**
         *  用户把录音权限关掉了
         */
        void onPermissionUndefined();

        void onRecordingFinish(String targetFileDir, String targetFileName, long duration);

        void onRecordingCancel();
    }

}
