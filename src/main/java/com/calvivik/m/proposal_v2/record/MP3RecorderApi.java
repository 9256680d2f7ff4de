/*
 * Wraps one MP3Recorder at a time: starting prepares the target file and creates a fresh recorder,
 * stopping releases it, and the volume and state queries read from whichever recorder is current.
 */
package com.calvivik.m.proposal_v2.record;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MP3RecorderApi {

    private MP3Recorder mRecorder;

    /**
     * Creates any missing directories, then the file; an existing file stays in place and is
     * marked for deletion when the VM exits, and a creation IOException is printed while the File
     * is still returned.
     */
    public File getRecorderTarget(String recordingTargetDir, String recordingFileName) {
        File targetPath = new File(recordingTargetDir);
        if (!targetPath.exists()) {
            targetPath.mkdirs();
        }
        File file = new File(recordingTargetDir, recordingFileName);
        if (file.exists()) {
            file.deleteOnExit();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void startMP3Recorder(String recordingTargetDir, String recordingFileName) throws FileNotFoundException {
        File targetPath = getRecorderTarget(recordingTargetDir, recordingFileName);
        mRecorder = new MP3Recorder(targetPath);
        mRecorder.start();
    }

    public void stopMP3Recorder() {
        // The reference is cleared only after a running recorder has been stopped.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            mRecorder = null;
        }
    }

    public int getMaxVolume() {
        // Each of these queries throws NullPointerException when no recorder exists, that is
        // before the first start or after a stop.
        if (mRecorder == null) throw new NullPointerException();
        return mRecorder.getMaxVolume();
    }

    public int getVolume() {
        if (mRecorder == null) throw new NullPointerException();
        return mRecorder.getVolume();
    }

    public int getRealVolume() {
        if (mRecorder == null) throw new NullPointerException();
        return mRecorder.getRealVolume();
    }

    public boolean isRecording() {
        if (mRecorder == null) throw new NullPointerException();
        return mRecorder.isRecording();
    }

}
