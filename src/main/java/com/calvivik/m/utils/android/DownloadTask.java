/*
 * Thread base class for one file download, letting callers poll completion, error, finish,
 * progress and byte counts, and cancel it.
 */
package com.calvivik.m.utils.android;

public abstract class DownloadTask extends Thread{
    public abstract boolean isComplete();
    public abstract boolean hasError();
    public abstract double  getProgress();
    public abstract void cancel();
    public abstract boolean isFinished();
    /** 已下载的字节数 */
    public abstract long getDownloadedSize();
    /** 是否为释义文件 */
    public abstract boolean isInterpretation();
}
