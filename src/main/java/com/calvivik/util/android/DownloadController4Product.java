/*
 * Downloads a product's resource files on a worker thread and reports the outcome through an
 * Android Handler. run() checks connectivity, then calls downloadProductJson to fetch and decrypt
 * the product descriptor. parseProductJson uses that descriptor to pick the files to fetch, and
 * startDownload queues them on a three-thread pool. monitorProgress then polls the downloaders
 * through updateProgress until every file completes, a downloader fails, or the network drops.
 * Messages carry what = 22 for progress, 26 for finished and 27 for error, and statusCode mirrors
 * these codes. The static interpretationCounters map is shared by every instance.
 */
package com.calvivik.util.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvivik.DataValidation;
import com.calvivik.m.AppInitService;
import com.calvivik.m.data.datatype.EString;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.util.android.entity.FileTypeBean;
import com.calvivik.utils.DeCompressUtil;
import com.calvivik.utils.zip.UnZipUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A Thread subclass driven by run(), so each instance performs one download pass and is started
 * through Thread.start().
 */
public class DownloadController4Product extends Thread {
    private final String logTag = "Download4Product";
    private static final int BUFFER_SIZE = 1024 * 1024;
    private ArrayList<FileTypeBean> fileList = new ArrayList<FileTypeBean>();
    /**
     * Every downloader created by queueFileDownloads; updateProgress sums their progress and
     * cancelDownloads stops them.
     */
    private ArrayList<DonwloadThread> threadList = new ArrayList<DonwloadThread>();
    /**
     * Downloaders grouped by the FileTypeBean type name; a file counts as complete only when every
     * downloader in its list has completed, so each list must exist before queueFileDownloads adds
     * to it.
     */
    private Map<String, ArrayList<DonwloadThread>> threadsByFile = new HashMap<String, ArrayList<DonwloadThread>>();
    private ExecutorService executor;
    private int maxThreads;
    /**
     * Becomes maxThreads in the constructor, so at most three downloads run at once and the rest
     * wait in the pool's queue.
     */
    private int poolSize = 3;
    private ProductDatainfo productInfo;
    private ProductDownloader.OnDownloadCallBack downloadCallBack;
    /**
     * The device identifier, read once when the class loads and shared by all instances; it is
     * passed as the key for in-place decryption and for unzipping interpretation files.
     */
    private static String key = EBTGetAdviceInfo.getDeviceIdentifier();
    private String productId;
    private String productCode;
    private boolean notifyOnFailure;
    private double downloadedBytes = 0;
    /**
     * queueFileDownloads sets this to the number of queued downloaders rather than a byte count,
     * and monitorProgress compares the summed downloader progress against it.
     */
    private double totalBytes = 0;
    private int failedThreadCount;
    private int finishedThreadCount = 0;
    private int startedThreadCount = 0;
    private int totalFileCount = 0;
    private int completedFileCount = 0;
    private int localProductVersion;
    private int localResourceVersion;
    private String remoteProductVersion;
    private String remoteResourceVersion;
    private boolean keyExpired;
    /**
     * -100 until run() changes it; after that, 22 means downloading, 25 cancelled, 26 finished and
     * 27 failed, and run() and startDownload use these values to decide whether to continue.
     */
    private int statusCode = -100;
    private boolean stopRequested = false;
    private String lastError;
    private String interpretationUrl;
    private Bundle resultBundle = new Bundle();
    private boolean ready = true;
    private int pictureIndex;
    private int retryIndex = 0;
    private Handler handler;
    private boolean jsonAvailable;
    private boolean hasPolicyTerms;
    /**
     * Keyed by corp id and shared across instances through a concurrent map; each time an
     * interpretation file is queued, the current count becomes the bean's third argument and is
     * then incremented, so a corp's first queue gets "0", the next "1".
     */
    public static Map<String, Integer> interpretationCounters = new ConcurrentHashMap<String, Integer>();


    /**
     * Copies the local versions and interpretation URL from productInfo and creates this
     * instance's own pool, which run() shuts down at the end.
     */
    public DownloadController4Product(ProductDatainfo productInfo, Handler handler) {
        this.productInfo = productInfo;
        this.maxThreads = poolSize;
        this.notifyOnFailure = notifyOnFailure;
        this.productId = productInfo.productId + "";
        this.productCode = productInfo.productCode + "";
        this.localProductVersion = productInfo.productVersion;
        this.localResourceVersion = productInfo.resourceVersion;
        if (productInfo.corpInfo != null) {
            this.interpretationUrl = productInfo.corpInfo.interpretationUrl;
        } else {
            interpretationUrl = null;
        }
        this.remoteProductVersion = "";
        this.remoteResourceVersion = "";
        executor = Executors.newFixedThreadPool(maxThreads);
        this.handler = handler;
    }

