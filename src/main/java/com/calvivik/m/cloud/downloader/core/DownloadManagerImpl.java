/*
 * Downloads each file in its own task on a pool of two threads; further tasks wait in the pool's
 * queue with the waiting status. Unfinished downloads are held in a list in memory and finished
 * ones are read from the database. The map of tasks records which ids have a task started, which
 * is how download and resume avoid starting a second task. A pause or remove sets the task's
 * cancelled flag, and transfer checks that flag between reads. A lock per id makes a task that has
 * been cancelled finish writing before a later task for the same file starts. A paused file
 * resumes with an HTTP Range request from the last stored byte.
 */
package com.calvivik.m.cloud.downloader.core;

import android.os.Handler;
import android.os.Looper;

import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.db.DownloadDBController;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.cloud.event.DownloadStatusChanged;
import com.calvivik.m.config.ServerConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one file per task (two at a time), continuing a paused file where the server allows
 * ranges. The unfinished downloads are kept in memory, every status change is stored through the
 * DownloadDBController and posted as DownloadStatusChanged on the main thread.
 */
public class DownloadManagerImpl implements DownloadManager {
    /**
     * Milliseconds that must pass between progress saves and events during a transfer, so the
     * database and listeners are not updated on every 8 KB read.
     */
    private static final long NOTIFY_INTERVAL = 300;

    private final DownloadDBController downloadDBController;
    /**
     * A copy-on-write list, so removeCache can remove entries while it loops over them, and the
     * main thread can read the list while worker threads change it.
     */
    private final List<DownloadInfo> downloadingCaches;
    /**
     * An entry means a task has been started for that id and has not yet ended, been paused or
     * been removed.
     */
    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * One lock object per id, shared by every task that id ever has.
     */
    private final ConcurrentHashMap<Integer, Object> taskLocks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManagerImpl(DownloadDBController downloadDBController) {
        this.downloadDBController = downloadDBController;
        // Downloads that were running when the app last stopped are paused.
        downloadDBController.pauseAllDownloading();
        downloadingCaches = new CopyOnWriteArrayList<>(downloadDBController.findAllDownloading());
    }

    @Override
    public void download(DownloadInfo downloadInfo) {
        if (tasks.containsKey(downloadInfo.getId())) {
            return;
        }
        // Any old entry for the same id is replaced, and progress is set to 0, so transfer's
        // resume point, the smaller of the file length and 0, is 0 and the file is written again
        // from the start.
        removeCache(downloadInfo.getId());
        downloadingCaches.add(downloadInfo);
        downloadInfo.setProgress(0);
        start(downloadInfo);
    }

    @Override
    public void pause(DownloadInfo downloadInfo) {
        // The task leaves the map at once, so resume can start a new one right away. The old task
        // stops at its next check of cancelled.
        DownloadTask task = tasks.remove(downloadInfo.getId());
        if (task != null) {
            task.cancelled = true;
        }
        downloadInfo.setStatus(DownloadInfo.STATUS_PAUSED);
        changed(downloadInfo);
    }

    @Override
    public void resume(DownloadInfo downloadInfo) {
        // A task that is still in the map is either waiting or running, so a second task is not
        // started.
        if (!tasks.containsKey(downloadInfo.getId())) {
            start(downloadInfo);
        }
    }

    @Override
    public void remove(DownloadInfo downloadInfo) {
        DownloadTask task = tasks.remove(downloadInfo.getId());
        if (task != null) {
            task.cancelled = true;
        }
        // The download is cancelled, then dropped from memory and deleted from the database before
        // the event is posted, so a listener that reloads no longer finds it.
        removeCache(downloadInfo.getId());
        downloadDBController.delete(downloadInfo);
        post(downloadInfo);
    }

    @Override
    public DownloadInfo getDownloadById(int id) {
        for (DownloadInfo info : downloadingCaches) {
            if (info.getId() == id) {
                return info;
            }
        }
        // Only finished downloads are looked up in the database; unfinished ones are expected in
        // the list held in memory.
        return downloadDBController.findDownloadedInfoById(id);
    }

    @Override
    public DownloadInfo getDownloadBySourceId(int sourceId) {
        for (DownloadInfo info : downloadingCaches) {
            if (info.getSourceId() == sourceId) {
                return info;
            }
        }
        return downloadDBController.findDownloadedInfoBySourceId(sourceId);
    }

    @Override
    public List<DownloadInfo> findAllDownloading() {
        // Returns a copy, so callers cannot change the list held in memory.
        return new ArrayList<>(downloadingCaches);
    }

    @Override
    public List<DownloadInfo> findAllDownloaded() {
        return downloadDBController.findAllDownloaded();
    }

    private void start(DownloadInfo downloadInfo) {
        DownloadTask task = new DownloadTask(downloadInfo);
        // The task is put in the map before it is queued, so a download or resume call made
        // straight after this sees it.
        tasks.put(downloadInfo.getId(), task);
        // The waiting status is saved and announced before the pool runs the task, because with
        // two threads the task may stay in the queue for some time.
        downloadInfo.setStatus(DownloadInfo.STATUS_WAIT);
        changed(downloadInfo);
        executor.execute(task);
    }

