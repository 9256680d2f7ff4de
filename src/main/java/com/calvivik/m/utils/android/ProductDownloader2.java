/*
 * Downloads and prepares a product's resource files on its own thread, reporting to a Handler with
 * message codes 22 (progress), 26 (finished) and 27 (error). run checks the network, and
 * fetchJsonFile fetches the product json and writes its decrypted payload to a temp file.
 * parseJsonFile turns that json into FileTypeBean entries, and startDownloads builds one task per
 * entry and runs them on a fixed pool. monitorProgress then polls the tasks through updateProgress
 * until all are done or one fails, and finishDownload post-processes each file and sends the
 * versions. fileList, urlTaskMap and taskList are filled in that order, and mState both records
 * progress and tells later steps to stop.
 */
package com.calvivik.m.utils.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calvivik.m.ApiManager;
import com.calvivik.m.data.entity.FileTypeBean;
import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTFileReader;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.middle.Security;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.ZipUtils;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.utils.file.ZipExtractor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extends Thread so run executes the whole pipeline on one background thread; the per-file work
 * runs on executor threads and is observed here only by polling the tasks.
 */
public class ProductDownloader2 extends Thread {
    private final String TAG = "Download4Product";
    private Handler mHandler;
    /**
     * Every file to fetch; parseJsonFile fills it and startDownloads may append an interpretation
     * entry, so its order decides both task order and catalogue picture numbering.
     */
    private ArrayList<FileTypeBean> fileList = new ArrayList();
    private ArrayList<DownloadTask> taskList = new ArrayList<DownloadTask>();
    private ProductDatainfo productInfo;
    private ExecutorService executor;
    private int poolSize;
    private boolean useTempJson;
    private boolean hasInterpretation;
    private String productId;
    private String companyId;
    /**
     * Groups tasks by URL; prepareTasks needs an entry for every fileList URL to exist already.
     * updateProgress counts a file as done only when every task under its URL is complete.
     */
    private Map<String, ArrayList<DownloadTask>> urlTaskMap = new HashMap();
    private int localProductVersion;
    private String productVersion;
    private String resourceVersion;
    private int localResourceVersion;
    /**
     * Used as poolSize for both the first pool and the one made for downloadAutoExplain.
     */
    private int threadCount = 3;
    private double downloadedSize = 0;
    /**
     * Holds the task count set by prepareTasks, not a byte total; monitorProgress compares the
     * summed downloaded sizes against it.
     */
    private double totalSize = 0;
    private int completedCount = 0;
    private int taskCount = 0;
    private int fileNum = 0;
    private int downFileNum = 0;
    private int failedCount;
    /**
     * Starts at -100; 22 once downloads are started, 25 after cancelDownload, 26 after
     * finishDownload, 27 after a failure. Later steps read it to decide whether to go on.
     */
    private int mState = -100;
    private boolean cancelled = false;
    /**
     * Static, so it is computed once per class load and shared by all instances; it is passed as
     * both key arguments to the encryption calls in finishDownload and postProcess.
     */
    private static String uniqueAdviceStr = EBTGetAdviceInfo.getUid();
    /**
     * Shared by notifyError, finishDownload and the no-network branch of monitorProgress, so keys
     * put for one message remain in any later message sent with it.
     */
    private Bundle bundle = new Bundle();
    /**
     * Advanced by getLocalPath each time it maps a catloguePictureURL entry; reset before each
     * full pass so the same entries get the same numbers.
     */
    private int pictureIndex;
    private String autoExplainUrl;
    private int pictureStartIndex = 0;
    /**
     * Set true by parseJsonFile as soon as the json deserializes, whether or not any URL node
     * matched.
     */
    private boolean hasPolicyNodes;
    /**
     * Static and shared by all instances: the next interpretation index per company id.
     */
    public static Map<String, Integer> companyCounters = new ConcurrentHashMap();

    /**
     * Copies the ids as strings ("" + value) and the local versions out of productInfo and creates
     * the first pool; nothing is fetched until run.
     */
    public ProductDownloader2(ProductDatainfo productInfo,
                              Handler productHandler) {
        this.productInfo = productInfo;
        poolSize = threadCount;
        productId = "" + productInfo.ProductId;
        companyId = "" + productInfo.CompanyId;
        localProductVersion = productInfo.LocalProductVersion;
        localResourceVersion = productInfo.LocalResourceVersion;
        if (productInfo.compInfo != null) {
            autoExplainUrl = productInfo.compInfo.AutoExplanUrl;
        }
        productVersion = "";
        resourceVersion = "";
        executor = Executors.newFixedThreadPool(poolSize);
        mHandler = productHandler;
    }

