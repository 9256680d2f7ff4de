/*
 * Downloads a product's remote files in parallel and reports the outcome to a Handler. run checks
 * the network up to three times, then startDownload asks the server for each file's size, splits
 * files over 10 MB into byte ranges, and submits one worker per range to a pool of four threads.
 * monitorDownload then loops, sending a progress message (what 22) and re-polling the workers
 * through updateProgress while the network holds. When every file is complete, the ".temp" files
 * are unpacked, moved or decrypted on a separate thread and what 26 is sent; a failed worker or
 * lost network sends what 27 and cancels every worker.
 */
package com.calvivik.util.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvivik.util.android.entity.FileTypeBean;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 控制批量文件下载类
 */
public class DownloadController4Http extends Thread {

    private final String tag = "DownloadController";
    /**
     * 10 MiB, 10,485,760 bytes; only files strictly larger than this are split into ranges.
     */
    private static final int blockSize = 1024 * 1024 * 10;
    /**
     * Codes in use are -100 initial, 22 downloading, 25 stopped, 26 finished and 27 failed;
     * startDownload does nothing while the value is 22.
     */
    private int downloadState = -100;//下载状态
    private ArrayList<FileTypeBean> fileTypes = new ArrayList<FileTypeBean>();//文件类型描述类
    private ArrayList<DonwloadThread> threads = new ArrayList<DonwloadThread>();
    /**
     * Keyed by type name, which getRemoteFileSize also uses as the URL. A file counts as
     * downloaded only when every worker in its list is complete. Beans with the same type name
     * share one list.
     */
    private Map<String, ArrayList<DonwloadThread>> threadsByType = new HashMap<String, ArrayList<DonwloadThread>>();
    /**
     * Copied into poolSize by the constructor, so changing it afterwards does not resize the pool.
     */
    private int threadCount = 4;//最大下载线程数
    private double downloadedSize = 0;//已经下好了的文件大小
    private double totalSize = 0;//所有等待下载的总文件大小
    private int finishedThreadCount = 0;//已完成下载的线程数
    /**
     * Running 1-based worker number across all files, reset at the start of
     * initFileDownloadThreads.
     */
    private int threadIndex = 0;//下载线程的标志
    private int poolSize;
    private int fileCount = 0;//需要下载文件的个数
    private int failedDownCount;//下载失败的线程数
    private int downFileCount = 0;
    private Handler handler;
    private boolean cancelled = false;//下载任务是否已取消
    private boolean connected = false;//是否连接服务器
    private boolean finished = false;

    private String productCode;//商品编码
    private String productId;//商品ID
    /**
     * getFilePath hands out 0, 1, 2 and so on to successive catalogue-picture beans and advances
     * this on each such call; finishDownload resets it before its pass.
     */
    private int catloguePictureIndex; //用来记录目录图片的序号

    private ProductDownloader.OnDownloadCallBack callBack;//下载回调
    /**
     * One Bundle and one Message are reused for every final result, so keys such as "error",
     * "finish" and "error_num" stay set across calls.
     */
    private Bundle resultBundle = new Bundle();//返回的包
    private Message resultMessage = new Message();//下载结果消息
    private boolean enabled = true;

    private ExecutorService threadPool;//线程池

    /**
     * Computed once when the class loads and used as the key for unzipping and decrypting the
     * downloaded ".temp" files.
     */
    private static String adviceInfo = EBTGetAdviceInfo.getDeviceIdentifier();

    /**
     * With this constructor fileTypes is empty, so startDownload builds no workers and takes the
     * "no resources" branch without using the null pool.
     */
    public DownloadController4Http() {
    }

    /**
     * Creates the pool eagerly and an empty worker list for every type name, so
     * initFileDownloadThreads can add to threadsByType without null checks. fileCount is the
     * number of files that must each be complete.
     */
    public DownloadController4Http(ArrayList<FileTypeBean> fileTypes, String productId, String productCode, Handler handler) {
        poolSize = threadCount;
        this.fileTypes = fileTypes;
        this.productCode = productCode;
        this.productId = productId;
        this.threadPool = (ExecutorService) Executors.newFixedThreadPool(poolSize);
        this.fileCount = this.fileTypes.size();
        this.handler = handler;
        for (FileTypeBean typeBean : this.fileTypes) {
            threadsByType.put(typeBean.getTypeName(), new ArrayList<DonwloadThread>());
        }
    }

