/*
 * Downloads an APK on a new thread and then opens the system package installer for it.
 * DownloadRequest carries the relative url, the folder under external storage and the timeouts.
 * start runs download off the main thread; download resolves the url through ServerConfig,
 * requires HTTP 200, and streams the body into a file. start then builds an ACTION_VIEW intent
 * with a Uri from FileUriUtils. Any failure is only logged, and the caller gets no callback either
 * way.
 */
package com.calvivik.m.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.utils.FileUriUtils;
import com.calvivik.m.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK in the background and then hands it to the system installer.
 */
public class UpdateDownload {

    private static final String TAG = "UpdateDownload";

    public static class DownloadRequest {
        private final String url;
        /**
         * The empty default places the file directly in the external storage root.
         */
        private String savePath = "";
        /**
         * Values of -1 or below are sent to the connection as 0, which HttpURLConnection treats as
         * no limit.
         */
        private int readTimeout = -1;
        private int connectTimeout = -1;

        private DownloadRequest(String url) {
            this.url = url;
        }

        public static DownloadRequest create(String url) {
            return new DownloadRequest(url);
        }

        /**
         * Folder under the external storage root.
         */
        public DownloadRequest setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * Milliseconds; -1 waits without limit.
         */
        public DownloadRequest setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * Milliseconds, following the same -1 rule as the read timeout.
         */
        public DownloadRequest setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public void start(final Activity activity) {
            // A plain thread, because network access is not allowed on the main thread; nothing
            // reports back when it ends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File apk = download();
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        Uri uri = FileUriUtils.getUriFromFile(apk);
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                        // NEW_TASK is required when starting an activity from the application
                        // context; the grant lets the installer read the Uri.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.getApplicationContext().startActivity(install);
                    } catch (Exception e) {
                        // Every failure, network, file or install start, ends here with only a log
                        // line.
                        Logger.logError(TAG, "apk download failed: " + e);
                    }
                }
            }).start();
        }

        File download() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.url(url)).openConnection();
            // Example: -1 becomes 0 (wait without limit), while 5000 stays 5000 ms.
            connection.setConnectTimeout(Math.max(connectTimeout, 0));
            connection.setReadTimeout(Math.max(readTimeout, 0));
            try {
                // A non-200 reply throws before any folder or file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + connection.getResponseCode());
                }
                File dir = new File(Environment.getExternalStorageDirectory(), savePath);
                // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream
                // throws and the download fails.
                dir.mkdirs();
                // The name comes from the url as given, not from the ServerConfig result;
                // "/files/app.apk" keeps "app.apk", while "/download?id=3" yields "download" and
                // falls back to "update.apk".
                String name = Uri.parse(url).getLastPathSegment();
                File apk = new File(dir, name == null || !name.endsWith(".apk") ? "update.apk" : name);
                // FileOutputStream truncates an existing file of the same name; try-with-resources
                // closes both streams even when copying fails.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return apk;
            } finally {
                // Disconnects on success and on every error path.
                connection.disconnect();
            }
        }
    }
}
