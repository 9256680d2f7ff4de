/*
 * Holds the recording rules and output location, defaulting to a 120-second limit, a 1-second
 * minimum, a 10-second countdown and record.mp3 in Constant.outputTapDir.
 */
package com.calvivik.m.proposal_v2.record;

import com.calvivik.m.proposal_v2.base.Constant;

public class RecordParameter {

    /**
     * All three times are in seconds; the recording wrapper multiplies the maximum and the
     * countdown by 1000 for its timers and compares the minimum against elapsed seconds.
     */
    public static final int COUNT_DOWN_LENGTH = 10;
    /**
     * 60 * 2 gives 120 seconds, which sets how long both of the wrapper's timers run.
     */
    public static final int MAX_RECORDING_TIME = 60 * 2;
    public static final int MIN_RECORDING_TIME = 1;

    /**
     * Instance values start at the constants and are replaced through the setters, which store
     * whatever they are given.
     */
    private int mMaxRecordingTime = MAX_RECORDING_TIME;
    private int mMinRecordingTime = MIN_RECORDING_TIME;
    private int mReordingCountDown = COUNT_DOWN_LENGTH;
    private String mRecordingTargetDir = Constant.outputTapDir;
    private String mRecordingTargetFileName = "record.mp3";

    public int getmMaxRecordingTime() {
        return mMaxRecordingTime;
    }

    public void setmMaxRecordingTime(int mMaxRecordingTime) {
        this.mMaxRecordingTime = mMaxRecordingTime;
    }

    public int getmMinRecordingTime() {
        return mMinRecordingTime;
    }

    public void setmMinRecordingTime(int mMinRecordingTime) {
        this.mMinRecordingTime = mMinRecordingTime;
    }

    public int getmReordingCountDown() {
        return mReordingCountDown;
    }

    public void setmReordingCountDown(int mReordingCountDown) {
        this.mReordingCountDown = mReordingCountDown;
    }

    public String getmRecordingTargetDir() {
        return mRecordingTargetDir;
    }

    public void setmRecordingTargetDir(String mRecordingTargetDir) {
        this.mRecordingTargetDir = mRecordingTargetDir;
    }

    public String getmRecordingTargetFileName() {
        return mRecordingTargetFileName;
    }

    public void setmRecordingTargetFileName(String mRecordingTargetFileName) {
        this.mRecordingTargetFileName = mRecordingTargetFileName;
    }

}
