package com.calvivik.m.cloud.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calvivik.m.cloud.db.DBController;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.core.DownloadManagerImpl;

/**
 * Keeps the app's one DownloadManager (downloads stored through DBController); while it runs the
 * service keeps the process alive for the downloads.
 */
public class DownloadService extends Service {

    private static DownloadManager downloadManager;

    /**
     * It is synchronized so that two first callers cannot build two managers. The service is
     * started only with the first call.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            context.startService(new Intent(context, DownloadService.class));
            downloadManager = new DownloadManagerImpl(DBController.getInstance());
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is never bound; callers reach the manager through the static getter.
        return null;
    }
}
