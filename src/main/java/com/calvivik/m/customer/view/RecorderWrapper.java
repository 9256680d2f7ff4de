/*
 * Process-wide singleton that records MP3 files into a fixed directory on external storage and
 * plays audio files back through one MediaPlayer at a time. startRecording points a new
 * MP3Recorder at RECORD_DIR plus the given name and arms a timer that calls stopRecording after
 * MAX_DURATION_MS. stopRecording tears down both the recorder and the timer. Playback lives in
 * player and playerState: playFile always replaces the player, pause keeps it, and stop or release
 * discard it.
 */
package com.calvivik.m.customer.view;

import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;
import com.calvivik.m.proposal_v2.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音组件的包装
 *
 */
public class RecorderWrapper {
    public final static String EXTENSION = ".mp3";
    /**
     * 60 000 ms, one minute; the timer armed in startRecording stops recording after this.
     */
    public final static long MAX_DURATION_MS = 60 * 1000;
    public final static String RECORD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ebtm/recorder/";
    private MP3Recorder recorder;
    private MediaPlayer player = null;
    private String filePath = null;
    private String lastPath = null;
    private static RecorderWrapper instance;
    private RecorderState recorderState = RecorderState.Idle; //录音状态
    private PlayerState playerState = PlayerState.Idle; //播放状态
    private Timer timer;

    private RecorderWrapper() {
    }

    /**
     * Lazily creates the single instance under a class lock, then re-checks RECORD_DIR on every
     * call, so a directory removed after first use is made again.
     */
    public static RecorderWrapper getInstance() {
        if (instance == null) {
            synchronized (RecorderWrapper.class) {
                if (instance == null) {
                    instance = new RecorderWrapper();
                }
            }
        }
        ensureDirectory(RECORD_DIR);
        return instance;
    }


    /**
     * 确保文件夹存在
     *
     * @param path
     */
    private static void ensureDirectory(final String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents; its boolean result is ignored here.
            file.mkdirs();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLastPath() {
        return lastPath;
    }


    public static String createFileName() {
        // The name embeds the current time down to the pattern's S field, so two names differ
        // unless both calls format to the same string.
        return "recorder_" + DateUtils.formatDate(new Date(), "yyyy_MM_dd_HH_mm_ss_S") + EXTENSION;
    }


    /**
     * 开始录音
     */
    public void startRecording(String fileName) throws IOException {
        // filePath is overwritten before anything can fail, so getFilePath reports this name even
        // if start() then throws.
        filePath = RECORD_DIR + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                // A failure to create the file is only printed; MP3Recorder is still pointed at
                // the path.
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recorder = new MP3Recorder(new File(filePath));
        try {
            recorder.start();
            // State becomes Recording only after start() returns; on IOException it keeps its
            // previous value and no timer is armed.
            recorderState = RecorderState.Recording;

            //超过限制时间自动停止录制
            if (timer != null) {
                // Cancelling the previous timer leaves at most one auto-stop pending, so an old
                // deadline cannot cut a newer recording short.
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the caller's.
                    stopRecording();
                }
            }, MAX_DURATION_MS);

        } catch (IOException e) {
            Log.e("record", "start() failed e is " + e.getMessage());
            e.printStackTrace();
            // Rethrown so the caller learns that recording never began.
            throw e;
        }
    }


    /**
     * 停止录音
     */
    public void stopRecording() {
        try {
            // Only a recorder still recording is stopped; any exception, including one from a null
            // recorder, is printed, and the finally block still resets state.
            if(recorder.isRecording()) {
                recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            recorderState = RecorderState.Idle;
            recorder = null;
            //结束自动停止录制的线程
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * 删除文件
     */
    public void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 播放录音文件
     */
    public void playFile(final String filePath) {
        // A new player is made on each call; the previous one, and one that fails to open, are
        // released.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            playerState = PlayerState.Playing;
        } catch (IOException e) {
            Log.e("record", "playRecordFile exception " + e.getMessage());
            // On an IOException from setDataSource or prepare, the half-built player is released
            // and state returns to Idle.
            releasePlayer();
        }
    }

    /**
     * 终止播放
     */
    public void stopPlayback() {
        if (player != null) {
            // After release the field is nulled, so isPlaying returns false and the pause and stop
            // calls do nothing until playFile runs again.
            player.pause();
            player.release();
            playerState = PlayerState.Idle;
            player = null;
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (player != null) {
            player.pause();
            // The player is kept, but playFile always builds a new one, so playing again after a
            // pause restarts from the beginning.
            playerState = PlayerState.Pause;
        }
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public RecorderState getRecorderState() {
        return recorderState;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Unlike stopPlayback, this resets the player before release instead of pausing it.
     */
    public void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            playerState = PlayerState.Idle;
            player = null;
        }
    }

    /**
     * Applies only to the current player; because playFile replaces it, a listener must be set
     * after each playFile call to reach the new player.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    public enum RecorderState {
        Idle,       // 空闲
        Recording,  // 录音中
        Pause       // 停止
    }

    public enum PlayerState {
        Idle,       // 空闲
        Playing,    // 播放中
        Pause       // 暂停
    }
}
