package com.calvivik.m.utils.android;

public abstract class DownloadTask extends Thread{
    public abstract boolean isComplete();
    public abstract boolean hasError();
    public abstract double  getProgress();
    public abstract void cancel();
    public abstract boolean isFinished();
}