    /**
     * 初始化下载过程,分配下载线程
     *
     * @throws Exception
     */
    public void initFileDownloadThreads() throws Exception {
        Log.d(tag, "initFileDownThread");
        threadIndex = 0;
        for (int i = 0; i < fileTypes.size(); i++) {
            String typeName = fileTypes.get(i).getTypeName();
            // One blocking HTTP request per file, so this must run off the main thread. totalSize
            // is added to here without being cleared; computeTotalSize is the method that resets
            // it.
            long fileSize = getRemoteFileSize(typeName);
            totalSize += fileSize;
            Log.d(tag, typeName + "  fileSize:" + fileSize);
            String filePath = getFilePath(fileTypes.get(i));
            // 文件大于分块大小时把文件下载分成多块，分块大小为10M
            if (fileSize > blockSize) {
                long subSize = fileSize;
                int macthIndex = 0;
                while (subSize > 0) {
                    threadIndex++;
                    long downLoadSize = fileSize;
                    // 当前块的结束位置超过文件大小时取文件大小
                    if (((macthIndex + 1) * blockSize - 1) > fileSize) {
                        downLoadSize = fileSize;
                    } else {
                        // 确定循环当前的下载位置
                        downLoadSize = (macthIndex + 1) * blockSize - 1;
                    }
                    // The start offset is always a multiple of blockSize; the worker gets the
                    // bean, the shared local path, both offsets and its number.
                    FileDownloadThread download = new FileDownloadThread(fileTypes.get(i), filePath, macthIndex * blockSize, downLoadSize, this.threadIndex);
                    threadsByType.get(typeName).add(download);
                    threads.add(download);
                    subSize -= blockSize;
                    macthIndex++;
                }
            } else {
                // Files of at most 10 MB, including size 0 from a non-200 response or -1 when the
                // length is unknown, get a single worker covering 0 to fileSize.
                threadIndex++;
                FileDownloadThread download = new FileDownloadThread(fileTypes.get(i), filePath, 0, fileSize, this.threadIndex);
                threads.add(download);
                threadsByType.get(typeName).add(download);
            }
        }
    }

    /**
     * 开始下载线程
     *
     * @throws Exception
     */
    public void startDownload() throws Exception {
        Log.d(tag, "startDownloader");
        // 22: 下载中, 27: 下载失败
        if (this.downloadState != 22) {
            this.downloadState = 22;
            this.finishedThreadCount = 0;
            initFileDownloadThreads();
            if (this.downloadState != 27) {
                // Only an empty fileTypes list leaves threads empty; that is reported as failure
                // 27 with a "finish" text instead of an error.
                if (this.threads.size() == 0) {
                    this.downloadState = 27;
                    resultBundle.putString("finish", "没有要下载的资源");
                    resultMessage.what = 27;
                    resultMessage.setData(resultBundle);
                    if (this.handler != null) {
                        handler.sendMessage(resultMessage);
                    }
                } else {
                    for (DonwloadThread thread : this.threads) {
                        // Four workers run at a time; the rest wait in the pool's queue until a
                        // thread frees up.
                        threadPool.execute(thread);
                    }
                }
            }
        }
    }

    /**
     * 更新下载进度
     */
    public void updateProgress() {
        // Every total is rebuilt from zero on each call, so repeated polling never double-counts.
        // A worker counts as failed when it is finished but not complete.
        downloadedSize = 0;
        finishedThreadCount = 0;
        downFileCount = 0;
        failedDownCount = 0;
        for (DonwloadThread thread : threads) {
            downloadedSize += thread.getProgress();
            if (thread.isComplete()) {
                finishedThreadCount++;
            }
            if (thread.isFinished() && !thread.isComplete()) {
                failedDownCount++;
            }
        }
        for (FileTypeBean typeBean : fileTypes) {
            boolean result = true;
            for (DonwloadThread thread : threadsByType.get(typeBean.getTypeName())) {
                // Equivalent to result && thread.isComplete(). For example, a file with one
                // complete range and one still running is not counted.
                result = result ? (thread.isComplete() ? true : false) : false;
            }
            if (result) {
                downFileCount++;
            }
        }
    }

