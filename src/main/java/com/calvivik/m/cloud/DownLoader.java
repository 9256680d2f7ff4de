/*
 * Queues a download for one item and records it in the local my-cache table. beginDownload builds
 * a file path under PathConfig.CACHE_PATH from the catalog id and the item's name, hands a
 * DownloadInfo to the shared download manager, and then writes a MyBusinessInfLocal row keyed by
 * the URL's hash code.
 */
package com.calvivik.m.cloud;

import android.content.Context;

import com.calvivik.m.cloud.bean.MyBusinessInfLocal;
import com.calvivik.m.cloud.bean.MyBusinessInfo;
import com.calvivik.m.cloud.db.DBController;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.utils.PathConfig;

import java.io.File;

public class DownLoader {

    public DownLoader(Context context) {
        this.context = context;
        // The static manager is reassigned on every construction, so all instances share the one
        // obtained most recently.
        downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
    }


    private Context context;

    private static DownloadManager downloadManager;

    public void beginDownload(int catalogId, MyBusinessInfo data) {

        // 开始下载
        int id = data.getUrl().hashCode();
        DownloadInfo downloadInfo = downloadManager.getDownloadById(id);

        File cacheDir = new File(PathConfig.CACHE_PATH);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        String fileleName = data.getName();
        if (fileleName != null) {
            // Keeps only the last path segment, so 'a/b/lesson.mp4' becomes 'lesson.mp4'.
            fileleName = new File(fileleName).getName();
        }
        if (fileleName != null && fileleName.contains(".")) {

            // The text from the last dot onward is the extension, and replace swaps every
            // occurrence of it, so 'lesson.mp4' becomes 'lesson.data'.
            String ext = fileleName.substring(fileleName.lastIndexOf("."), fileleName.length());
            fileleName = fileleName.replace(ext, ".data");
        }


        // For catalog 7 and 'lesson.mp4' the path ends in '/7_lesson.data'; with no name it ends
        // in '7_' plus the URL hash, which can be negative, as in '7_-42'.
        String path = cacheDir.getAbsolutePath().concat("/").concat(catalogId + "_")
                .concat(fileleName != null ? fileleName : String.valueOf(id));


        downloadInfo = new DownloadInfo.Builder().setSourceId(catalogId).setName(data.getName())
                .setUrl(data.getUrl())
                .setPath(path)
                .build();
        downloadManager.download(downloadInfo);

        // 存到我的缓存
        MyBusinessInfLocal local = new MyBusinessInfLocal(data.getUrl().hashCode(), data.getName(), data.getIcon(), data.getUrl());
        // A failed database write is only printed; it does not undo the download queued above.
        try {
            DBController.getInstance().createOrUpdateMyDownloadInfo(local);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