    /**
     * Builds one SingleDownloaderThread per fileList entry without starting it; startDownload
     * submits them afterwards. pictureIndex is reset first so picture paths are numbered from 0 in
     * fileList order.
     */
    public void queueFileDownloads() throws IOException {
        startedThreadCount = 0;
        pictureIndex = 0;
        for (int i = 0; i < fileList.size(); i++) {
            FileTypeBean fileType = fileList.get(i);
            String typeName = fileType.getTypeName();
            String filePath = resolveFilePath(fileType);
            startedThreadCount++;
            SingleDownloaderThread downloader = new SingleDownloaderThread(fileType, filePath, productCode, productId);
            threadList.add(downloader);
            threadsByFile.get(typeName).add(downloader);
        }
        // For example, four entries in fileList leave totalBytes at 4.0, which monitorProgress's
        // completion test uses.
        totalBytes = startedThreadCount;
    }

    @Override
    public void run() {
        // Thread.run() with no Runnable target does nothing, so this call has no effect on the
        // flow below.
        super.run();
        if (stopRequested) {
            return;
        }
        // A status of -1 means no connection at all, so the reachability probes are skipped.
        int networkStatus = ConnectionDetector.getNetworkStatus();
        String errorMessage = "";
        // Error number 5 marks a network failure in the error bundle; it is replaced with -1 only
        // when a server probe succeeds.
        int errorNumber = 5;
        boolean networkAvailable = false;
        if (networkStatus == -1) {
            errorMessage = "网络连接失败，请检查网络连接。";
            networkAvailable = false;
        } else {
            // Probes the data servers at most twice, back to back with no delay, stopping at the
            // first success.
            int retries = 2;
            while (!networkAvailable && retries > 0) {
                boolean reachable = ConnectionDetector.areDataServersReachable();
                if (reachable) {
                    networkAvailable = true;
                }
                retries--;
            }
            if (!networkAvailable) {
                errorMessage = "网络连接失败，请检查网络连接。";
            } else {
                errorNumber = -1;
            }
        }
        if (networkAvailable) {
            try {
                downloadProductJson();
                // If the descriptor's json field was empty, no error was raised, so finishDownload
                // reports 26 with an empty file list and the remote versions. Status 27 means
                // downloadProductJson already reported a failure.
                if (!jsonAvailable) {
                    if (stopRequested || statusCode == 27) {
                        return;
                    }
                    finishDownload();
                } else {
                    parseProductJson();
                    // hasPolicyTerms is true only when the remote resource version is newer than
                    // the local one, so otherwise nothing is downloaded and the pass finishes at
                    // once.
                    if (hasPolicyTerms) {
                        startDownload();
                        // startDownload leaves statusCode at 22 only if it actually queued work,
                        // and only then does this thread block in monitorProgress.
                        if (statusCode == 22) {
                            monitorProgress();
                        }
                    } else {
                        if (!stopRequested && statusCode != 27) {
                            finishDownload();
                        } else {
                            return;
                        }
                    }
                }
            } catch (EBTSoapHeaderException e2) {
                e2.printStackTrace();
                ProductDownloader.updateKey(EBTUserInfoHelper.getUserInfo());
                statusCode = 27;
                showError("无法请求服务，请检查网络后重试！", 0);
            } catch (Exception e) {
                e.printStackTrace();
                statusCode = 27;
                showError("下载失败", 4);
            } finally {
                // Runs after monitorProgress returns or after an early return, so queued tasks may
                // still finish but no new ones are accepted.
                executor.shutdown();
            }
        } else {
            // When notifyOnFailure is set, a network failure is reported as status 26 with no
            // bundle; otherwise it is reported as error 27 with the message and error number
            // chosen above.
            if (notifyOnFailure) {
                statusCode = 26;
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 26;
                    handler.sendMessage(msg);
                }
            } else {
                statusCode = 27;
                showError(errorMessage, errorNumber);
            }
        }
    }

    /**
     * Fetches the product descriptor through the API, reads productVersion and resourceVersion,
     * then Base64-decodes and AES-decrypts its json field and writes the plain text next to the
     * JSON path with a ".temp" suffix. A {"validate":false} body throws EBTSoapHeaderException; a
     * missing key throws JSONException, which run() reports as error 4.
     */
    public void downloadProductJson() throws Exception,JSONException,EBTSoapHeaderException {
        if(stopRequested){
            return;
        }
        boolean downloadComplete = false;
        String productJsonPath = EBTFilePathHelper.getJsonPath(productCode,productId);
        String DirectoryPath = productJsonPath.substring(0,productJsonPath.lastIndexOf("/"));
        String FileName = productJsonPath.substring(productJsonPath.lastIndexOf("/")+1);
        String CachePath = FileName+".temp";
        File saveDir = new File(DirectoryPath);
        if (!saveDir.exists())
            saveDir.mkdirs();
        File downloadFile = new File(DirectoryPath, CachePath);
        // The empty temp file is created before the request; if a stop is requested, it is deleted
        // at the end.
        downloadFile.createNewFile();

        Object dataO = AppInitService.getApi().getProductJson(RxDataRequest.getRestHeader("/dat/product/json/param1", productId), productId).a().f();
        byte[] bodyBytes = ((ResponseBody)dataO).bytes();
        // Decodes the body with the platform default charset, which is UTF-8 on Android.
        String data = new String(bodyBytes);
        if (data == null || true == data.isEmpty()) {
            jsonAvailable = false;
            downloadComplete = false;
        } else if ("{\"validate\":false}".equals(data)) {
            jsonAvailable = false;
            throw new EBTSoapHeaderException("无法请求服务，请检查网络后重试！");
        } else {
            JSONObject productObj = (JSONObject) new JSONTokener(data).nextValue();
            remoteProductVersion = productObj.getString("productVersion");
            remoteResourceVersion = productObj.getString("resourceVersion");
            String fileData = productObj.getString("json");
            if (fileData == null || true == fileData.isEmpty()) {
                jsonAvailable = false;
                downloadComplete = true;
            } else {
                jsonAvailable = true;
                byte[] decryptedBytes = Security.aesDecryptBase64(fileData, "YOUR_AES_KEY_16B").getBytes();
                String temp = new String(decryptedBytes);
                int totalBytes = decryptedBytes.length;
                InputStream inputStream = new ByteArrayInputStream(decryptedBytes);

                // setLength(0) truncates anything left from an earlier run before the decrypted
                // bytes are written.
                RandomAccessFile outputFile = new RandomAccessFile(downloadFile, "rw");
                outputFile.setLength(0);
                outputFile.seek(0);

                int bufferSize = 10 * 1024;
                byte[] buffer = new byte[bufferSize];
                int totalRead = 0;
                int read = 0;
                // Copies the bytes in 10 KB chunks and treats the write as complete only when the
                // count equals the decrypted length. For example, 25,000 bytes are read as 10,240
                // + 10,240 + 4,520, reaching 25,000. An empty decrypted string makes the first
                // read return -1, so downloadComplete stays false and error 4 is reported.
                while (true && !stopRequested) {
                    read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputFile.write(buffer, 0, read);
                    totalRead = totalRead + read;
                    if (totalRead == totalBytes) {
                        downloadComplete = true;
                        break;
                    }
                }
                outputFile.close();
                inputStream.close();
            }
        }
        // A cancelled run removes the partial temp file instead of reporting an error.
        if (true == stopRequested) {
            if (downloadFile != null && downloadFile.exists()) {
                FileUtil.deleteRecursively(downloadFile);
            }
        } else if (!downloadComplete) {
            if (true != stopRequested) {
                statusCode = 27;
                showError("下载失败", 4);
            }
        }
    }

    /**
     * Returns without doing anything if a download is already in progress, was cancelled, or has
     * failed. statusCode is set to 22 before any work so a second call also returns early.
     */
    public void startDownload() throws IOException {
        if (statusCode == 22 || stopRequested || statusCode == 27) {
            return;
        }
        this.statusCode = 22;
        finishedThreadCount = 0;
        // The interpretation fetch is submitted straight to the pool and is not added to
        // threadList, so it is neither counted by updateProgress nor stopped by cancelDownloads.
        downloadInterpretation();
        if (productInfo.corpInfo != null && productInfo.corpInfo.latestVersion != null) {
            // Queues the corp interpretation file when the corp's latest version differs from its
            // local version or no local version is recorded.
            if (productInfo.corpInfo.localVersion == null || productInfo.corpInfo.latestVersion.compareTo(productInfo.corpInfo.localVersion) != 0) {
                if (fileList != null && interpretationUrl != null && !interpretationUrl.isEmpty()) {
                    if (interpretationCounters.get(productInfo.corpInfo.id) == null) {
                        interpretationCounters.put(productInfo.corpInfo.id, 0);
                    }
                    int page = interpretationCounters.get(productInfo.corpInfo.id);
                    fileList.add(new FileTypeBean(interpretationUrl, "interpretation", page + ""));
                    threadsByFile.put(interpretationUrl, new ArrayList<DonwloadThread>());
                    interpretationCounters.put(productInfo.corpInfo.id, page + 1);
                }
            } else {
                String interpretationPath = EBTFilePathHelper.getInterpretationPathForCorp(productCode, productId);
                File corpInterpreterFile = new File(interpretationPath);
                // When the versions match, the file is queued only if it is missing on disk.
                if (!corpInterpreterFile.exists() && fileList != null && interpretationUrl != null && !interpretationUrl.isEmpty()) {
                    if (interpretationCounters.get(productInfo.corpInfo.id) == null) {
                        interpretationCounters.put(productInfo.corpInfo.id, 0);
                    }
                    int page = interpretationCounters.get(productInfo.corpInfo.id);
                    fileList.add(new FileTypeBean(interpretationUrl, "interpretation", page + ""));
                    threadsByFile.put(interpretationUrl, new ArrayList<DonwloadThread>());
                    interpretationCounters.put(productInfo.corpInfo.id, page + 1);
                }
            }
        }
        // Recomputed here because the interpretation entry may have been added after
        // parseProductJson counted the list.
        totalFileCount = fileList.size();
        queueFileDownloads();
        for (DonwloadThread downloader : threadList) {
            executor.execute(downloader);
        }
    }

    /**
     * Queues a fixed per-product interpretation document with mime type "0"; postProcessFile
     * therefore unzips it from the plain ".temp" path.
     */
    public void downloadInterpretation() {
        String path =  "https://resources.example/Doc/"+productId+"/autoexplain.xml";
        FileTypeBean fileType = new FileTypeBean(path, "interpretation", 0 + "");
        String filePath = resolveFilePath(fileType);
        SingleDownloaderThread downloader = new SingleDownloaderThread(fileType, filePath, productCode, productId);
        executor.execute(downloader);
    }


    /**
     * Reads the descriptor from the fresh plain temp file when jsonAvailable is set, or otherwise
     * from the saved file, decrypting it with the device identifier. Gson maps the "productObj"
     * array to PolicyNodeMeta entries. Any parse failure, including a non-numeric resourceVersion,
     * is reported as error 27.
     */
    private void parseProductJson() {
        if (stopRequested) {
            return;
        }
        String jsonFile = null;
        if (jsonAvailable) {
            jsonFile = EBTFilePathHelper.getJsonTempPath(productCode + "", productId + "");
        } else {
            jsonFile = EBTFilePathHelper.getJsonPath(productCode + "", productId + "");
        }
        File filesJson = new File(jsonFile);
        FileInputStream inputStream = null;
        try {
            if (filesJson.exists()) {
                String buffer = null;
                EBTFileOption fileOption = new EBTFileOption();
                if (jsonAvailable) {
                    inputStream = EBTFileReader.openStream(jsonFile);
                    buffer = EBTFileReader.readAll(inputStream);
                } else {
                    buffer = fileOption.readDecryptedFile(jsonFile, EBTGetAdviceInfo.getDeviceIdentifier());
                }
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObj = jsonParser.parse(buffer).getAsJsonObject();
                JsonArray json = jsonObj.get("productObj").getAsJsonArray();
                String mJson = json.toString();
                Gson tGson = new GsonBuilder().setPrettyPrinting().create();
                Type pListType = new TypeToken<ArrayList<PolicyNodeMeta>>() {
                }.getType();
                ArrayList<PolicyNodeMeta> productList = tGson.fromJson(mJson, pListType);


                // For example, a remote version of "5" with a local version of 4 queues the term,
                // rule, chapter and thumbnail files that are present; a remote version of "4"
                // queues nothing.
                if (Integer.parseInt(remoteResourceVersion) > localResourceVersion) {
                    hasPolicyTerms = true;
                    PolicyNodeMeta pNode = findPolicyNode("policyTermURL", productList);
                    if (pNode != null) {
                        fileList.add(new FileTypeBean(((EString) pNode.getEBTValue()).getValue(), "policyTermURL"));
                    }
                    pNode = findPolicyNode("ERuleURL", productList);
                    if (pNode != null) {
                        fileList.add(new FileTypeBean(((EString) pNode.getEBTValue()).getValue(), "ERuleURL"));
                    }
                    pNode = findPolicyNode("chapterURL", productList);
                    if (pNode != null) {
                        fileList.add(new FileTypeBean(((EString) pNode.getEBTValue()).getValue(), "chapterURL"));
                    }
                    if (productInfo.thumbnailUrl != null) {
                        fileList.add(new FileTypeBean(productInfo.thumbnailUrl, "thumbnail"));
                    }
                    totalFileCount = fileList.size();
                    for (FileTypeBean ftb : fileList) {
                        // Creates an empty downloader list for each type name so
                        // queueFileDownloads can add to it.
                        threadsByFile.put(ftb.getTypeName(), new ArrayList<DonwloadThread>());
                    }
                } else {
                    hasPolicyTerms = false;
                }
            } else {
                // A missing descriptor file is reported as error 27 with a message, and run() then
                // does not call finishDownload.
                Log.d(logTag, "json file is not exists");
                statusCode = 27;
                Bundle bundler = new Bundle();
                bundler.putString("error", "没有需要下载的资源");
                Message msg = new Message();
                msg.what = 27;
                msg.setData(bundler);
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            statusCode = 27;
            Bundle bundler = new Bundle();
            bundler.putString("error", "解析出错");
            Message msg = new Message();
            msg.what = 27;
            msg.setData(bundler);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } finally {
            if (inputStream != null) {
                try {
                    EBTFileReader.closeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (statusCode == 27) {
                return;
            }
        }
    }

    /**
     * Recomputes every counter from zero on each call, so repeated polling never double-counts. A
     * downloader that has finished without completing counts as failed. keyExpired is only ever
     * set to true here, never cleared.
     */
    public void updateProgress() {
        downloadedBytes = 0;
        finishedThreadCount = 0;
        completedFileCount = 0;
        failedThreadCount = 0;
        for (DonwloadThread downloader : threadList) {
            downloadedBytes += downloader.getProgress();
            if (downloader.isCompleted()) {
                finishedThreadCount++;
            }
            if (downloader.isFinished() && !downloader.isCompleted()) {
                failedThreadCount++;
            }
            if (downloader.isFailed()) {
                keyExpired = true;
            }
        }
        for (FileTypeBean fileType : fileList) {
            // This local variable hides the static key field within the loop.
            String key = fileType.getTypeName();
            boolean allCompleted = true;
            ArrayList<DonwloadThread> downloaders = threadsByFile.get(key);
            for (DonwloadThread downloader : downloaders) {
                if (!downloader.isCompleted()) {
                    allCompleted = false;
                }
            }
            // A type whose downloader list is empty also counts as complete, because no downloader
            // clears allCompleted.
            if (allCompleted) {
                completedFileCount++;
            }
        }
    }

    /**
     * Decrypts the fresh descriptor in place, post-processes each file, and posts 26 with the
     * remote versions. A version of 0 or an empty version is left out of the bundle; for example,
     * "12" is stored as ProductVersion 12. A non-numeric version throws here, and run() reports it
     * as error 4.
     */
    private void finishDownload() {
        if (jsonAvailable) {
            String productJsonPath = EBTFilePathHelper.getJsonPath(productCode, productId);
            EBTFileOption fileOption = new EBTFileOption();
            if (!fileOption.decryptFileInPlace(productJsonPath + ".temp", key, key)) {
            }
        }
        String filePath = "";
        // Reset so that resolveFilePath assigns picture indices in the same order as
        // queueFileDownloads did.
        pictureIndex = 0;
        for (FileTypeBean fileType : fileList) {
            filePath = resolveFilePath(fileType);
            postProcessFile(fileType, filePath);
        }
        statusCode = 26;
        resultBundle.putString("finish", "下载完成");
        int productVersion = 0;
        if (remoteProductVersion != null && (!remoteProductVersion.isEmpty())) {
            productVersion = Integer.parseInt(remoteProductVersion);
        }
        int resourceVersion = 0;
        if (remoteResourceVersion != null && (!remoteResourceVersion.isEmpty())) {
            resourceVersion = Integer.parseInt(remoteResourceVersion);
        }
        if (productVersion != 0) {
            resultBundle.putInt("ProductVersion", productVersion);
        }
        if (resourceVersion != 0) {
            resultBundle.putInt("ResourceVersion", resourceVersion);
        }
        if (hasPolicyTerms) {
            cleanupTempFiles();
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 26;
            msg.setData(resultBundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Sets the stop flag first so the loops in this class see it. It then cancels and interrupts
     * each tracked downloader, and interrupts this thread to wake monitorProgress from its sleep.
     * Called from monitorProgress's failure path, it leaves statusCode at 25 after the 27 message
     * has been sent.
     */
    public void cancelDownloads() {
        try {
            stopRequested = true;
            for (DonwloadThread downloder : this.threadList) {
                downloder.cancel();
                downloder.interrupt();
            }
            statusCode = 25;
            this.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void monitorProgress() {
        boolean continueMonitoring = true;
        // alternates between evaluating the counters and refreshing them
        boolean networkConnected = true;
        // The first pass still has zeroed counters, so it takes the sleep-and-report branch; the
        // next pass refreshes the counters through updateProgress.
        while (continueMonitoring) {
            if (stopRequested) {
                break;
            }
            if (networkConnected) {
                Bundle bundle = new Bundle();
                bundle.putDouble("downloadLenth", downloadedBytes);
                bundle.putInt("fileNum", totalFileCount);
                bundle.putInt("downFileNum", completedFileCount);
                bundle.putDouble("fileTotalSize", totalBytes);
                // Any single failed downloader aborts the whole product: error 27 is sent, all
                // downloads are cancelled, and the key is refreshed if a downloader reported
                // isFailed.
                if (failedThreadCount != 0) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 27;
                        statusCode = 27;
                        bundle.putString("error", "下载失败");
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                    cancelDownloads();
                    if (keyExpired) {
                        ProductDownloader.updateKey(EBTUserInfoHelper.getUserInfo());
                    }
                    break;
                } else if (downloadedBytes >= totalBytes && (downloadedBytes != 0 || totalBytes != 0)
                        && totalFileCount == completedFileCount) {
                    if (handler != null && !stopRequested) {
                        Message msg = new Message();
                        msg.what = 22;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                    finishDownload();
                    continueMonitoring = false;
                } else {
                    networkConnected = false;
                    try {
                        // An interrupt from cancelDownloads ends the sleep early; the stop flag is
                        // then seen at the top of the loop.
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (handler != null && !stopRequested) {
                        Message msg = new Message();
                        msg.what = 22;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            } else {
                // If the network drops mid-download, the shared resultBundle is sent as error 27
                // and everything is cancelled.
                if (ConnectionDetector.getNetworkStatus() != -1) {
                    networkConnected = true;
                    updateProgress();
                } else {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 27;
                        resultBundle.putString("error", "网络当前没有连接");
                        msg.setData(resultBundle);
                        handler.sendMessage(msg);
                    }
                    cancelDownloads();
                    break;
                }
            }
        }
    }

    public boolean isCancelled() {
        return stopRequested;
    }

    /**
     * Writes into the shared resultBundle, so a later 26 message built from the same bundle would
     * still carry these keys. Error numbers are 0 for a rejected header, 4 for a download failure
     * and 5 for a network failure.
     */
    private void showError(String error, int errorType) {
        resultBundle.putString("error", error);
        resultBundle.putInt("error_num", errorType);
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 27;
            msg.setData(resultBundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps the bean's suffix to the local destination path; an unmatched suffix returns null. Each
     * catloguePictureURL entry takes the current pictureIndex and advances it, so pictures are
     * numbered 0, 1, 2 in call order.
     */
    private String resolveFilePath(FileTypeBean fileType) {
        String filePath = null;
        if ("policyJOSN".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getJsonPath(productCode, productId);
        } else if ("chapterURL".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getListPath(productCode, productId);
        } else if ("catloguePictureURL".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getPicturePath(productCode, productId, pictureIndex);
            pictureIndex++;
        } else if ("ERuleURL".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getRulePagePath(productCode, productId);
        } else if ("policyTermURL".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getTermPagePath(productCode, productId);
        } else if ("JAR".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getPrimaryConfigPath();
        } else if ("thumbnail".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getThumbnailPath(productCode, productId);
        } else if ("AreaBenefit".equalsIgnoreCase(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getRemoteFilePath(productCode, productId, fileType.getTypeName());
        } else if ("logo".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getLogoPath(productCode);
        } else if ("companyPic".equalsIgnoreCase(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getImagePath(productCode, fileType.getMimeType());
        } else if ("interpretation".equalsIgnoreCase(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getInterpretationPathForCorp(productCode, productId);
        } else if ("other".equals(fileType.getSuffix())) {
            // These branches take the file name from the text after the last '/' of the type name.
            String sss = fileType.getTypeName();
            String fileName = sss.substring(sss.lastIndexOf('/') + 1);
            filePath = EBTFilePathHelper.getAttachmentPath(productCode, productId, fileName);
        } else if ("card_thumbnail".equals(fileType.getSuffix())) {
            String sss = fileType.getTypeName();
            String fileName = sss.substring(sss.lastIndexOf('/') + 1);
            filePath = EBTFilePathHelper.getPackagePath(sss);
        } else if ("RateTableDBUrl".equals(fileType.getSuffix())) {
            filePath = EBTFilePathHelper.getProductDbArchivePath(productCode, productId);
        } else if ("proposal_benefit_attachment_zip_db".equals(fileType.getSuffix())) {
            String sss = fileType.getTypeName();
            String fileName = sss.substring(sss.lastIndexOf('/') + 1);
            filePath = EBTFilePathHelper.getZipPath(productCode, productId, fileName);
        }
        return filePath;
    }

    /**
     * Leaves image, video and attachment suffixes as downloaded. JAR files are renamed from
     * ".temp". Interpretation files are unzipped with the device key. The two archive suffixes are
     * extracted, and their ".db" entry is copied out. Every other suffix is decrypted in place
     * from its ".temp" file.
     */
    private void postProcessFile(FileTypeBean fileType, String filePath) {
        EBTFileOption fileOption = new EBTFileOption();
        if ("other".equalsIgnoreCase(fileType.getSuffix())
                || "catloguePictureURL".equalsIgnoreCase(fileType.getSuffix())
                || "thumbnail".equalsIgnoreCase(fileType.getSuffix())
                || "AreaBenefit".equalsIgnoreCase(fileType.getSuffix())
                || "companyPic".equalsIgnoreCase(fileType.getSuffix())
                || "companyVid".equalsIgnoreCase(fileType.getSuffix())
                || "logo".equalsIgnoreCase(fileType.getSuffix())
                || "card_thumbnail".equalsIgnoreCase(fileType.getSuffix())
                ) {
        } else if ("JAR".equalsIgnoreCase(fileType.getSuffix())) {
            FileUtil.moveFile(filePath + ".temp", filePath);
        } else if ("interpretation".equalsIgnoreCase(fileType.getSuffix())) {
            String tempFilePath = "";
            if ("0".equals(fileType.getMimeType())) {
                tempFilePath = filePath + ".temp";
            } else {
                // A non-"0" mime type is appended to the temp name, matching the page counter
                // given to interpretation beans in startDownload.
                tempFilePath = filePath + ".temp" + fileType.getMimeType();
            }
            if (fileOption.unzipFile(tempFilePath, key)) {
            }
        } else if ("RateTableDBUrl".equalsIgnoreCase(fileType.getSuffix())) {
            FileUtil.moveFile(filePath + ".temp", filePath);
            String parentFile = "";
            // Splits on the platform separator; on Android this is always "/".
            if (File.separator.equals("/")) {
                parentFile = filePath.substring(0, filePath.lastIndexOf("/"));
            } else {
                parentFile = filePath.substring(0, filePath.lastIndexOf("\\"));
            }

            String tempFilePath = parentFile + File.separator + "temp";

            // Extracts into a sibling "temp" directory, copies the first ".db" entry next to the
            // archive under the rate database name, then deletes that directory.
            FileUtil.createDirectory(tempFilePath);
            try {
                DeCompressUtil.extract(filePath, tempFilePath);
                File extractFile = new File(tempFilePath);
                if (FileUtil.fileExists(extractFile)) {
                    File[] fileList = extractFile.listFiles();
                    for (File file : fileList) {
                        // Stops at the first name containing ".db"; because listFiles returns
                        // entries in no guaranteed order, one match is taken arbitrarily if
                        // several exist.
                        if (file.getName().contains(".db")) {
                            FileUtil.writeStreamToFile(EBTFileReader.openStream(file.getAbsolutePath()), parentFile + File.separator + EBTFilePathHelper.getRateDbFileName());
                            break;
                        }
                    }
                    boolean deleteResult = FileUtil.deletePath(tempFilePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("proposal_benefit_attachment_zip_db".equalsIgnoreCase(fileType.getSuffix())) {
            FileUtil.moveFile(filePath + ".temp", filePath);
            String parentFile = "";
            if (File.separator.equals("/")) {
                parentFile = filePath.substring(0, filePath.lastIndexOf("/"));
            } else {
                parentFile = filePath.substring(0, filePath.lastIndexOf("\\"));
            }

            String tempFilePath = parentFile + File.separator + "temp";

            FileUtil.createDirectory(tempFilePath);
            try {
                // The bean's icon path value selects the destination database name through
                // getDbFileName.
                String priority = fileType.getIconPath();
                UnZipUtils.extractZip(new File(filePath), tempFilePath);
                File extractFile = new File(tempFilePath);
                if (FileUtil.fileExists(extractFile)) {
                    File[] fileList = extractFile.listFiles();
                    for (File file : fileList) {
                        if (file.getName().contains(".db")) {
                            FileUtil.writeStreamToFile(EBTFileReader.openStream(file.getAbsolutePath()), parentFile + File.separator + EBTFilePathHelper.getDbFileName(priority));
                            break;
                        }
                    }
                    boolean deleteResult = FileUtil.deletePath(tempFilePath);
                }
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            boolean success = fileOption.decryptFileInPlace(filePath + ".temp", key, key);
            if (!success) {
            }
        }
    }

    /**
     * Linear, case-insensitive search by field name that skips null entries and returns the first
     * match. It returns null for an empty name or when nothing matches.
     */
    public static PolicyNodeMeta findPolicyNode(String fieldName, ArrayList<PolicyNodeMeta> policyList) {
        PolicyNodeMeta retPnode = null;
        boolean isEmpty = DataValidation.isEmpty(fieldName);
        if (!isEmpty) {
            for (int i = 0; i < policyList.size(); i++) {
                PolicyNodeMeta pnMeta = policyList.get(i);
                if (pnMeta != null && fieldName.equalsIgnoreCase(pnMeta.getFieldName())) {
                    retPnode = pnMeta;
                    break;
                }
            }
        }
        return retPnode;
    }

    /**
     * Collects every entry whose data type matches case-insensitively, returning an empty list
     * when none do and null when dataType is empty.
     */
    private static ArrayList<PolicyNodeMeta> filterPolicyNodesByType(String dataType, ArrayList<PolicyNodeMeta> policyList) {
        ArrayList<PolicyNodeMeta> retList = new ArrayList<PolicyNodeMeta>();
        boolean isEmpty = DataValidation.isEmpty(dataType);
        if (!isEmpty) {
            for (int i = 0; i < policyList.size(); i++) {
                PolicyNodeMeta pnMeta = policyList.get(i);
                if (pnMeta != null && dataType.equalsIgnoreCase(pnMeta.geteDataType())) {
                    retList.add(pnMeta);
                }
            }
        } else {
            retList = null;
        }
        return retList;
    }

    /**
     * Deletes consecutively numbered picture files starting at retryIndex and stops at the first
     * missing index. For example, with retryIndex 2 and files 2 and 3 present but 4 absent, it
     * deletes 2 and 3. With retryIndex at 0 it does nothing.
     */
    private void cleanupTempFiles() {
        if (retryIndex > 0) {
            int i = retryIndex;
            String filePathLast = EBTFilePathHelper.getPicturePath(productCode, productId, i);
            File cache = new File(filePathLast);
            while (cache.exists()) {
                cache.delete();
                i++;
                filePathLast = EBTFilePathHelper.getPicturePath(productCode, productId, i);
                cache = new File(filePathLast);
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Overwriting the code changes the early-exit checks in run() and startDownload, so setting
     * 22, 25 or 27 externally can stop later steps.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


    public ProductDownloader.OnDownloadCallBack getDownloadCallBack() {
        return downloadCallBack;
    }

    public void setDownloadCallBack(ProductDownloader.OnDownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
    }

    public int getLocalProductVersion() {
        return localProductVersion;
    }

    public void setLocalProductVersion(int localProductVersion) {
        this.localProductVersion = localProductVersion;
    }

    public int getLocalResourceVersion() {
        return localResourceVersion;
    }

    public void setLocalResourceVersion(int localResourceVersion) {
        this.localResourceVersion = localResourceVersion;
    }
}
