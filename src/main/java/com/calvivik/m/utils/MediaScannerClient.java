/*
 * The connection has to be handed in through setConnection before its connected callback fires.
 * Only then can the client scan the one file and later close that same connection. While no
 * connection is set, both callbacks do nothing.
 */
package com.calvivik.m.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans one file into the media store once its connection is up, then disconnects.
 */
public class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private final File file;
    private MediaScannerConnection connection;

    public MediaScannerClient(File file) {
        this.file = file;
    }

    public void setConnection(MediaScannerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMediaScannerConnected() {
        if (connection != null) {
            connection.scanFile(file.getAbsolutePath(), null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