    /**
     * Builds one FileDownloader2 per fileList entry in list order and adds it both to taskList and
     * to its URL's list in urlTaskMap. taskList is appended to, not cleared; startDownloads
     * returns early once mState is 22, so it calls this only once. totalSize becomes the task
     * count, e.g. four entries give totalSize 4.
     */
    public void prepareTasks() {
        taskCount = 0;// 文件总数重新计算
        // Resetting here makes getLocalPath number catalogue pictures 0, 1, 2 in list order.
        pictureIndex = 0;//图片index 重新计算

        for (int i = 0; i < fileList.size(); i++) {
            FileTypeBean bean = fileList.get(i);
            String url = bean.getStrUrl();
            String localPath = getLocalPath(bean);
            taskCount++;
            FileDownloader2 dTask = new FileDownloader2(bean, localPath, companyId,
                    productId);
            taskList.add(dTask);
            urlTaskMap.get(url).add(dTask);
        }
        totalSize = taskCount;


    }

    @Override
    public void run() {
        super.run();
        String error = "";
        boolean isAvailable = false;

        int cat = 0;
        if (cancelled) {
            return;
        }
        // getNetworkType gives -1 when there is no network at all; that case is reported with
        // category 5 without asking again.
        int netType = NetworkUtils.getNetworkType();
        if (netType == -1) {
            cat = 5;
            error = "网络异常，请检查手机网络设置";
            isAvailable = false;
        } else {
            // Otherwise isNetworkAvailable is asked at most twice, stopping at the first true; cat
            // -1 marks the available case and is never reported.
            int retry = 2;
            while (!isAvailable && retry > 0) {

                if (NetworkUtils.isNetworkAvailable()) {
                    isAvailable = true;
                }
                retry--;
            }
            if (isAvailable) {
                cat = -1;
            } else {
                cat = 5;
                error = "网络异常，请检查手机网络设置";
            }
        }
        if (!isAvailable) {
            // Set before notifying so any later check of mState sees the failure.
            mState = 27;
            notifyError(error, cat);
            return;
        }

        // Each step may set mState 27 and send its own error, so run checks it after fetchJsonFile
        // and parseJsonFile and returns without a second message.
        try {
            fetchJsonFile();
            if (mState == 27) {
                return;
            }

            // useTempJson is true only when the reply carried a non-empty json payload; with an
            // empty json field fetchJsonFile still marks success, and the files are finished here
            // without downloading.
            if (useTempJson) {
                parseJsonFile();//解析json文件
                if (mState == 27) {
                    return;
                }
                // startDownloads blocks this thread until the pool ends or 15 seconds pass, so
                // monitorProgress starts only after that.
                if (hasPolicyNodes) {
                    startDownloads();
                } else {
                    if (cancelled) {

                    } else {
                        finishDownload();
                    }
                }

            } else {

                //不使用json的逻辑
                if (cancelled) {

                } else {
                    finishDownload();
                }
            }

            // 监听下载进度
            if (mState == 22) {
                // mState 22 is set only in startDownloads, so polling happens only when downloads
                // were started.
                monitorProgress();
            }
        } catch (EBTSoapHeaderException soapException) {
            // A rejected request header ends with category 0; any other exception, such as a key
            // missing from the reply (org.json getString throws) or a non-numeric version in
            // finishDownload, ends with category 4.
            soapException.printStackTrace();
            mState = 27;
            notifyError("网络异常，请检查手机网络设置", 0);
        } catch (Exception tException) {
            tException.printStackTrace();
            mState = 27;
            notifyError("下载失败", 4);
        }

    }