    /**
     * 下载结束,对下载内容进行分发和解压解密
     */
    private void finishDownload() {
        Log.d(tag, "downloaderDone");
        // Post-processing runs on its own thread; monitorDownload stops looping right after
        // starting it. The final 26 message is sent only after every file type has been handled in
        // list order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Restarts the catalogue-picture numbering so getFilePath hands out 0, 1, 2 again
                // in the same bean order during this pass.
                catloguePictureIndex = 0;
                for (FileTypeBean bean : fileTypes) {
                    String filePath = getFilePath(bean);
                    saveDownloadedFile(bean, filePath);
                }
                // 26: 下载完成
                downloadState = 26;
                resultBundle.putString("finish", "下载完成");
                resultMessage.what = 26;
                resultMessage.setData(resultBundle);
                if (handler != null) {
                        handler.sendMessage(resultMessage);
                }
            }
        }).start();
    }

    /**
     * 标记为已停止
     */
    private void markStopped() {
        this.downloadState = 25;
    }

    /**
     * 取消下载任务
     */
    public void cancelDownload() {
        // Interrupting this controller thread wakes monitorDownload from its 50 ms sleep; the loop
        // then sees cancelled and exits. Any exception raised while cancelling workers is only
        // printed.
        try {
            cancelled = true;
            for (DonwloadThread thread : threads) {
                thread.cancel();
                thread.interrupt();
            }
            // 25: 已停止
            this.downloadState = 25;
            this.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测网络连接
     */
    private boolean checkNetworkAllowed() {
        // Each failing check sets state 27 and writes a different "error" text into resultBundle
        // without sending it; sendNetworkError sends it later.
        boolean result = false;
        if (ConnectionDetector.isNetworkAvailable()) {
            if (ConnectionDetector.isWifiAvailable() || ConnectionDetector.isMobileAvailable()) {
                if (ConnectionDetector.isConnectedToServer()) {
                    result = true;
                } else {
                    downloadState = 27;
                    resultBundle.putString("error", "无法请求服务，请检查网络后重试！");
                }
            } else {
                Log.d(tag, "is not Connected");
                this.downloadState = 27;
                resultBundle.putString("error", "当前网络设置仅允许使用wifi下载数据，如需更改，请到设置-数据安全与同步修改");
            }
        } else {
            Log.d(tag, "is not NetworkConnected");
            this.downloadState = 27;
            resultBundle.putString("error", "网络连接失败，请检查网络连接。");
        }
        return result;
    }

    /**
     * 检测服务器连接
     */
    private boolean checkServerConnection() {
        // Checks only that a network is available and that WiFi or mobile data is up; it does not
        // call isConnectedToServer. Each failure also stores error_num 5.
        boolean result = false;
        if (ConnectionDetector.isNetworkAvailable()) {
            if (ConnectionDetector.isWifiAvailable() || ConnectionDetector.isMobileAvailable()) {
                result = true;
            } else {
                Log.d(tag, "is not ConnectedToServer");
                this.downloadState = 27;
                resultBundle.putString("error", "网络连接失败，请检查网络连接。");
                resultBundle.putInt("error_num", 5);
            }
        } else {
            Log.d(tag, "is not NetworkConnected");
            this.downloadState = 27;
            resultBundle.putString("error", "网络连接失败，请检查网络连接。");
            resultBundle.putInt("error_num", 5);
        }
        return result;
    }

    /**
     * 运行下载
     */
    @Override
    public void run() {
        // A controller cancelled before it starts does nothing and sends no message.
        if (!cancelled) {
            boolean isConnect = false;
            int count = 3;
            // The three attempts run back to back with no delay between them.
            while (!isConnect && count > 0) {
                boolean result = checkNetworkAllowed();
                if (result) {
                    isConnect = true;
                }
                count--;
            }
            if (isConnect) {
                try {
                    startDownload();
                    // Skips monitoring when startDownload already reported failure, for example
                    // when there are no workers.
                    if (this.downloadState != 27) {
                        monitorDownload();
                    }
                } catch (Exception e) {
                    // Exceptions from the size requests or a malformed URL end here; the bundle
                    // then holds whatever "error" text an earlier check left, possibly none.
                    e.printStackTrace();
                    sendNetworkError();
                    this.downloadState = 27;
                }
            } else {
                Log.d(tag, "下载失败");
                sendNetworkError();
                this.downloadState = 27;
            }
        }
    }

    /**
     * 得到本地文件路径
     */
    private String getFilePath(FileTypeBean fileTypeBean) {
        // Some suffixes match case-sensitively and others case-insensitively, and an unknown
        // suffix returns null. The catalogue-picture branch has a side effect: each call moves the
        // picture index on.
        String filePath = null;
        if ("policyJOSN".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getJsonPath(productId, productCode);
        } else if ("chapterURL".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getListPath(productId, productCode);
        } else if ("catloguePictureURL".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getPicturePath(productId, productCode, catloguePictureIndex);
            catloguePictureIndex = catloguePictureIndex + 1;
        } else if ("ERuleURL".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getRulePagePath(productId, productCode);
        } else if ("policyTermURL".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getTermPagePath(productId, productCode);
        } else if ("JAR".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getPrimaryConfigPath();
        } else if ("thumbnail".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getThumbnailPath(productId, productCode);
        } else if ("AreaBenefit".equalsIgnoreCase(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getRemoteFilePath(productId, productCode, fileTypeBean.getTypeName());
        } else if ("logo".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getLogoPath(productId);
        } else if ("companyPic".equalsIgnoreCase(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getImagePath(productId, fileTypeBean.getTypeName());
        } else if ("interpretation".equalsIgnoreCase(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getInterpretationPathForCorp(productId, productCode);
        } else if ("companyVid".equalsIgnoreCase(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getVideoPath(productId, fileTypeBean.getTypeName());
        } else if ("other".equals(fileTypeBean.getSuffix())) {
            String typeName = fileTypeBean.getTypeName();
            // Keeps only the text after the last '/', so "a/b/c.pdf" gives "c.pdf"; with no slash,
            // lastIndexOf returns -1 and the whole name is kept.
            String fileName = typeName.substring(typeName.lastIndexOf('/') + 1);
            filePath = EBTFilePathHelper.getAttachmentPath(productId, productCode, fileName);
        } else if ("card_thumbnail".equals(fileTypeBean.getSuffix())) {
            filePath = EBTFilePathHelper.getPackagePath(fileTypeBean.getTypeName());
        } else if ("corp_folder_thumbnail".equals(fileTypeBean.getSuffix())) {
            String typeName = fileTypeBean.getTypeName();
            // String concatenation turns a null productId into the text "null".
            filePath = EBTFilePathHelper.getFolderImagePath("" + productId, typeName);
        }
        return filePath;
    }

    /**
     * 处理下载完成的临时文件
     */
    private void saveDownloadedFile(FileTypeBean fileTypeBean, String filePath) {
        EBTFileOption fileOption = new EBTFileOption();
        // Suffixes are compared case-insensitively here. These types are unzipped from the ".temp"
        // file using the device identifier.
        if ("other".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "catloguePictureURL".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "thumbnail".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "AreaBenefit".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "companyPic".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "companyVid".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "logo".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "interpretation".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "card_thumbnail".equalsIgnoreCase(fileTypeBean.getSuffix())
                || "corp_folder_thumbnail".equalsIgnoreCase(fileTypeBean.getSuffix())) {
            fileOption.unzipFile(filePath + ".temp", adviceInfo);
        } else if ("JAR".equalsIgnoreCase(fileTypeBean.getSuffix())) {
            // JAR content is moved to its final path unchanged.
            FileUtil.moveFile(filePath + ".temp", filePath);
        } else {//保存下载完成的文件到本地
            // Every other suffix, including policyJOSN, chapterURL, ERuleURL, policyTermURL and
            // unknown ones, is decrypted in place with the device identifier passed as both key
            // arguments.
            fileOption.decryptFileInPlace(filePath + ".temp", adviceInfo, adviceInfo);
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Setting any value other than 22 lets startDownload run again.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Sends whatever "error" text an earlier network check stored in resultBundle.
     */
    private void sendNetworkError() {
        Log.d(tag, "sendNetWorkErrorMsg ");
        resultMessage.what = 27;
        resultMessage.setData(resultBundle);
        if (handler != null) {
            Log.d(tag, "mHandler != null");
            handler.sendMessage(resultMessage);
        }
    }

    /**
     * 计算需要下载的文件大小
     */
    public void computeTotalSize() {
        // Resets the total first; an exception on any file stops the loop and leaves a partial
        // sum.
        try {
            totalSize = 0;
            for (int i = 0; i < fileTypes.size(); i++) {
                totalSize += getRemoteFileSize(fileTypes.get(i).getTypeName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取远程文件的大小
     *
     * @throws IOException
     * @throws Exception
     */
    public long getRemoteFileSize(String localURL) throws IOException, Exception {
        String encodedFormat = "UTF-8";
        // The type name is used as the URL, and only its last path segment is percent-encoded.
        URL url = new URL(encodeFileName(localURL, encodedFormat));
        // 打开http联接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // 设置联接5秒
        conn.setConnectTimeout(5 * 1000);

        // 发送请求类型
        conn.setRequestMethod("GET");
        // Asking for identity encoding keeps Content-Length equal to the raw byte count instead of
        // a compressed size.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Referer", encodeFileName(localURL, encodedFormat));

        // 发送请求字符集
        conn.setRequestProperty("Charset", encodedFormat);

        conn.setRequestProperty("Connection", "Keep-Alive"); // 保持链接

        conn.connect();

        int cl = 0; // 文件大小
        // Any status other than 200 yields 0. getContentLength returns -1 when the header is
        // missing or too large for an int, and that -1 is returned as is.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            cl = conn.getContentLength();
        }

        return cl;
    }


    public ProductDownloader.OnDownloadCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ProductDownloader.OnDownloadCallBack callBack) {
        this.callBack = callBack;
    }

    private String encodeFileName(String localURL, String encodedFormat) throws Exception {
        // 获取实际文件名称
        int position = localURL.lastIndexOf("/");
        String encodedFileName = URLEncoder.encode(localURL.substring(position + 1), encodedFormat);
        return localURL.substring(0, position + 1) + encodedFileName;
    }

    /**
     * 监控下载情况
     */
    private void monitorDownload() {
        boolean flag = true;
        // state 1 reports progress and checks for finish or failure; state 2 checks the network
        // and refreshes the counters. The loop alternates between the two, with a 50 ms sleep
        // after each report.
        int state = 1;
        while (flag && !cancelled) {
            if (state == 1) {
                Bundle data = new Bundle();
                if (enabled) {
                    data.putDouble("downloadLenth", downloadedSize);
                } else {
                    data.putDouble("downloadLenth", 0);
                }
                data.putDouble("downloadLenth", downloadedSize);
                data.putInt("fileNum", fileCount);
                data.putInt("downFileNum", downFileCount);
                data.putDouble("fileTotalSize", totalSize);
                Log.d(tag, "downloadSize :" + downloadedSize + " filesSize" + totalSize + " downFileCount :" + downFileCount + " needDownFileCount:" + fileCount + " failedDownCount:" + failedDownCount);
                if (failedDownCount == 0) {
                    // Done means no failed worker, downloaded reaching the total and every file
                    // complete. The "not both zero" test keeps the starting 0/0 before any poll
                    // from counting as finished. Example: total 25,000,000, downloaded 25,000,000
                    // and 1 of 1 files complete finishes.
                    if (!(downloadedSize < totalSize) && (downloadedSize != 0 || totalSize != 0) && fileCount == downFileCount) {
                        if (handler != null) {
                            if (!cancelled) {
                                // 22: 下载进度
                                Message msg = new Message();
                                msg.what = 22;
                                msg.setData(data);
                                handler.sendMessage(msg);
                            }
                        }
                        // The last progress message is sent before post-processing starts, so the
                        // receiver sees a full bar before the 26 message.
                        finishDownload();
                        flag = false;
                        continue;
                    }
                    state = 2;
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (handler != null) {
                        if (!cancelled) {
                            Message msg = new Message();
                            msg.what = 22;
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                    continue;

                }
                // Any single failed worker fails the whole batch. The reused resultMessage is sent
                // with the data set earlier, then every worker is cancelled, which also leaves the
                // state at 25.
                Log.d(tag, "下载失败:" + "failedDownCount:" + failedDownCount);
                resultMessage.what = 27;
                if (handler != null) {
                    handler.sendMessage(resultMessage);
                }
                cancelDownload();
                flag = false;
                continue;

            }
            // Network loss is detected only in the polling step; on success the counters are
            // refreshed and the next pass reports them.
            boolean isconnect = checkServerConnection();
            if (isconnect) {
                updateProgress();
                state = 1;
                continue;
            }
            Log.d(tag, "下载失败断网");
            connected = false;
            if (handler != null) {
                // Sends the lost-connection text through the shared bundle, then cancelDownload
                // stops all workers.
                resultMessage.what = 27;
                resultBundle.putString("error", "网络当前没有连接");
                resultMessage.setData(resultBundle);
                handler.sendMessage(resultMessage);
            }
            cancelDownload();
            flag = false;
        }
    }
}
