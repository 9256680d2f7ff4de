/*
 * Downloads files over HttpURLConnection. The static download method blocks and throws on failure.
 * downLoadPdf runs it on a new thread, then returns to the main thread to call the callback and
 * either open the PDF or show an error toast; the constructor's activity and callback serve only
 * this path.
 */
package com.calvivik.m.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.utils.android.ProductDownloader;
import com.calvivik.m.utils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件；downLoadPdf 下载后用其他应用打开
 */
public class FileDownloader {
    private final Activity activity;
    private final ProductDownloader.DownloadCallback callback;

    public FileDownloader(Activity activity, ProductDownloader.DownloadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** 把 url 的内容写到 path（覆盖） */
    public static void download(String url, String path) throws IOException {
        // The given url goes through ServerConfig.url before the connection opens; timeouts are 15
        // s to connect and 30 s per read.
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerConfig.url(url)).openConnection();
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            // Any status other than 200 becomes an IOException that names the code, such as "HTTP
            // 404", and no file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // FileOutputStream truncates an existing file; both streams are closed even if a read
            // fails.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            conn.disconnect();
        }
    }

    /** 在后台下载 PDF 到缓存目录，完成后打开 */
    public void downLoadPdf(final String url, final String name) {
        // name is used as is, with ".pdf" appended, inside PathConfig.PDF_CACHE_PATH.
        final String path = PathConfig.PDF_CACHE_PATH + File.separator + name + ".pdf";
        // A Toast needs a Looper thread, so downLoadPdf must be called on the main thread.
        Toast.makeText(activity, "正在下载…", Toast.LENGTH_SHORT).show();
        // Does the network access off the main thread, where Android forbids it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    download(url, path);
                    ok = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
                // Copied to a final local so the inner Runnable can capture it.
                final boolean succeed = ok;
                // The callback, toast and file opening are posted back to the main thread because
                // they touch the UI.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeed) {
                            if (callback != null) {
                                callback.onSuccess(path);
                            }
                            FileUtils.openFile(activity, path);
                        } else {
                            if (callback != null) {
                                callback.onFailure("下载失败");
                            }
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
