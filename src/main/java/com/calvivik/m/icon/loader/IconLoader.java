/*
 * Loads APK icons and image or video thumbnails off the main thread and applies them to views.
 * load first tries a static cache of holders keyed by path. On a miss, it records the view's
 * request and posts one dispatch message to the main-thread handler. That handler starts a
 * LoaderThread on demand, which fills each holder still in state NEW and posts a display message
 * back. The main thread then applies finished holders, notifies the callback, and either
 * dispatches again or stops the worker when nothing is pending. The loader must be created on a
 * thread with a Looper.
 */
package com.calvivik.m.icon.loader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.calvivik.m.icon.callback.IconCallback;
import com.calvivik.m.icon.loader.FileKinds.FileType;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class IconLoader implements Handler.Callback {

    /**
     * mId starts as the caller's database id; when it is 0, the worker overwrites it with the
     * MediaStore id, so a later pass does not query again.
     */
    public static class LoadRequest {
        public String path;
        public long mId;
        public FileType fileType;

        public LoadRequest(String path, long mId, FileType fileType) {
            this.path = path;
            this.mId = mId;
            this.fileType = fileType;
        }

    }

    /**
     * Static, so every loader shares it. Entries are only added or replaced here, while the held
     * bitmap or drawable can be reclaimed through its soft reference.
     */
    private static final ConcurrentHashMap<String, ImageHolder> sCache = new ConcurrentHashMap<String, ImageHolder>();

    private final Context mContext;

    private static abstract class ImageHolder {

        /**
         * Only APK, image and video kinds get holders; any other kind gives null, which
         * loadFromCache reports as not loaded.
         */
        public static ImageHolder createHolder(FileType type) {
            switch (type) {
            case FILE_TYPE_APK:
                return new DrawableHolder();
            case FILE_TYPE_IMAGE:
            case FILE_TYPE_VIDEO:
                return new BitmapHolder();
            }
            return null;
        }

        /**
         * Moves from NEW to PROCESSING on the worker and then to LOADED. The worker picks up only
         * NEW holders, so two views sharing one path cause a single load.
         */
        int state;

        // not loaded
        static final int NEW = 0;

        static final int PROCESSING = 1;

        // loaded
        static final int LOADED = 2;

        // abstract method for applying
        public abstract boolean applyTo(ImageView view);

        /**
         * True when the load finished with no data, as opposed to data reclaimed later.
         * loadFromCache checks it before applyTo, which would otherwise dereference a null
         * reference.
         */
        public abstract boolean isNull();

        public abstract void setData(Object data);
    }

    private static class BitmapHolder extends ImageHolder {
        SoftReference<Bitmap> bitmapRef;

        @Override
        public boolean applyTo(ImageView view) {
            Bitmap bitmap = bitmapRef.get();
            if (bitmap == null) {
                return false;
            }

            view.setImageBitmap(bitmap);
            return true;
        }

        @Override
        public boolean isNull() {
            return bitmapRef == null;
        }

        @Override
        public void setData(Object data) {
            bitmapRef = (data == null) ? null : new SoftReference<Bitmap>(
                    (Bitmap) data);
        }
    }

    private static class DrawableHolder extends ImageHolder {
        SoftReference<Drawable> drawableRef;

        @Override
        public boolean applyTo(ImageView view) {
            Drawable drawable = drawableRef.get();
            if (drawable == null) {
                return false;
            }
            view.setImageDrawable(drawable);
            return true;
        }

        @Override
        public boolean isNull() {
            return drawableRef == null;
        }

        @Override
        public void setData(Object data) {
            drawableRef = (data == null) ? null : new SoftReference<Drawable>((Drawable) data);
        }

    }

    /**
     * Keyed by view, so a reused view keeps only its latest request; read and changed by both the
     * main thread and the worker.
     */
    private final ConcurrentHashMap<ImageView, LoadRequest> pendingRequests = new ConcurrentHashMap<ImageView, LoadRequest>();

    private boolean mPaused;

    /**
     * Built without a Looper argument, so handleMessage runs on the thread that constructed this
     * loader.
     */
    private final Handler mMainThreadHandler = new Handler(this);

    private LoaderThread workerThread;
    private IconCallback callback;

    public IconLoader(Context mContext,IconCallback callback) {
        this.mContext = mContext;
        this.callback = callback;
    }

    /**
     * Returns true when the cache already settled the view. For example, a loaded video whose
     * thumbnail lookup found nothing returns true and leaves the view as the caller set it.
     * Otherwise the request is queued and, unless paused, dispatched.
     */
    public boolean load(ImageView view, String path, long mId, FileType type) {
        boolean loaded = loadFromCache(view, path, type);
        if (loaded) {
            pendingRequests.remove(view);
        } else {
            LoadRequest request = new LoadRequest(path, mId, type);
            pendingRequests.put(view, request);
            if (!mPaused) {
                // Send a request to start loading.
                scheduleDispatch();
            }
        }
        return loaded;
    }

    /**
     * Only removes the pending entry; a load already PROCESSING on the worker still finishes and
     * fills the cache for that path.
     */
    public void cancel(ImageView view) {
        pendingRequests.remove(view);
    }

    private boolean loadFromCache(ImageView view, String path, FileType type) {
        ImageHolder holder = sCache.get(path);
        if (holder == null) {
            holder = ImageHolder.createHolder(type);
            if (holder == null) {
                return false;
            }
            sCache.put(path, holder);
        } else if (holder.state == ImageHolder.LOADED) {
            if (holder.isNull()) {
                // Missed thumbnail in previous lookup
                return true;
            }

            // Returns if view is set.
            if (holder.applyTo(view)) {
                return true;
            }
        }

        // Reached for a fresh holder or for a loaded one whose soft reference was cleared, so the
        // worker loads the data again.
        holder.state = ImageHolder.NEW;
        return false;
    }

    /**
     * Looks up the row in the external video or image table whose DATA column equals the path and
     * returns its _ID. Returns 0 when the query gives no cursor or no row.
     */
    public long queryMediaId(String path, boolean isVideo) {
        Uri baseUri = (isVideo) ? MediaStore.Video.Media.getContentUri("external")
                : MediaStore.Images.Media.getContentUri("external");

        String whereClause = MediaStore.MediaColumns.DATA + "=?";
        String[] whereArgs = new String[] {
                path
        };
        String[] projection = new String[] {
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA
        };
        Cursor cursor = mContext.getContentResolver().query(baseUri,
                projection,
                whereClause, whereArgs, null);
        if (cursor == null) {
            return 0;
        }

        long id = 0;

        if (cursor.moveToNext()) {
            id = cursor.getLong(0);
        }

        cursor.close();
        return id;
    }

    private static final String TAG = "FileIconLoader";
    private static final int MESSAGE_PROCESS_REQUESTS = 1;
    private static final int MESSAGE_DISPLAY_ICONS = 2;

    private boolean queued;

    /**
     * The queued flag collapses many load calls made before the handler runs into one
     * MESSAGE_PROCESS_REQUESTS; it is cleared when that message is handled.
     */
    private void scheduleDispatch() {
        if (!queued) {
            queued = true;
            mMainThreadHandler.sendEmptyMessage(MESSAGE_PROCESS_REQUESTS);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MESSAGE_PROCESS_REQUESTS:
            queued = false;
            if (!mPaused) {
                // The worker thread is started on demand and quit once no requests remain.
                if (workerThread == null) {
                    workerThread = new LoaderThread();
                    workerThread.start();
                }
                // HandlerThread.getLooper blocks until the started thread has prepared its looper,
                // so start must come before the first requestProcess.
                workerThread.requestProcess();
            }
            return true;
        case MESSAGE_DISPLAY_ICONS:
            if (!mPaused) {
                processPending();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread after each worker pass. The ConcurrentHashMap iterator allows
     * removal during iteration; each view whose holder can now be applied is removed and reported
     * to the callback.
     */
    private void processPending() {
        Iterator<ImageView> iter = pendingRequests.keySet().iterator();
        while (iter.hasNext()) {
            ImageView view = iter.next();
            LoadRequest request = pendingRequests.get(view);

            if (loadFromCache(view, request.path, request.fileType)) {
                iter.remove();
                callback.onIconLoaded(view);
            }
        }

        // Requests still pending, including those added during the worker pass, trigger another
        // round. When none remain, the worker is stopped and cleared, so the next dispatch starts
        // a new one.
        if (!pendingRequests.isEmpty()) {
            scheduleDispatch();
        } else if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    private class LoaderThread extends HandlerThread implements Handler.Callback {
        private Handler handler;

        public LoaderThread() {
            super(TAG);
        }

        public void requestProcess() {
            if (handler == null) {
                handler = new Handler(this.getLooper(), this);
            }
            handler.sendEmptyMessage(0);
        }

        @Override
        public boolean handleMessage(Message msg) {
            for (Iterator<LoadRequest> iter = pendingRequests.values().iterator(); iter.hasNext();) {
                LoadRequest request = iter.next();
                ImageHolder holder = sCache.get(request.path);
                if (holder != null && holder.state == ImageHolder.NEW) {
                    holder.state = ImageHolder.PROCESSING;
                    switch (request.fileType) {
                    case FILE_TYPE_APK:
                        Drawable icon = FileIconUtil.getApkIcon(mContext, request.path);
                        holder.setData(icon);
                        break;
                    case FILE_TYPE_IMAGE:
                    case FILE_TYPE_VIDEO:
                        boolean isVideo = (request.fileType == FileType.FILE_TYPE_VIDEO);
                        // An id of 0 means unknown, so the id is looked up by path. If that also
                        // gives 0, the failure is logged and the thumbnail is still requested with
                        // that id.
                        if (request.mId == 0) {
                            request.mId = queryMediaId(request.path, isVideo);

                        }

                        if (request.mId == 0) {
                            Log.e(TAG, "Fail to get dababase id for:" + request.path);
                        }

                        Bitmap bmp = (isVideo) ? getVideoThumbnail(request.mId)
                                : getImageThumbnail(request.mId);
                        // A null bitmap is stored as a null reference, which loadFromCache then
                        // treats as loaded with nothing to show.
                        holder.setData(bmp);
                        break;
                    }
                    holder.state = ImageHolder.LOADED;
                    sCache.put(request.path, holder);
                }
            }

            mMainThreadHandler.sendEmptyMessage(MESSAGE_DISPLAY_ICONS);
            return true;
        }

        private Bitmap getImageThumbnail(long imgId) {
            return MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(),
                    imgId,
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }

        private Bitmap getVideoThumbnail(long imgId) {
            return MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), imgId,
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }
    }
}
