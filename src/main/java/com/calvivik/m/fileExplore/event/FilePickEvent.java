/*
 * Event posted when a file is picked, carrying the File plus an origin code and a request code,
 * which ActivityFileExplore sets to zero.
 */
package com.calvivik.m.fileExplore.event;

import java.io.File;

public class FilePickEvent {
    public File file;

    public int from;
    public int requestCode;

    /**
     *
     * @param file
     * @param from
     * @param requestCode 请求代码
     */
    public FilePickEvent(File file, int from, int requestCode) {
        this.file = file;
        this.from = from;
        this.requestCode = requestCode;
    }
}