    /**
     * Fetches the product json through the API service and keeps its productVersion and
     * resourceVersion for finishDownload. When its json field is non-empty, it decrypts it with
     * Security.AESDecrypt and writes the text to a .temp file beside the final json path.
     * completed stays false for an empty reply or an empty decrypted payload, and that case ends
     * in mState 27.
     */
    private void fetchJsonFile() throws EBTSoapHeaderException, IOException, JSONException {

        if (cancelled) {

        } else {
            String jsonName = EBTFilePathHelper.getJsonFileName(
                    "" + companyId, "" + productId);
            // The helper's path is split at the last '/', e.g. a/b/p.json gives directory a/b and
            // temp name p.json.temp.
            String fName = jsonName
                    .substring(jsonName.lastIndexOf("/") + 1, jsonName.length());//文件路径获取文件名
            String jsonDir = jsonName.substring(0, jsonName.lastIndexOf("/"));//文件路径获取文件夹路径
            String tempJsonName = fName + ".temp";
            boolean completed = false;
            File jsonTempDir = new File(jsonDir);
            if (jsonTempDir.exists() == false) {
                jsonTempDir.mkdirs();
            }
            File jsonFile = new File(jsonDir, tempJsonName);
            // createNewFile leaves an existing file untouched; its old contents are cleared by
            // setLength(0) before writing.
            jsonFile.createNewFile();
            RandomAccessFile randomFile = null;
            long length = 0L;

            // execute runs the request synchronously on this downloader thread.
            byte[] responseBytes = ((ResponseBody) ApiManager.getApiService().getProductJson(
                    RxDataRequest.getRestHeader("/dat/product/json/param1", productId),
                    productId).execute().body()).bytes();

            String resRealPath = "";
            String json = new String(responseBytes);
            // An empty reply leaves completed false, so it is reported as a failed download below
            // rather than as nothing to do.
            if (json.isEmpty()) {
                useTempJson = false;
            } else if ("{\"validate\":false}".equals(json)) {
                useTempJson = false;
                throw new EBTSoapHeaderException("网络异常，请检查手机网络设置");
            } else {

                JSONTokener jsonParser = new JSONTokener(json);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                productVersion = person.getString("productVersion");
                resourceVersion = person.getString("resourceVersion");
                resRealPath = person.getString("json");
                // An empty json field means there is no payload: completed is set so run finishes
                // with useTempJson false.
                if (resRealPath == null || resRealPath.isEmpty()) {
                    useTempJson = false;
                    completed = true;
                } else {
                    useTempJson = true;
                    resRealPath = Security.AESDecrypt(resRealPath, "AES_KEY_16_CHARS");
                    // length counts the bytes written, so the copy loop can tell when the last
                    // chunk has gone out.
                    byte[] resByteArr = resRealPath.getBytes();
                    length = resByteArr.length;

                    InputStream inStream = new ByteArrayInputStream(
                            resByteArr);
                    randomFile = new RandomAccessFile(jsonFile, "rw");

                    // setLength(0) drops any longer leftover content before writing from offset 0.
                    randomFile.setLength(0);
                    randomFile.seek(0);

                    byte[] buffer = new byte[1024 * 10];
                    int len = -1;
                    int hasDownSize = 0;
                    // Copies in 10 KB chunks until the stream ends or cancelled is set; completed
                    // is set only when the bytes written equal length, e.g. 25000 bytes go out as
                    // 10240, 10240 and 4520. An empty payload reads -1 at once and leaves
                    // completed false.
                    while ((!cancelled) && (len = inStream.read(buffer)) != -1) {
                        randomFile.write(buffer, 0, len);
                        hasDownSize += len;
                        if (hasDownSize == length) {
                            completed = true;
                            break;
                        }
                    }
                    randomFile.close();
                    inStream.close();
                }
            }


            // On cancel the partial temp file is removed and nothing is reported; cancelDownload
            // has already set mState 25.
            if (true == cancelled) {
                if (jsonFile.exists()) {
                    FileUtils.deleteFile(jsonFile);
                }
                return;
            } else {
                // The error is sent from here; run stops on mState 27.
                if (completed == false) {
                    if (true != cancelled) {
                        mState = 27;
                        notifyError("下载失败", 4);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns if downloads already started (22), failed (27) or were cancelled. Otherwise it may
     * append an interpretation entry, creates the tasks, runs them on the pool, then blocks this
     * thread for up to 15 seconds waiting for the pool to terminate. When it does terminate, it
     * starts a fresh pool for downloadAutoExplain and shuts it down without waiting.
     */
    public void startDownloads() {


        if (mState == 22 || cancelled) {
            return;
        } else if (mState == 27) {//下载失败
            return;
        }

        mState = 22;
        completedCount = 0;
        // An interpretation entry needs company info with an update time and a non-empty
        // autoExplainUrl. If the local update time equals the server one, it is added only when
        // the local interpretation file is missing; otherwise it is always added.
        if (productInfo.compInfo != null
                && productInfo.compInfo.CompanyUpdateTime != null) {
            if (productInfo.compInfo.LocalCompanyUpdateTime != null
                    && productInfo.compInfo.CompanyUpdateTime.compareTo(
                    productInfo.compInfo.LocalCompanyUpdateTime) == 0) {
                //产品公司信息是最新 if company information is the latest
                String companyInterPath = EBTFilePathHelper
                        .getCompanyInterpretationName("" + companyId, productId);
                File interprationFile = new File(companyInterPath);
                if (!interprationFile.exists() && fileList != null && autoExplainUrl != null && !autoExplainUrl.isEmpty()) {//本地不存在
                    //(解释文件不存在) local interpretation document is not exist
                    //开始解释文件的下载 start the interpretation downloader
                    if (companyCounters.get(productInfo.compInfo.companyId) == null) {
                        companyCounters.put(productInfo.compInfo.companyId, 0);
                    }
                    int index = companyCounters.get(productInfo.compInfo.companyId);
                    fileList.add(new FileTypeBean(autoExplainUrl, "interpretation", "" + index));
                    // parseJsonFile built urlTaskMap before this entry existed, so it gets its own
                    // empty list here for prepareTasks.
                    urlTaskMap.put(autoExplainUrl, new ArrayList());
                    companyCounters.put(productInfo.compInfo.companyId, ++index);
                }
            } else {
                //解释文件有更新if has new interpretation data
                //本地不存在或者版本不对 LOCAL HAS NO document or the document is not the latest
                //开始解释文件的下载 start the interpretation downloader
                if (fileList != null && autoExplainUrl != null && !autoExplainUrl.isEmpty()) {
                    // Same counter steps as the branch above.
                    if (companyCounters.get(productInfo.compInfo.companyId) == null) {
                        companyCounters.put(productInfo.compInfo.companyId, 0);
                    }
                    int index = companyCounters.get(productInfo.compInfo.companyId);
                    fileList.add(new FileTypeBean(autoExplainUrl, "interpretation", "" + index));
                    urlTaskMap.put(autoExplainUrl, new ArrayList());
                    companyCounters.put(productInfo.compInfo.companyId, ++index);
                }
            }
        }

        // fileNum is the file count that monitorProgress compares with downFileNum.
        fileNum = fileList.size();

        prepareTasks();
        Iterator<DownloadTask> it = taskList.iterator();
        while (it.hasNext()) {
            DownloadTask task = it.next();

            executor.execute(task);
        }
        // shutdown accepts no new work but lets the submitted tasks run; isTerminated becomes true
        // once all of them have finished.
        executor.shutdown();
        long start = System.currentTimeMillis();
        boolean isStop = false;
        // The loop polls without sleeping. If 15 seconds pass first, it returns without the
        // autoexplain download and monitorProgress takes over with the tasks still running.
        while (!isStop) {
            long end = System.currentTimeMillis();
            if (end - start > 15 * 1000) {//最多等待15秒
                break;
            }
            if (executor.isTerminated()) {// 关闭了指向shutdown()方法后，判断所有的任务都完成
                // A terminated pool cannot accept work, so a new one is made; the task queued by
                // downloadAutoExplain is not in taskList and so is not counted by updateProgress.
                executor = Executors.newFixedThreadPool(poolSize);
                downloadAutoExplain();
                executor.shutdown();
                break;
            }
        }
    }

    /**
     * 解释文件的下载 Interpretation document's downloader
     */
    public void downloadAutoExplain() {
        // The URL is built from productId alone; with index 0 the bean maps through getLocalPath
        // to the company interpretation path, and any existing file there is deleted before the
        // task is queued.
        String strUrl = "https://resources.example/Doc/" + productId + "/autoexplain.xml";//产品解释文档
        FileTypeBean bean = new FileTypeBean(strUrl, "interpretation", "0");
        String localPath = getLocalPath(bean);
        File oldFile = new File(localPath);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        FileDownloader2 dtask = new FileDownloader2(bean, localPath, companyId, productId);
        executor.execute(dtask);
    }

    /**
     * Reads the temp json, or the stored json through EBTReadFile with the device uid when
     * useTempJson is false; run calls it only in the first case. It deserializes the productObj
     * array into PolicyNodeMeta objects and appends entries for the policyTermURL, ERuleURL and
     * chapterURL nodes found, then the thumbnail. Errors set mState 27 and are reported here,
     * never rethrown, and every file URL finally gets an empty task list.
     */
    private void parseJsonFile() {

        if (cancelled) {
            return;
        }

        String fileName = "";
        if (useTempJson) {
            fileName = EBTFilePathHelper.getJsonTempFileName(""
                    + companyId, "" + productId);
        } else {
            fileName = EBTFilePathHelper.getJsonFileName("" + companyId,
                    "" + productId);
        }
        String message = "";
        File jsonFile = new File(fileName);

        FileInputStream fis = null;

        try {
            // A missing file is sent as message 27 with an error text but, unlike notifyError,
            // without error_num.
            if (jsonFile.exists() == false) {
                mState = 27;
                Bundle mData = new Bundle();
                mData.putString("error", "没有需要下载的资源");
                Message msg = new Message();
                msg.what = 27;
                msg.setData(mData);
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                return;
            }
            EBTFileOption option = new EBTFileOption();
            if (useTempJson) {
                fis = EBTFileReader.initStream(fileName);
                message = EBTFileReader.read(fis);
            } else {
                message = option.EBTReadFile(fileName,
                        EBTGetAdviceInfo.getUid());
            }
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(message);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // get returns null when productObj is absent, so getAsJsonArray fails and the catch
            // reports a parse error.
            JsonArray productObjArr = jsonObject.get("productObj").getAsJsonArray();

            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            ArrayList<PolicyNodeMeta> policyNodeMetas = gson.fromJson(productObjArr.toString(), new TypeToken<ArrayList<PolicyNodeMeta>>() {
            }.getType());
            hasPolicyNodes = true;

            // Each node's value is cast to EString; a node holding another value type throws
            // ClassCastException, which is also reported as a parse error.
            PolicyNodeMeta dataNode = getNodeByFieldName("policyTermURL", policyNodeMetas);
            if (dataNode != null) {
                FileTypeBean bean = new FileTypeBean(((EString) dataNode
                        .getEBTValue()).getValue(),//获取EBTValue的实例的值
                        "policyTermURL");
                fileList.add(bean);
            }

            dataNode = getNodeByFieldName("ERuleURL", policyNodeMetas);
            if (dataNode != null) {
                FileTypeBean bean = new FileTypeBean(((EString) dataNode
                        .getEBTValue()).getValue(),
                        "ERuleURL");
                fileList.add(bean);
            }
            dataNode = getNodeByFieldName("chapterURL", policyNodeMetas);
            if (dataNode != null) {
                FileTypeBean bean = new FileTypeBean(((EString) dataNode
                        .getEBTValue()).getValue(),
                        "chapterURL");
                fileList.add(bean);
            }

            // The thumbnail comes from productInfo, not from the json, and is added only when
            // non-null.
            if (productInfo.Thumbnail != null) {
                FileTypeBean bean = new FileTypeBean(productInfo.Thumbnail,
                        "thumbnail");
                fileList.add(bean);
            }

            fileNum = fileList.size();
            // put replaces any earlier list, so two entries with one URL share a single list;
            // prepareTasks then puts both tasks in it, and each entry counts as done only when
            // both are complete.
            for (FileTypeBean fbean : fileList) {
                urlTaskMap.put(fbean.getStrUrl(),
                        new ArrayList<>());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mState = 27;
            Bundle mData = new Bundle();
            mData.putString("error", "解析出错");
            Message msg = new Message();
            msg.what = 27;
            msg.setData(mData);
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        } finally {
            try {
                if (fis != null) {
                    EBTFileReader.close(fis);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 出错后直接返回，不再抛出异常
            if (mState == 27) {
                return;
            }
        }
    }

    /**
     * Recomputes every counter from zero, so repeated calls never double count. downloadedSize
     * sums getDownloadedSize of each task, and failedCount counts tasks with an error that are not
     * complete. downFileNum counts fileList entries whose URL's tasks are all complete, e.g. three
     * entries with one task still running give 2.
     */
    public void updateProgress() {
        downloadedSize = 0;
        completedCount = 0;
        downFileNum = 0;
        failedCount = 0;
        for (DownloadTask task : taskList) {
            downloadedSize += task.getDownloadedSize();
            if (task.isComplete()) {
                completedCount++;
            }

            if (task.hasError() && !task.isComplete()) {
                failedCount++;
            }
            // Only ever set to true here, never reset.
            if (task.isInterpretation()) {
                hasInterpretation = true;
            }


        }
        for (FileTypeBean bean : fileList) {
            boolean completed = true;
            ArrayList<DownloadTask> tasks = urlTaskMap.get(bean.getStrUrl());
            // An empty task list leaves completed true, so such an entry counts as done.
            for (DownloadTask task : tasks) {
                if (!task.isComplete()) {
                    completed = false;
                }
            }
            if (completed) {
                downFileNum++;
            }
        }
//        failedCount是下载失败的数目

    }

    private void finishDownload() {
        // Encrypts the written json .temp file, using uniqueAdviceStr as both key arguments, only
        // when a payload was written.
        if (useTempJson) {
            String fName = EBTFilePathHelper.getJsonFileName("" + companyId,
                    "" + productId);
            EBTFileOption option = new EBTFileOption();

            option.EBTFullFileEncrypt(fName + ".temp", uniqueAdviceStr,
                    uniqueAdviceStr);

        }
        // Reset so getLocalPath gives the same picture names as in prepareTasks; without it
        // catalogue pictures would be looked up under later numbers.
        pictureIndex = 0;
        for (FileTypeBean bean : fileList) {
            String localPath = getLocalPath(bean);
            postProcess(bean, localPath);

        }
        mState = 26;
        bundle.putString("finish", "下载完成");
        // Versions go through Integer.parseInt, so a non-numeric string throws into run's catch; a
        // zero or empty version is left out, e.g. productVersion "7" and resourceVersion "" send
        // only ProductVersion 7.
        int pVersion = 0, rVersion = 0;
        if (productVersion != null && !productVersion.isEmpty()) {
            pVersion = Integer.parseInt(productVersion);
        }
        if (resourceVersion != null && !resourceVersion.isEmpty()) {
            rVersion = Integer.parseInt(resourceVersion);
        }
        if (pVersion != 0) {
            bundle.putInt("ProductVersion", pVersion);
        }
        if (rVersion != 0) {
            bundle.putInt("ResourceVersion", rVersion);
        }

        // 清理原来的图片
        if (hasPolicyNodes) {
            deleteOldPictures();
        }
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 26;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sets cancelled first so the copy loop in fetchJsonFile and monitorProgress stop at their
     * next check, then cancels and interrupts each task and this thread, which wakes the 100 ms
     * sleep in monitorProgress. mState ends at 25 even when a failure branch set 27 just before;
     * exceptions are only printed.
     */
    public void cancelDownload() {
        try {
            cancelled = true;
            for (DownloadTask task : taskList) {
                task.cancel();
                task.interrupt();
            }
            mState = 25;
            this.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Alternates a report round, which sends progress or finishes or fails, with a refresh round,
     * which checks the network and calls updateProgress. The first report round sees the counters
     * as they were before any updateProgress, with nothing downloaded yet.
     */
    private void monitorProgress() {
        boolean monitor = true;
        boolean reportProgress = true;
        while (monitor) {
            if (cancelled) {
                return;
            }
            if (reportProgress) {
                Bundle mBundle = new Bundle();
                mBundle.putDouble("downloadLenth", downloadedSize);
                mBundle.putInt("fileNum", fileNum);
                mBundle.putInt("downFileNum", downFileNum);
                mBundle.putDouble("fileTotalSize", totalSize);
                Message msg = new Message();
                if (failedCount == 0) {
                    // Finishing needs no failed task, downloadedSize at least totalSize, not both
                    // zero, and every file counted as done; e.g. totalSize 4, summed size 4 and
                    // downFileNum equal to fileNum finish. Message 22 goes out first, then
                    // finishDownload sends 26.
                    if (downloadedSize >= totalSize && !(downloadedSize == 0 && totalSize == 0) && fileNum == downFileNum) {
                        if (mHandler != null && !cancelled) {
                            msg.what = 22;
                            msg.setData(mBundle);
                            mHandler.sendMessage(msg);
                        }
                        finishDownload();
                        monitor = false;

                    } else {
                        // 下一轮先检查网络再刷新进度
                        reportProgress = false;
                        // Waits 100 ms between rounds; the message sent after the sleep still
                        // carries the values read before it.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (mHandler != null && !cancelled) {
                            msg = new Message();
                            msg.what = 22;
                            msg.setData(mBundle);
                            mHandler.sendMessage(msg);
                        }
                    }
                } else {
                    // Any failed task ends the whole download with message 27 and then cancels the
                    // rest.
                    if (mHandler != null) {
                        msg = mHandler.obtainMessage();
                        msg.what = 27;
                        mState = 27;
                        mBundle.putString("error", "下载失败");
                        msg.setData(mBundle);
                        mHandler.sendMessage(msg);
                    }
                    cancelDownload();
                    monitor = false;
                }
            } else {
                // With a network, the counters are refreshed and the next round reports them;
                // without one, the error goes out through the shared bundle and everything is
                // cancelled.
                if (NetworkUtils.getNetworkType() != -1) {
                    updateProgress();
                    reportProgress = true;
                    continue;
                }
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 27;
                    bundle.putString("error", "网络异常，请检查手机网络设置");
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
                cancelDownload();
                monitor = false;
            }

        }

    }

    /**
     * Puts the text and category into the shared bundle and sends message 27; callers set mState
     * themselves. The categories used are 5 for no network, 4 for a download or parse failure and
     * 0 for a rejected header.
     */
    private void notifyError(String errorText, int errorCat) {
        bundle.putString("error", errorText);
        bundle.putInt("error_num", errorCat);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 27;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Maps a file type to its local target path through EBTFilePathHelper. The match ignores case
     * only for AreaBenefit, companyPic and interpretation, and an unknown type returns null.
     */
    private String getLocalPath(FileTypeBean bean) { //文件链接转成本地路径
        if ("policyJOSN".equals(bean.getFileType())) {
            return EBTFilePathHelper.getJsonFileName(
                    companyId, productId);

        } else if ("chapterURL".equals(bean.getFileType())) {// 目录
            return EBTFilePathHelper.getListFileName(companyId,
                    productId);

        } else if ("catloguePictureURL".equals(bean.getFileType()))// 目录图片下载
        {
            // Each catalogue picture takes the current pictureIndex and advances it, so results
            // depend on call order: the first picture gets 0, the next 1.
            String name = EBTFilePathHelper.getPictureFileName(
                    companyId, productId, pictureIndex);
            pictureIndex++;
            return name;

        } else if ("ERuleURL".equals(bean.getFileType()))// 规则
        {
            return EBTFilePathHelper.getRuleFileName(companyId,
                    productId);


        } else if ("policyTermURL".equals(bean.getFileType()))// 术语
        {
            return EBTFilePathHelper.getTermFileName(companyId,
                    productId);
        } else if ("JAR".equals(bean.getFileType())) {

            return EBTFilePathHelper.getJarFileName();
        } else if ("thumbnail".equals(bean.getFileType())) { // 缩列图
            return EBTFilePathHelper.getThumbnailName(companyId, productId);
        } else if ("AreaBenefit".equalsIgnoreCase(bean
                .getFileType())) {
            // Voice files are named from the URL as well as the ids, so several can exist per
            // product.
            return EBTFilePathHelper.getProductVoiceName(
                    companyId, productId, bean.getStrUrl());
        } else if ("logo".equals(bean.getFileType())) {
            //下载产品的公司图片
            return EBTFilePathHelper.getCompanyLogoName(companyId);
        } else if ("companyPic".equalsIgnoreCase(bean.getFileType())) {
            return EBTFilePathHelper.getCompanyPictureName(companyId,
                    bean.getIndex());
        } else if ("interpretation".equalsIgnoreCase(bean
                .getFileType())) {
            return EBTFilePathHelper.getCompanyInterpretationName(
                    companyId, productId);
        } else if ("other".equals(bean.getFileType())) {
            String url = bean.getStrUrl();
            // Takes the text after the last '/', e.g. .../docs/a.pdf gives a.pdf; a URL without
            // '/' is used whole since lastIndexOf returns -1.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            return EBTFilePathHelper.getMd5FileName(companyId, productId,
                    fileName);
        } else if ("card_thumbnail".equals(bean.getFileType())) {
            String url = bean.getStrUrl();
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            return EBTFilePathHelper.getAgentCardThumbnail(url);
        } else if ("RateTableDBUrl".equals(bean.getFileType())) {
            return EBTFilePathHelper.getProductDbFileName(
                    companyId, productId);
        } else if ("proposal_benefit_attachment_zip_db".equals(bean.getFileType())) {
            String url = bean.getStrUrl();
            String zipFileName = url.substring(url.lastIndexOf("/") + 1);
            return EBTFilePathHelper.getProposalAttachmentZipFileName(
                    companyId, productId, zipFileName);
        }

        return null;
    }

    /**
     * Handles the file at localPath plus .temp by type. Media types are left as they are, and JAR
     * is renamed to localPath. Interpretation files have their name encrypted, and the two zip
     * types are renamed and unpacked. Any other type, such as the term, rule and chapter files,
     * goes through EBTFullFileEncrypt.
     */
    private void postProcess(FileTypeBean bean, String localPath) {
        EBTFileOption option = new EBTFileOption();

        if ("other".equalsIgnoreCase(bean.getFileType())
                || "catloguePictureURL".equalsIgnoreCase(bean
                .getFileType())
                || "thumbnail".equalsIgnoreCase(bean.getFileType())
                || "AreaBenefit".equalsIgnoreCase(bean.getFileType())
                || "companyPic".equalsIgnoreCase(bean.getFileType())
                || "companyVid".equalsIgnoreCase(bean.getFileType())
                || "logo".equalsIgnoreCase(bean.getFileType())
                || "card_thumbnail".equalsIgnoreCase(bean.getFileType())) {

        } else if ("JAR".equalsIgnoreCase(bean.getFileType())) {

            FileUtils.changeFileName(localPath + ".temp", localPath);
        } else if ("interpretation".equalsIgnoreCase(bean
                .getFileType())) {

            String fName = localPath;
            // Index 0 uses name.temp and index n uses name.temp followed by n, matching the
            // companyCounters indexes, e.g. index 2 gives name.temp2.
            if (("0").equals(bean.getIndex())) {
                fName += ".temp";
            } else {
                fName += ".temp" + bean.getIndex();
            }

            option.EBTFileNameEncrypt(fName, uniqueAdviceStr);
        } else if ("RateTableDBUrl".equalsIgnoreCase(bean
                .getFileType())) {
            FileUtils.changeFileName(localPath + ".temp", localPath);
            String unZipPath;
            // The unpack folder is a temp directory beside the file, e.g. /x/y/rates.db gives
            // /x/y/temp; the separator check picks '/' or '\\' for lastIndexOf.
            if (File.separator.equals("/")) {
                unZipPath = localPath.substring(0, localPath.lastIndexOf("/")) + File.separator + "temp";
            } else {
                unZipPath = localPath.substring(0, localPath.lastIndexOf("\\")) + File.separator + "temp";
            }

            FileUtils.creatFile(unZipPath);
            try {
                // Unpack errors are only printed; the renamed file stays at localPath either way.
                ZipExtractor.extract(localPath, unZipPath);
                File unZipFile = new File(unZipPath);
                if (FileUtils.isFileExists(unZipFile)) {
                    File[] files = unZipFile.listFiles();
                    for (File temp : files) {
                    }
                    FileUtils.deleteFile(unZipPath);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if ("proposal_benefit_attachment_zip_db".equalsIgnoreCase(bean.getFileType())) {
            FileUtils.changeFileName(localPath + ".temp", localPath);
            String unZipPath;
            if (File.separator.equals("/")) {
                unZipPath = localPath.substring(0, localPath.lastIndexOf("/")) + File.separator + "temp";
            } else {
                unZipPath = localPath.substring(0, localPath.lastIndexOf("\\")) + File.separator + "temp";
            }

            FileUtils.creatFile(unZipPath);
            try {
                // getFilePath supplies the key from which the encrypted db file name is built.
                String companyIdProductId = bean.getFilePath();
                ZipUtils.unzip(new File(localPath), unZipPath);
                File unZipFile = new File(unZipPath);
                if (FileUtils.isFileExists(unZipFile)) {
                    File[] files = unZipFile.listFiles();
                    for (File temp : files) {
                        File sourceFile = temp;
                        String realPath = temp.getAbsolutePath();
                        // Only the first entry whose name contains .db is copied, into the folder
                        // above temp; the temp folder and everything else unpacked are then
                        // deleted.
                        if (sourceFile.getName().contains(".db")) {
                            FileUtils.copyFile(EBTFileReader.initStream(realPath), unZipPath.substring(0, unZipPath.lastIndexOf(File.separator)) + File.separator + EBTFilePathHelper.getEncriptProposalAttachmentDbName(companyIdProductId));
                            break;
                        }
                    }
                    FileUtils.deleteFile(unZipPath);
                }
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            option.EBTFullFileEncrypt(localPath + ".temp", uniqueAdviceStr,
                    uniqueAdviceStr);
        }
    }

    /**
     * Returns the first node whose field name matches ignoring case, skipping null entries; when
     * StringUtils.isEmpty reports fieldName empty it returns null without scanning.
     */
    public static PolicyNodeMeta getNodeByFieldName(String fieldName, ArrayList<PolicyNodeMeta> metas) {
        if (StringUtils.isEmpty(fieldName)) {
            return null;
        }
        for (int j = 0; j < metas.size(); j++) {
            PolicyNodeMeta node = metas.get(j);
            if (node == null) {
                continue;
            }

            if (fieldName.equalsIgnoreCase(node.getFieldName())) {
                return node;
            }
        }

        return null;
    }

    /**
     * Deletes consecutive picture files from pictureStartIndex upward and stops at the first
     * missing index, e.g. with start 3 and files 3, 4 and 6 present it removes 3 and 4 and leaves
     * 6.
     */
    private void deleteOldPictures() {

        if (pictureStartIndex > 0) {
            int index = pictureStartIndex;
            String fname = EBTFilePathHelper.getPictureFileName("" + companyId,
                    "" + productId, index);
            File pic = new File(fname);
            while (pic.exists()) {

                pic.delete();

                index++;
                fname = EBTFilePathHelper.getPictureFileName(
                        "" + companyId, "" + productId, index);
                pic = new File(fname);
            }
        }

    }
}