    private Object lockFor(int id) {
        Object lock = new Object();
        // putIfAbsent gives every caller the same object for an id even when two calls race,
        // because whichever object gets stored first is the one returned.
        Object existing = taskLocks.putIfAbsent(id, lock);
        return existing != null ? existing : lock;
    }

    private void removeCache(int id) {
        for (DownloadInfo info : downloadingCaches) {
            // Because the loop runs over a snapshot of the list, removing entries inside it is
            // allowed; every entry with this id is removed.
            if (info.getId() == id) {
                downloadingCaches.remove(info);
            }
        }
    }

    private void changed(DownloadInfo downloadInfo) {
        // The change is stored first and then posted, so a listener that reloads from the database
        // sees the new state.
        downloadDBController.createOrUpdate(downloadInfo);
        post(downloadInfo);
    }

    private void post(final DownloadInfo downloadInfo) {
        // Posting on the main looper lets subscribers update views directly.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
            }
        });
    }

    private class DownloadTask implements Runnable {
        private final DownloadInfo info;
        volatile boolean cancelled;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            // Holding the id's lock means a task that was paused and then replaced must leave its
            // read loop before the replacement touches the same file. For example, after pause
            // then resume, task B waits here until task A, now cancelled, has closed its streams.
            synchronized (lockFor(info.getId())) {
                transfer();
            }
        }

        private void transfer() {
            // A task that was paused while it waited in the queue ends without contacting the
            // server.
            if (cancelled) {
                return;
            }
            info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            changed(info);
            HttpURLConnection connection = null;
            try {
                File file = new File(info.getPath());
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // The resume point is the smaller of the bytes on disk and the stored progress,
                // because bytes written after the last save may be on disk while stored progress
                // is older. For example, with a 4096-byte file and a stored progress of 3000, the
                // transfer resumes at 3000.
                long done = file.exists() ? Math.min(file.length(), info.getProgress()) : 0;
                connection = (HttpURLConnection) new URL(ServerConfig.url(info.getUri())).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (done > 0) {
                    // Asks for the rest of the file only, for example "bytes=3000-".
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                // A 206 reply means the server honoured the range. A 200 reply means it sent the
                // whole file, so the resume point goes back to 0. Any other code fails the
                // download through the catch below.
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    info.setSupportRanges(1);
                } else if (code == HttpURLConnection.HTTP_OK) {
                    done = 0;
                } else {
                    throw new IOException("HTTP " + code);
                }
                long length = connection.getContentLength();
                // An unknown length, returned as -1, leaves the size at -1. Otherwise the size is
                // the resume point plus the bytes still to come, for example 3000 + 5000 = 8000.
                info.setSize(length < 0 ? -1 : done + length);
                info.setProgress(done);

                InputStream in = connection.getInputStream();
                // In append mode only when resuming; otherwise the file is overwritten from the
                // start.
                FileOutputStream out = new FileOutputStream(file, done > 0);
                try {
                    if (done > 0) {
                        // Cuts off any bytes beyond the resume point, 1096 in the example above,
                        // so appended data follows the last counted byte.
                        out.getChannel().truncate(done);
                    }
                    byte[] buffer = new byte[8192];
                    long lastNotify = System.currentTimeMillis();
                    int read;
                    // The cancelled flag is checked before each read, so a pause stops the loop
                    // after at most one more 8 KB block.
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        info.setProgress(info.getProgress() + read);
                        // Progress is saved and posted at most once every NOTIFY_INTERVAL, and not
                        // after a cancel, so no progress update follows the pause's own.
                        if (!cancelled && System.currentTimeMillis() - lastNotify > NOTIFY_INTERVAL) {
                            lastNotify = System.currentTimeMillis();
                            changed(info);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // A cancelled transfer leaves its status as pause or remove set it, and the bytes
                // written so far stay on disk to be resumed.
                if (cancelled) {
                    return;
                }
                // The final size is set to the bytes actually received, which also fills in a size
                // that was unknown (-1).
                info.setSize(info.getProgress());
                info.setStatus(DownloadInfo.STATUS_COMPLETED);
                // Stored first, then dropped from memory and announced together on the main thread,
                // so a reader finds it in one of the two and a listener's reload sees it done.
                downloadDBController.createOrUpdate(info);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadingCaches.remove(info);
                        EventBus.getDefault().post(new DownloadStatusChanged(info));
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // An error caused by a cancel, such as a closed connection, does not turn a paused
                // download into a failed one.
                if (!cancelled) {
                    info.setStatus(DownloadInfo.STATUS_ERROR);
                    changed(info);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // The two-argument remove drops the entry only if it still points to this task, so
                // a replacement task started after a pause keeps its place.
                tasks.remove(info.getId(), this);
            }
        }
    }
}
