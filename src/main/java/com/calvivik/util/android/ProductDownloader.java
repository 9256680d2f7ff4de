/*
 * Starts background downloads and web-service calls for company, product, thumbnail and message
 * data, and reports each outcome either to an Android Handler as a Message code (-2 when work
 * begins, 26 on success, 27 on failure, 28 when nothing needs updating, 29 when a download is
 * already running, 33 when the send limit is reached) or to an OnDownloadCallBack. Many methods
 * spawn a Thread or use the shared two-thread executor, build a request body, call
 * WebServiceRequestHelper.sendRequest, and turn exceptions into Message bundles carrying "error"
 * and "error_num". Four static ConcurrentHashMaps record the running download controllers per
 * product or company, so later calls can refuse duplicates or cancel them. A rejected SOAP header
 * triggers updateKey, which fetches and saves a fresh user key; the failed call itself is not
 * retried.
 */
package com.calvivik.util.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.calvivik.DataValidation;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.util.android.entity.EbtUserInfo;
import com.calvivik.util.android.entity.FileTypeBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All state is static and shared across callers. The four thread maps are keyed by product id
 * (Integer), company id (Integer) or company id as text (String), so every lookup must use the key
 * type the entry was stored with: downloadCompanyImageRes stores under brandId + "", and
 * removeDownloadCompanyImageThread looks up companyid + "".
 */
public class ProductDownloader {

    // 用于记录产品下载线程 <productid,downloadThread>
    private static Map<Integer, ArrayList<DownloadController4Product>> productThreads = new ConcurrentHashMap<>();
    // 用于记录公司下载线程 <companyid,downloadThread>
    private static Map<Integer, ArrayList<DownloadController4Company>> companyThreads = new ConcurrentHashMap<>();
    // 用于记录公司图轮播片下载线程 <companyid,List<downloadThread>>
    private static Map<String, ArrayList<DownloadController4Company>> companyImageThreads = new ConcurrentHashMap<>();
    // 用于记录公司视频轮播下载线程 <companyid,List<downloadThread>>
    private static Map<String, ArrayList<DownloadController4Http>> companyVideoThreads = new ConcurrentHashMap<>();

    // 检查电子报书更新线程
    private static Thread wikiCheckUpdateThread;
    private static String TAG = "ProductDownloader";
    /**
     * Target of the single update check started by isNeedUpdateData. Because the field is static,
     * a second check replaces the first one's target. cancleIsNeedUpdateDataThread sets it to
     * null, so the worker's null-guarded sends are then dropped.
     */
    private static Handler isNeedUpdateHandler;
    // 线程池，用来控制多线程下载
    public static ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * 下载指定产品的数据信息（不包括图片，产品管理系统除外）
     */
    public static void downloadProduct(final ProductDatainfo datainfo, Handler handler) {
        // Queues one DownloadController4Product on the shared two-thread executor, so at most two
        // tasks on that executor run at once and the rest wait in its queue. The controller is
        // also recorded in productThreads under the product id, where isProductDownloading, cancel
        // and removeDownloadProductThread find it.
        Log.d(TAG, "downloadProduct DownloadController4Product start");

        try {
            //用户是否第一次使用此企业的产品信息
            boolean isNotFirstuse = isProductResExist(datainfo.productId, datainfo.brandId);

            DownloadController4Product dcp = new DownloadController4Product(datainfo, handler);

            // Get-or-create the per-product list. A second call for the same product appends a
            // second controller instead of replacing the first, and both are cancelled together
            // later.
            ArrayList<DownloadController4Product> threadlist = productThreads.get(datainfo.productId);
            if (null == threadlist) {
                threadlist = new ArrayList<DownloadController4Product>();
            }
            threadlist.add(dcp);
            // The put is needed for a newly created list, which is not yet in the map; putting an
            // existing list back leaves the mapping unchanged.
            productThreads.put(datainfo.productId, threadlist);
            // When isProductResExist reports the stored product info, or any file it names, as
            // missing, the controller is told that both the local product version and the local
            // resource version are 0 before it runs.
            if (!isNotFirstuse) {
                dcp.setLocalProductVersion(0);
                dcp.setLocalResourceVersion(0);
            }
            // Execution is queued only after registration, so a download that is already waiting
            // or running can always be reached through productThreads by cancel.
            executor.execute(dcp);
        } catch (Exception e) {
            // Failures while building or queueing the controller are only printed. The handler
            // gets no message, so the caller cannot tell that the download never started.
            e.printStackTrace();
        }
    }

    /**
     * 下载公司的信息，
     * 下载前需要先判断远端是否有更新，如果有更新就需要下载更新的资源。此过程不允许 另外开线程下载
     */
    public static void downloadCompany(final CompanyDataInfo companyInfo,
                                       final Handler handler) {
        // Runs the company query on a new worker thread. Unless a company download is registered
        // for this brand, it posts brandID and the formatted local update time to
        // BrandBaseInfoQueryWithLogInfo and parses the reply with getCompanyDataByJSONData. It
        // then hands the result to getDownloadCompanyRes together with the relay handler h, so
        // only 26 and 27 reach the caller.
        new Thread() {

            // 本线程处理器，用来将消息转发给调用者 handler
            private Handler h = new Handler() {
                // h is a field initializer of the anonymous Thread, so it is built during
                // construction on the thread that called downloadCompany, before start(). A
                // no-argument Handler binds to that thread's Looper, so the caller must have one
                // (the main thread does), and handleMessage runs there rather than on the worker.
                @Override
                public void handleMessage(Message msg) {
                    // A fresh Message is built because the incoming one belongs to h's dispatch
                    // and is recycled once handleMessage returns. Only what is copied across, and
                    // messages with any other what value are dropped.
                    Message m = new Message();
                    m.what = msg.what;
                    // Whatever bundle the incoming 26 had is replaced by one holding
                    // downloadedInfo under CompanyInfo. downloadedInfo was assigned before
                    // getDownloadCompanyRes was called, so it is already set when any 26 arrives.
                    if (msg.what == 26) {
                        Bundle data = new Bundle();
                        data.putSerializable("CompanyInfo", downloadedInfo);
                        m.setData(data);
                        handler.sendMessage(m);
                    } else if (msg.what == 27) {
                        // A 27 keeps its original bundle, so error and error_num reach the caller
                        // unchanged.
                        m.setData(msg.getData());
                        handler.sendMessage(m);
                    }
                }
            };
            // 从服务器端获取到的公司信息

            private CompanyDataInfo downloadedInfo;

            @Override
            public void run() {
                // 先判断此企业是否有其产品的资源下载任务
                boolean needdown = false;
                // 检查此公司是否有正在下载的资源
                ArrayList<DownloadController4Company> downThreads = companyThreads
                        .get(companyInfo.brandId);
                // If a company download list is registered for this brand, the call fails at once
                // with 27 and an error string but no error_num, and no query is sent.
                if (null != downThreads) {
                    needdown = false;
                    Message m = new Message();
                    Bundle data = new Bundle();
                    data.putString("error", "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                    m.what = 27;
                    m.setData(data);
                    handler.sendMessage(m);
                } else {
                    needdown = true;
                }
                if (needdown) {
                    Map<String, String> bodyData = new HashMap<String, String>();
                    bodyData.put("brandID", companyInfo.brandId + "");
                    // A null from DateUtils.formatDate becomes an empty strUpdateTime, so the
                    // request body never holds a null value.
                    String time = DateUtils.formatDate(companyInfo.localUpdateTime);
                    if (null == time) {
                        bodyData.put("strUpdateTime", "");
                    } else {
                        bodyData.put("strUpdateTime", time);
                    }
                    Log.d(TAG, "brandID brandID:" + companyInfo.brandId);
                    try {
                        // 获取公司信息json
                        String result = WebServiceRequestHelper.sendRequest(
                                bodyData, "http://datv2.example:9089/GetVersionData.asmx?wsdl",
                                "http://res.example/BrandBaseInfoQueryWithLogInfo", "BrandBaseInfoQueryWithLogInfo",
                                "http://res.example/");
                        Log.d(TAG, "downloadCompany result:" + result);
                        // getCompanyDataByJSONData throws on an empty BrandBaseInfo array or on
                        // any missing field. That lands in the generic catch below and is reported
                        // as 27 with error_num 0.
                        downloadedInfo = getCompanyDataByJSONData(result);
                        // The server reply carries no local time, so the caller's localUpdateTime
                        // is copied over. getDownloadCompanyRes compares it with the parsed
                        // updateTime to decide whether resources changed.
                        downloadedInfo.localUpdateTime = companyInfo.localUpdateTime;
                        // Runs synchronously on this worker thread. Its 26 or 27 goes to h, which
                        // relays it to the caller.
                        getDownloadCompanyRes(downloadedInfo, h);
                    } catch (EBTSoapHeaderException e) {
                        Log.d(TAG, "downloadCompany EBTSoapHeaderException:" + e.toString());
                        // The SOAP header was rejected. updateKey fetches and stores a new key on
                        // this thread before the 27 below is sent, so the key is already saved
                        // when the caller sees the failure.
                        updateKey();
                        Message m = new Message();
                        Bundle data = new Bundle();
                        data.putString("error",
                                "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                        data.putInt("error_num", 0);// SOAP
                        // 认证
                        m.what = 27;
                        m.setData(data);
                        handler.sendMessage(m);
                    } catch (ConnectTimeoutException e) {
                        // Timeouts are told apart by error_num 6. Every other failure, including
                        // parse errors, is error_num 0.
                        Log.d(TAG, "downloadCompany Exception:" + e.toString());
                        Message m = new Message();
                        Bundle data = new Bundle();
                        data.putString("error",
                                "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
                        data.putInt("error_num",
                                6);// 连接超时
                        m.what = 27;
                        m.setData(data);
                        handler.sendMessage(m);
                    } catch (Exception e) {
                        Log.d(TAG, "downloadCompany Exception:" + e.toString());
                        Message m = new Message();
                        Bundle data = new Bundle();
                        data.putString("error",
                                "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                        data.putInt("error_num", 0);
                        m.what = 27;
                        m.setData(data);
                        handler.sendMessage(m);
                    }
                }
            }
        }.start();
    }

    /**
     * 仅下载企业资源
     */
    public static void downloadCompanyRes(final CompanyDataInfo companyInfo,
                                          final Handler handler) {
        // Performs the same resource check and download that downloadCompany runs after its query.
        // Here the caller's CompanyDataInfo is used as is and the caller's handler is passed
        // straight through, so a 26 arrives without a CompanyInfo bundle and other what codes are
        // not filtered.
        new Thread() {
            @Override
            public void run() {
                getDownloadCompanyRes(companyInfo, handler);
            }
        }.start();
    }

    // 开始下载企业资源
    private static void getDownloadCompanyRes(CompanyDataInfo companyInfo, Handler handler) {
        // Decides whether a company's logo and proposal files must be fetched and, if so, starts
        // one DownloadController4Company for them. It runs on whichever thread calls it and
        // returns once the controller is started or the 26 is sent.
        Log.d("ProductDownloader", " downloadCompanyRes run");
        // 先判断此产品是否有资源下载线程
        boolean needDownload = false;

        // 检查此公司是否有正在下载的资源
        ArrayList<DownloadController4Company> downThreads = companyThreads
                .get(companyInfo.brandId);
        // When companyThreads already holds a list for this brand, nothing happens at all, not
        // even a message.
        if (null != downThreads) {
            needDownload = false;
        } else {
            needDownload = true;
        }
        if (needDownload) {
            ArrayList<FileTypeBean> fileids = new ArrayList<FileTypeBean>();
            // Only non-empty URLs become download entries. The second FileTypeBean argument is the
            // type tag that getCompanyFileByFileType uses to pick the local path.
            if (null != companyInfo.logoUrl && !"".equals(companyInfo.logoUrl)) {
                FileTypeBean fileTypeBean = new FileTypeBean(companyInfo.logoUrl, "logo");
                fileids.add(fileTypeBean);
            }

            if (null != companyInfo.proposalUrl && !"".equals(companyInfo.proposalUrl)) {
                FileTypeBean fileTypeBean = new FileTypeBean(companyInfo.proposalUrl, "companyProposal");
                fileids.add(fileTypeBean);
            }

            for(FileTypeBean fileTypeBean : fileids){
                Log.d(TAG, "downloadCompanyRes FileType:"+ fileTypeBean.getSuffix()+" url:"+fileTypeBean.getTypeName());
            }
            /**
             * 根据文件类型获取文件
             */
            ArrayList<File> fileArray = getCompanyFileByFileType(fileids, companyInfo.brandId);
            // With no URLs the file list is empty and isAllFileExist returns true, so the decision
            // then rests on the update times alone.
            boolean isAllFileExist = isAllFileExist(fileArray);
            boolean isResourceVersionChanged = false;
            // A localUpdateTime earlier than updateTime counts as changed; equal or later counts
            // as unchanged. A null on either side always counts as changed, so a run with no
            // stored local time downloads.
            if (null != companyInfo.localUpdateTime && null != companyInfo.updateTime) {
                if (companyInfo.localUpdateTime.before(companyInfo.updateTime)) {
                    isResourceVersionChanged = true;
                } else {
                    isResourceVersionChanged = false;
                }
            } else {
                isResourceVersionChanged = true;
            }
            boolean needDownlod = false;
            // Download when the server data is newer or any expected local file is missing. 26 is
            // sent with no download only when the times say unchanged and every file exists.
            if (isResourceVersionChanged || !isAllFileExist) {
                needDownlod = true;
            } else {
                needDownlod = false;
            }
            if (!needDownlod) {
                Log.d(TAG, "not need download");
                // A null handler is allowed here and simply gets no 26.
                if (null != handler) {
                    Message msg = new Message();
                    msg.what = 26;
                    handler.sendMessage(msg);
                }
                return;
            } else {
                // Falls through to start a controller with the brand id as text, 0 as the second
                // id, false as its flag, and the same handler, so the controller reports to this
                // method's caller or to the relay.
                Log.d(TAG, "isResourceVersionChanged or  is  not All Files Exist");
            }
            //创建并启动线程，下载文件
            new DownloadController4Company(fileids, companyInfo.brandId + "", "0", false,
                    handler).start();
        }
    }

    /**
     * @param urlList urlList图片存储路径
     */
    public static void downloadCorpCompanyRes(final CompanyDataInfo companyInfo, final List<String> urlList, final int checkType, final Handler handler) {
        // Wrapper that moves getDownloadCorpCompanyRes onto a new thread; urlList is passed on as
        // its folderPaths.
        new Thread() {
            @Override
            public void run() {
                getDownloadCorpCompanyRes(companyInfo, urlList, checkType, handler);
            }
        }.start();
    }

    /**
     * @param companyInfo 获取公司信息
     * @param folderPaths 文件集合
     * @param checkType   类型
     * @param handler     得到信息的回调
     */
    private static void getDownloadCorpCompanyRes(CompanyDataInfo companyInfo, List<String> folderPaths, int checkType, Handler handler) {
        // Unlike getDownloadCompanyRes, there is no update-time or file-existence check: whenever
        // no company download is registered, a controller starts for every selected URL. checkType
        // picks the set: 1 takes the company files and the folder thumbnails, 2 only the company
        // files, 3 only the thumbnails. Any other value leaves the list empty but still starts a
        // controller.
        Log.d("ProductDownloader", " downloadCompanyRes run");
        // 先判断此产品是否有资源下载线程
        boolean needDownload = false;

        // 检查此公司是否有正在下载的资源
        ArrayList<DownloadController4Company> downThreads = companyThreads.get(companyInfo.brandId);
        if (null != downThreads) {
            needDownload = false;
        } else {
            needDownload = true;
        }
        if (needDownload) {
            ArrayList<FileTypeBean> fileids = new ArrayList<FileTypeBean>();
            // The company files here add the explanation URL, tagged interpretation, to the logo
            // and proposal that getDownloadCompanyRes uses.
            if (checkType == 1 || checkType == 2) {
                PolicyData baseInfo = new PolicyData();
                if (null != companyInfo.logoUrl && !"".equals(companyInfo.logoUrl)) {
                    FileTypeBean fileTypeBean = new FileTypeBean(companyInfo.logoUrl, "logo");
                    fileids.add(fileTypeBean);
                }
                if (null != companyInfo.proposalUrl && !"".equals(companyInfo.proposalUrl)) {
                    FileTypeBean fileTypeBean = new FileTypeBean(companyInfo.proposalUrl, "companyProposal");
                    fileids.add(fileTypeBean);
                }
                if (null != companyInfo.explanationUrl && !"".equals(companyInfo.explanationUrl)) {
                    FileTypeBean fileTypeBean = new FileTypeBean(companyInfo.explanationUrl, "interpretation");
                    fileids.add(fileTypeBean);
                }
                for (FileTypeBean fileTypeBean : fileids) {
                    Log.d(TAG, "downloadCompanyRes FileType:" + fileTypeBean.getSuffix() + " url:" + fileTypeBean.getTypeName());
                }
            }
            // Each folder path is used as a URL exactly as given, with no null or empty check.
            // folderPaths itself must be non-null when checkType is 1 or 3.
            if (checkType == 1 || checkType == 3) {
                for (String corpurl : folderPaths) {
                    FileTypeBean fileTypeBean = new FileTypeBean(corpurl, "corp_folder_thumbnail");
                    fileids.add(fileTypeBean);
                }
            }
            Log.d(TAG, "isResourceVersionChanged or  is  not All Files Exist");
            //创建并启动线程，下载文件
            new DownloadController4Company(fileids, companyInfo.brandId + "", "0", false,
                    handler).start();
        }
    }

    /**
     * 下载企业品图
     */
    public static void downloadCompanyImageRes(CompanyDataInfo companyInfo,
                                               Handler handler) {
        // Runs on the calling thread and only starts the controller, so it returns before any
        // image is fetched. -2 goes out first, then exactly one of: 27 with error_num 3 when the
        // company has no image URLs; 29 with error_num 14 when a list is already registered for
        // the brand; or nothing further from here once a new controller is started, whose own
        // messages go to handler.
        if (null != handler) {
            Message msg = new Message();
            msg.what = -2;
            handler.sendEmptyMessage(msg.what);
        }
        // 检查此公司是否有正在下载的资源
        ArrayList<DownloadController4Company> downThreads = companyImageThreads
                .get(companyInfo.brandId);

        // The list is created, stored in companyImageThreads under brandId + "" and started in one
        // pass. A second call for the same brand gets 29 until removeDownloadCompanyImageThread
        // removes the entry; nothing else in this class removes it.
        if (null == downThreads) {
            downThreads = new ArrayList<DownloadController4Company>();
            List<String> urls = companyInfo.getImageUrls();
            ArrayList<FileTypeBean> fileids = new ArrayList<FileTypeBean>();
            // getImageUrls may return null or an empty list; both count as nothing to download.
            if (null == urls || urls.size() == 0) {
                Message msg = new Message();
                Bundle data = new Bundle();
                msg.what = 27;
                data.putString("error", "\u6ca1\u6709\u9700\u8981\u4e0b\u8f7d\u7684\u8d44\u6e90");
                data.putInt("error_num", 3);
                msg.setData(data);
                handler.sendMessage(msg);
                return;
            }
            for (String url : urls) {
                FileTypeBean fileTypeBean = new FileTypeBean(url, "companyPic");
                fileids.add(fileTypeBean);
            }
            DownloadController4Company dc = new DownloadController4Company(
                    fileids, companyInfo.brandId + "", "0", false, handler);
            downThreads.add(dc);
            companyImageThreads.put(companyInfo.brandId + "", downThreads);
            dc.start();
        } else {
            Message msg = new Message();
            Bundle data = new Bundle();
            msg.what = 29;
            data.putString("error", "\u5df2\u7ecf\u5728\u4e0b\u8f7d\u4e2d");
            data.putInt("error_num", 14);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * 下载企业视频视频
     */
    public static void downloadCompanyVideoRes(CompanyDataInfo companyInfo, Handler handler) {
        // Follows the same protocol as downloadCompanyImageRes (-2, then 27/3, 29/14 or a started
        // controller), but for video URLs tagged companyVid. These are fetched by a
        // DownloadController4Http and tracked in companyVideoThreads under brandId + "", which
        // only removeDownloadCompanyVideosThread clears.
        if (null != handler) {
            Message msg = new Message();
            msg.what = -2;
            handler.sendEmptyMessage(msg.what);
        }
        // 检查此公司是否有正在下载的资源
        ArrayList<DownloadController4Http> downThreads = companyVideoThreads
                .get(companyInfo.brandId);

        if (downThreads == null) {
            downThreads = new ArrayList<DownloadController4Http>();
            List<String> urls = companyInfo.getVideoUrls();
            if (urls == null || urls.size() == 0) {
                Message msg = new Message();
                Bundle data = new Bundle();
                msg.what = 27;
                data.putString("error", "\u6ca1\u6709\u9700\u8981\u4e0b\u8f7d\u7684\u8d44\u6e90");
                data.putInt("error_num", 3);
                msg.setData(data);
                handler.sendMessage(msg);
                return;
            }
            if (urls != null) {
                ArrayList<FileTypeBean> fileids = new ArrayList<FileTypeBean>();
                for (String url : urls) {
                    FileTypeBean fileTypeBean = new FileTypeBean(url, "companyVid");
                    fileids.add(fileTypeBean);
                }
                DownloadController4Http dc = new DownloadController4Http(fileids, companyInfo.brandId + "", "0", handler);
                downThreads.add(dc);
                companyVideoThreads.put(companyInfo.brandId + "", downThreads);
                dc.start();
            }
        } else {
            Message msg = new Message();
            Bundle data = new Bundle();
            msg.what = 29;
            data.putString("error", "\u5df2\u7ecf\u5728\u4e0b\u8f7d\u4e2d");
            data.putInt("error_num", 14);
            msg.setData(data);
            handler.sendMessage(msg);
        }

    }

    /**
     * 下载电子报书缩略图,如果图片已经存在则显示；如果不存在则到服务器端下载
     */
    public static void getProductThumbnail(final int productId, final int catalogueIndex, final String url, final ImageView imageView, final int defaultBitmap) {
        // Shows a product's catalogue thumbnail in imageView, fetching it first when no file
        // exists at getProductThumbnailPath. The worker starts a DownloadController4Company with
        // no handler, polls its status, and reports 26 or 27 to a private handler that decodes the
        // file or substitutes defaultBitmap. That handler is built during construction, so this
        // method must be called from a thread with a Looper, and the image is set on that thread.
        new Thread() {

            // 本线程处理器，用来将消息转发给调用者 handler
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // On 26 the downloaded file is decoded. If decoding yields null, or the
                    // message was 27, defaultBitmap is decoded from resources instead, so a failed
                    // download still shows the default image.
                    Bitmap bitmap = null;
                    String filename = EBTFilePathHelper.getProductThumbnailPath(productId + "", catalogueIndex + "");
                    File f = new File(filename);
                    if (msg.what == 26) {
                        bitmap = BitmapFactory.decodeFile(filename);
                    }
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(ContextUtil.getContext().getResources(),
                                defaultBitmap);
                    }
                    // The tag check keeps a late result from overwriting a view whose tag now
                    // names a different url, such as a reused list row. A view with no tag is
                    // always updated.
                    if (imageView.getTag() != null) {
                        if (imageView.getTag().equals(url)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            };

            @Override
            public void run() {
                // A null or empty url skips the file check entirely and sends 27, so the default
                // image is shown even when a stored thumbnail exists.
                if (null != url && !"".equals(url)) {
                    // 文件是否已经存在
                    String filepath = EBTFilePathHelper.getProductThumbnailPath(productId + "", catalogueIndex + "");
                    File f = new File(filepath);
                    // Only a missing file triggers a download. An existing file is treated as
                    // ready and 26 is sent at once.
                    if (!f.exists()) {
                        ArrayList<FileTypeBean> ids = new ArrayList<FileTypeBean>();
                        FileTypeBean fileTypeBean = new FileTypeBean(url, "thumbnail");
                        ids.add(fileTypeBean);
                        DownloadController4Company dc = new DownloadController4Company(
                                ids, productId + "", catalogueIndex + "",
                                false, null);
                        dc.start();
                        try {
                            // Busy-waits on this worker thread. Any status other than 26, 25 or 27
                            // keeps it looping, and because the controller has no handler, polling
                            // is the only way its outcome is seen here. For example, a download
                            // that finishes after 1.25 s is noticed at about the 13th check.
                            while (!((dc.getDownloadStatus() == 26)
                                    || (dc.getDownloadStatus() == 25) || (dc
                                    .getDownloadStatus() == 27))) {
                                sleep(100);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // 本线程处理器，用来将消息转发给调用者 handler
                            Message msg = new Message();
                            msg.what = 27;
                            if (this.handler != null) {
                                this.handler.sendMessage(msg);
                            }
                        }

                        // Any final status other than 26, including 25, is reported as 27, so the
                        // default image is used.
                        if (dc.getDownloadStatus() != 26) {
                            Message msg = new Message();
                            msg.what = 27;
                            if (this.handler != null) {
                                this.handler.sendMessage(msg);
                            }
                            return;
                        } else {
                            if (null != this.handler) {
                                Message msg = new Message();
                                msg.what = 26;
                                this.handler.sendMessage(msg);
                            }
                        }

                    } else {
                        if (null != this.handler) {
                            Message msg = new Message();
                            msg.what = 26;
                            this.handler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 27;
                    if (this.handler != null) {
                        this.handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * 下载公司的logo图片,如果图片已经存在则显示；如果不存在则到服务器端下载
     */
    public static void getCompanyLogo(final int companyId, final String url, final ImageView imageView, final int defaultBitmap, final boolean nodeletedefault) {
        // Same fetch-and-show flow as getProductThumbnail, but for the company logo path, with two
        // differences. nodeletedefault set to true downloads again even when the file exists.
        // defaultBitmap -1 means no fallback, so the view is cleared with a null bitmap.
        new Thread() {

            // 本线程处理器，用来将消息转发给调用者 handler
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A null imageView is accepted; the message is then ignored.
                    if (imageView == null) {
                        return;
                    }
                    Bitmap bitmap = null;
                    if (msg.what == 26) {
                        String filePath = EBTFilePathHelper.getCompanyLogoPath(companyId + "");
                        bitmap = BitmapFactory.decodeFile(filePath);
                    }
                    if (bitmap == null) {
                        if (defaultBitmap != -1) {
                            bitmap = BitmapFactory.decodeResource(ContextUtil.getContext().getResources(),
                                    defaultBitmap);
                        }
                    }
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageBitmap(null);
                    }
                }
            };

            @Override
            public void run() {

                if (null != url && !"".equals(url)) {
                    // 文件是否已经存在
                    String filepath = EBTFilePathHelper.getCompanyLogoPath(companyId + "");
                    File f = new File(filepath);
                    // With the file present and nodeletedefault false, no controller starts and 26
                    // is sent at once.
                    if (!f.exists() || nodeletedefault) {
                        ArrayList<FileTypeBean> ids = new ArrayList<FileTypeBean>();
                        FileTypeBean fileTypeBean = new FileTypeBean(url, "logo");
                        ids.add(fileTypeBean);
                        DownloadController4Company dc = new DownloadController4Company(
                                ids, companyId + "", "0", false, null);
                        dc.start();
                        try {
                            while (!((dc.getDownloadStatus() == 26)
                                    || (dc.getDownloadStatus() == 25) || (dc
                                    .getDownloadStatus() == 27))) {
                                sleep(100);
                            }
                        } catch (InterruptedException e) {
                            // 本线程处理器，用来将消息转发给调用者 handler
                            if (this.handler != null) {
                                Message msg = new Message();
                                msg.what = 27;
                                this.handler.sendMessage(msg);
                            }
                        }

                        // Both outcomes send 26, so the handler always tries to decode the logo
                        // file. Whatever file is there is shown, or the default when decoding
                        // returns null.
                        if (dc.getDownloadStatus() != 26) {
                            if (this.handler != null) {
                                Message msg = new Message();
                                msg.what = 26;
                                this.handler.sendMessage(msg);
                            }
                        } else {
                            if (null != this.handler) {
                                Message msg = new Message();
                                msg.what = 26;
                                this.handler.sendMessage(msg);
                            }
                        }

                    } else {
                        if (null != this.handler) {
                            Message msg = new Message();
                            msg.what = 26;
                            this.handler.sendMessage(msg);
                        }
                    }
                } else {
                    if (this.handler != null) {
                        Message msg = new Message();
                        msg.what = 27;
                        this.handler.sendMessage(msg);
                    }
                }
            }
        }.start();

    }

    /**
     * 下载企业logo图
     */
    public static void getCropCompanyLogo1(final int companyId, final String url, final ImageView imageView, final int defaultBitmap, final boolean nodeletedefault) {
        // Same flow as getCompanyLogo, but for the logo at getWikiLogoPath. The file is fetched
        // with the wikilogo tag and decoded differently in the handler.
        new Thread() {
            // 本线程处理器，用来将消息转发给调用者 handler
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (imageView == null) {
                        return;
                    }
                    Bitmap bitmap = null;
                    if (msg.what == 26) {
                        String filePath = EBTFilePathHelper.getWikiLogoPath(companyId + "");
                        try {
                            File f = new File(filePath);
                            FileInputStream is = new FileInputStream(f);
                            TypedValue value = new TypedValue();
                            BitmapFactory bf = new BitmapFactory();
                            // decodeResourceStream with an empty TypedValue treats the file as
                            // default density (160 dpi) and scales it to the screen density,
                            // unlike decodeFile in getCompanyLogo. For example, a 100-pixel-wide
                            // image on a 480 dpi screen decodes to 300 pixels.
                            bitmap = BitmapFactory.decodeResourceStream(
                                    ContextUtil.getContext().getResources(), value, is, null, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap == null) {
                        if (defaultBitmap != -1) {
                            bitmap = BitmapFactory.decodeResource(ContextUtil.getContext().getResources(),
                                    defaultBitmap);
                        }
                    }
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageBitmap(null);
                    }
                }
            };

            @Override
            public void run() {

                if (null != url && !"".equals(url)) {
                    // 文件是否已经存在
                    String filepath = EBTFilePathHelper.getWikiLogoPath(companyId + "");
                    File f = new File(filepath);
                    if (!f.exists() || nodeletedefault) {
                        ArrayList<FileTypeBean> ids = new ArrayList<FileTypeBean>();
                        FileTypeBean fileTypeBean = new FileTypeBean(url, "wikilogo");
                        ids.add(fileTypeBean);
                        DownloadController4Company dc = new DownloadController4Company(ids, companyId + "", "0", false, null);
                        dc.start();
                        try {
                            while (!((dc.getDownloadStatus() == 26) || (dc.getDownloadStatus() == 25) || (dc.getDownloadStatus() == 27))) {
                                sleep(100);
                            }
                        } catch (InterruptedException e) {
                            // 本线程处理器，用来将消息转发给调用者 handler
                            if (this.handler != null) {
                                Message msg = new Message();
                                msg.what = 27;
                                this.handler.sendMessage(msg);
                            }
                        }

                        if (dc.getDownloadStatus() != 26) {
                            if (this.handler != null) {
                                Message msg = new Message();
                                msg.what = 26;
                                this.handler.sendMessage(msg);
                            }
                        } else {
                            if (null != this.handler) {
                                Message msg = new Message();
                                msg.what = 26;
                                this.handler.sendMessage(msg);
                            }
                        }

                    } else {
                        if (null != this.handler) {
                            Message msg = new Message();
                            msg.what = 26;
                            this.handler.sendMessage(msg);
                        }
                    }
                } else {
                    if (this.handler != null) {
                        Message msg = new Message();
                        msg.what = 27;
                        this.handler.sendMessage(msg);
                    }

                }
            }
        }.start();

    }

    /**
     * 下载公司的logo图片
     */
    public static void getCompanysLogo(final List<CompanyDataInfo> companys) {
        // Fetches every company's logo in the background without checking whether it already
        // exists. One worker thread loops over companys and submits a SingleFileDownloadThread per
        // company to a pool of four, so up to four logos download at once. No handler or caller
        // callback is involved; the only reaction is that a successful download's .temp file is
        // encrypted with the file key.
        new Thread() {
            // A new pool is made for each call, so two overlapping calls can run up to 4 + 4 = 8
            // downloads together.
            ExecutorService threadPool = Executors.newFixedThreadPool(4);

            @Override
            public void run() {
                for (CompanyDataInfo company : companys) {
                    // filepath is final so the anonymous callback can use it, and each iteration
                    // captures its own company's path.
                    final String filepath = EBTFilePathHelper.getCompanyLogoPath(company.brandId);
                    // 下载文件的回调函数
                    OnDownloadCallBack callback = new OnDownloadCallBack() {
                        @Override
                        public void onLoading(long current, long total) {

                        }

                        @Override
                        public void onSuccess(String result) {
                            // encryptFile receives the logo path with .temp appended, so the name
                            // the download thread writes to and this name must agree.
                            new EBTFileOption().encryptFile(filepath + ".temp", EBTGetAdviceInfo.getFileKey());
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    };
                    // url
                    String url = company.logoUrl;
                    // A null or empty logoUrl is not filtered out here and is passed to the
                    // download thread as is.
                    FileTypeBean fileTypeBean = new FileTypeBean(url, "logo");
                    SingleFileDownloadThread downLoadJar = new SingleFileDownloadThread(
                            fileTypeBean, filepath, 0);
                    downLoadJar.setOnDownloadCallBack(callback);
                    threadPool.execute(downLoadJar);
                }
            }

            ;

        }.start();
    }

    /**
     * 获取名片缩略图，本地已存在则直接加载，否则从服务器下载
     */
    public static Bitmap getAgentCardThumbnail(String url) {
        // Synchronous: the network connection is opened on the calling thread, where Android's
        // main thread throws NetworkOnMainThreadException. A local file at
        // getAgentCardThumbnailPath(url) is decoded and returned. Otherwise the image is
        // downloaded, decoded, returned, and written to disk as a .temp file handed to
        // encryptFile.
        Bitmap bmp = null;
        if (url == null || "".equals(url)) {
            return null;
        }
        String filePath = EBTFilePathHelper.getAgentCardThumbnailPath(url);
        File wujs = new File(filePath);
        // An existing file is returned exactly as BitmapFactory decodes it. If decoding fails, the
        // result is null and no download is tried.
        if (wujs.exists()) {
            // 加载图片资源
            bmp = BitmapFactory.decodeFile(filePath);
            return bmp;
        } else {
            // 网络下载图片
            InputStream is = null;
            File myCaptureFile = null;
            try {
                // For example, filePath /data/cards/a.png gives fileName a.png.temp and directory
                // /data/cards. A path with no '/' makes the second substring throw
                // StringIndexOutOfBoundsException, which is not an IOException and so propagates
                // to the caller.
                String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
                String filepPah = filePath.substring(0, filePath.lastIndexOf("/"));
                fileName = fileName + ".temp";
                Log.e(TAG, " URL:" + url + "  filePath :" + filepPah
                        + " fileName:" + fileName);
                File file = new File(filepPah);
                if (!file.exists()) {
                    file.mkdirs();
                }
                myCaptureFile = new File(filepPah, fileName);
                // Any leftover .temp file is renamed to the target path plus the current millis
                // and deleted, then a fresh empty .temp file is created for this download.
                File newFile = new File(wujs.getAbsolutePath() + System.currentTimeMillis());
                myCaptureFile.renameTo(newFile);
                newFile.delete();
                myCaptureFile.createNewFile();
                URL myFileUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                // Connect timeout of 6 * 1000 = 6000 ms. A timeout surfaces as an IOException and
                // lands in the catch below.
                conn.setConnectTimeout(6 * 1000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.connect();
                is = conn.getInputStream();
                // The stream is decoded straight into a bitmap, so the stored file is this bitmap
                // re-encoded as PNG rather than the server's bytes; for PNG the quality value 80
                // has no effect.
                bmp = BitmapFactory.decodeStream(is);
                is.close();
                if (bmp != null) {
                    FileOutputStream fos = new FileOutputStream(myCaptureFile);
                    boolean result = bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    if (result) {
                        fos.flush();
                        fos.close();
                    }
                    // The .temp file is passed to EBTFileOption.encryptFile with the device file
                    // key. The bitmap is returned whatever that step does.
                    if (myCaptureFile != null && myCaptureFile.exists()) {
                        new EBTFileOption().encryptFile(filePath + ".temp", EBTGetAdviceInfo.getFileKey());
                    }
                }
            } catch (IOException e) {
                // On IOException the .temp file is deleted and bmp is returned as it stands: null
                // if the failure came before decoding, the decoded bitmap if it came while saving.
                e.printStackTrace();
                if (myCaptureFile != null) {
                    myCaptureFile.delete();
                }
            }
        }
        return bmp;
    }

    /**
     * 下载文件
     */
    public static Bitmap downloadThumbnail(String url, String filePath) {
        // Same algorithm as getAgentCardThumbnail, but the caller chooses filePath instead of
        // deriving it from the url. The same synchronous network use and .temp handling apply.
        Bitmap bmp = null;
        if (url == null || "".equals(url)) {
            return null;
        }
        File wujs = new File(filePath);
        // An existing file at filePath skips the download, so an older image stays until that file
        // is removed.
        if (wujs.exists()) {
            // 加载图片资源
            bmp = BitmapFactory.decodeFile(filePath);
            return bmp;
        } else {
            // 网络下载图片
            InputStream is = null;
            File myCaptureFile = null;
            try {
                String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
                String filepPah = filePath.substring(0, filePath.lastIndexOf("/"));
                fileName = fileName + ".temp";
                Log.e(TAG, " URL:" + url + "  filePath :" + filepPah
                        + " fileName:" + fileName);
                File file = new File(filepPah);
                if (!file.exists()) {
                    file.mkdirs();
                }
                myCaptureFile = new File(filepPah, fileName);
                File newFile = new File(wujs.getAbsolutePath() + System.currentTimeMillis());
                myCaptureFile.renameTo(newFile);
                newFile.delete();
                myCaptureFile.createNewFile();
                URL myFileUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                conn.setConnectTimeout(6 * 1000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.connect();
                is = conn.getInputStream();
                bmp = BitmapFactory.decodeStream(is);
                is.close();
                if (bmp != null) {
                    FileOutputStream fos = new FileOutputStream(myCaptureFile);
                    boolean result = bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    if (result) {
                        fos.flush();
                        fos.close();
                    }
                    if (myCaptureFile != null && myCaptureFile.exists()) {
                        new EBTFileOption().encryptFile(filePath + ".temp", EBTGetAdviceInfo.getFileKey());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (myCaptureFile != null) {
                    myCaptureFile.delete();
                }
            }
        }
        return bmp;
    }

    /**
     * 下载jar文件
     */
    public static void downloadJar(String url, OnDownloadCallBack callback) {
        // Starts a dedicated SingleFileDownloadThread that saves the jar into getJarDir, with 0 as
        // its third argument. Outcome and progress reach only callback; nothing is reported
        // through a Handler.
        FileTypeBean fileTypeBean = new FileTypeBean(url, "JAR");
        SingleFileDownloadThread downLoadJar = new SingleFileDownloadThread(
                fileTypeBean, EBTFilePathHelper.getJarDir(), 0);
        downLoadJar.setOnDownloadCallBack(callback);
        downLoadJar.start();
    }

    /**
     * 下载引擎jar包，保存的位置与downloadJar不同
     */
    public static void downloadPMSJar(String url, OnDownloadCallBack callback) {
        // Identical to downloadJar except that the target directory is getPmsJarDir.
        FileTypeBean fileTypeBean = new FileTypeBean(url, "JAR");
        SingleFileDownloadThread downLoadJar = new SingleFileDownloadThread(
                fileTypeBean, EBTFilePathHelper.getPmsJarDir(),
                0);
        downLoadJar.setOnDownloadCallBack(callback);
        downLoadJar.start();
    }
    //===========================================数据更新（检查更新）
    /**
     * 全量更新调用接口，
     */
    public static void downServerData(final OnDownloadCallBack callback, final int oriVersion) {
        // Sends OriVersion to QueryWithLogInfo on a new thread and hands the raw reply to
        // onSuccess without parsing. Failures call onFailure with one of three messages; a SOAP
        // header failure also refreshes the key with updateKey after onFailure returns.
        new Thread() {
            @Override
            public void run() {
                Map<String, String> bodyData = new HashMap<String, String>();
                bodyData.put("OriVersion", "" + oriVersion);
                try {
                    String result = WebServiceRequestHelper.sendRequest(bodyData,
                            "http://datv2.example:9089/GetVersionData.asmx?wsdl",
                            "http://res.example/QueryWithLogInfo",
                            "QueryWithLogInfo",
                            "http://res.example/");
                    Log.d(TAG, "downServerData result:" + result);
                    callback.onSuccess(result);
                } catch (EBTSoapHeaderException e) {
                    callback.onFailure("\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                    Log.d(TAG, "downAgentCardData EBTSoapHeaderException:" + e.toString());
                    updateKey();
                } catch (ConnectTimeoutException e) {
                    Log.d(TAG, "downloadCompany Exception:" + e.toString());
                    callback.onFailure("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
                }catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("\u4e0b\u8f7d\u5931\u8d25");
                }
            }

            ;
        }.start();
        // onStart is called on the caller's thread after the worker has been started, so nothing
        // here orders it before the worker's onSuccess or onFailure.
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * 获取客户个人名片数据
     */
    public static void downAgentCardData(final int agentId, final String actionName, final String soapAction, final Handler handler) {
        // Fetches an agent's card data on a new thread: -2 first, then a reachability check, then
        // the RequestDeviceServiceWithLogInfo call with a GetBusnsCardInfo request. It ends with
        // 26 carrying the raw reply under json, or 27 with error_num 0 (unreachable or SOAP
        // header), 6 (timeout) or 10 (anything else).
        new Thread() {
            @Override
            public void run() {
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = -2;
                    handler.sendMessage(msg);
                }
                Map<String, String> bodyData = new HashMap<String, String>();
                // The request JSON is built by concatenation with single-quoted strings. agentId
                // is an int, so it cannot break the quoting; for example, 42 gives
                // {'ServiceName':'GetBusnsCardInfo','Parameters':[{'name':'AgentID','value':'42'}]}.
                String json = "{'ServiceName':'GetBusnsCardInfo','Parameters':[{'name':'AgentID','value':'" + agentId + "'}]}";
                bodyData.put("strJson", "" + json);
                // 是否联网
                boolean isConnect = true;
                // isConnect starts true, so if isCasServerReachable throws, the request is still
                // attempted and its own exception decides the outcome.
                try {
                    isConnect = ConnectionDetector.isCasServerReachable();
                    Log.d(TAG, "isConnection" + isConnect);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (!isConnect) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 27;
                        Bundle data = new Bundle();
                        data.putString("error",
                                "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                        data.putInt("error_num",
                                0);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                } else {
                    // actionName and soapAction are passed ahead of the fixed URL, action, method
                    // name and namespace, with a trailing false, making eight arguments to this
                    // sendRequest overload.
                    try {
                        // 获取名片json
                        String jsonStr = WebServiceRequestHelper
                                .sendRequest(
                                        bodyData,
                                        actionName, soapAction,
                                        "http://ws1.example:8085/CASServer.asmx?wsdl",
                                        "http://service.example/RequestDeviceServiceWithLogInfo",
                                        "RequestDeviceServiceWithLogInfo ", "http://service.example/", false);

                        Log.d(TAG, "strJson" + jsonStr);
                        // 解析json成字符串
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 26;
                            Bundle data = new Bundle();
                            data.putString("json", jsonStr);

                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    } catch (EBTSoapHeaderException e) {
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 27;
                            Bundle data = new Bundle();
                            data.putString("error",
                                    "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                            data.putInt("error_num", 0);// SOAP
                            // 认证
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                        Log.d(TAG, "downAgentCardData EBTSoapHeaderException:" + e.toString());
                        // The key refresh runs on this worker after the 27 has been sent, so a
                        // caller that reacts at once may still be working with the old key.
                        updateKey();
                    } catch (ConnectTimeoutException e) {
                        Log.d(TAG, "downloadCompany Exception:" + e.toString());
                        Message m = new Message();
                        Bundle data = new Bundle();
                        data.putString("error",
                                "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
                        data.putInt("error_num", 6);
                        m.what = 27;
                        m.setData(data);
                        handler.sendMessage(m);
                    } catch (Exception e) {
                        Bundle data;
                        Message msg;
                        if (handler != null) {
                            msg = new Message();
                            msg.what = 27;
                            data = new Bundle();
                            data.putString("error",
                                    "\u66f4\u65b0\u5931\u8d25");
                            data.putInt("error_num", 10);
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                }
            }

            ;
        }.start();

    }
    
    /**
     * 下载企业消息和博客消息
     */
    public static void downloadEBTMsgData(final int agentId,final String cropCompanyTime , final String bokeTime, final int mode,final Handler handler) {
        // Fetches company and blog messages for the two given times on a new thread and sends 26
        // with the raw reply under Message and the caller's mode echoed back, so the caller can
        // tell which request a reply answers. Any failure becomes 27 with error_num 0 through
        // sendHandler, which ignores a null handler.
        new Thread() {
            @Override
            public void run() {
                Log.d(TAG, "downloadEBTMsgData start mode:" + mode + " cropTime:" + cropCompanyTime +" bokeTime" + bokeTime);
                Message m = new Message();
                Bundle data = new Bundle();
                try {
                	Map<String, String> bodyData = new HashMap<String, String>();
                	JSONObject json = new JSONObject();
                	JSONArray parametersJson = new JSONArray();
    				// JSONObject.put returns the same object, so each parameter is built and added
    				// in one chained expression. For example, agentId 7 yields a CompanyId entry
    				// with value 7. A null time removes the value key, leaving that entry with
    				// only its name.
    				json.put("ServiceName","GetCorpCompAndBlogMessage");
                   	JSONObject j1 = new JSONObject();
                   	parametersJson.put(j1.put("name", "CompanyId").put("value", agentId));
                   	JSONObject j2 = new JSONObject();
        			parametersJson.put(j2.put("name","CompanyGetTime").put("value", cropCompanyTime));
        			JSONObject j3 = new JSONObject();
        			parametersJson.put(j3.put("name","BlogGetTime").put("value", bokeTime));
        			json.put("Parameters",parametersJson);
                   
                	String result = "";
                	Log.d(TAG, "downloadEBTMsgData result:" + result);
                	bodyData.put("strJson", json.toString());

                	result = WebServiceRequestHelper.sendRequest(
                			bodyData, "http://ws1.example:8085/CASServer.asmx?wsdl",
                			"http://service.example/RequestDeviceServiceWithLogInfo", "RequestDeviceServiceWithLogInfo ",
                			"http://service.example/");
                	Log.d(TAG, "downloadEBTMsgData result:" + result);
                    // m and data were created before the try but are sent only on success;
                    // failures build their own message in sendHandler.
                    m.what = 26;
                    data.putString("Message", result);
                    data.putInt("mode", mode);
                    m.setData(data);
                    if (null != handler) {
                        handler.sendMessage(m);
                    }
                } catch (EBTSoapHeaderException e) {
                    e.printStackTrace();
                    Log.d(TAG, "downloadCorpCompanyMessage EBTSoapHeaderException:" + e.toString());
                    updateKey();
                    sendHandler("\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01", 0, 27, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "downloadCorpCompanyMessage Exception:" + e.toString());
                    sendHandler("\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01", 0, 27, handler);
                }
            };
        }.start();
    }

    /**
     * 下载保险建议书事件信息 读取地址 GetUserOprHistory
     */
    public static void downloadProposalData(final Handler handler) {
        // Fetches the current user's GetUserOprHistory records on a new thread after a -2 and a
        // reachability check. Exactly {} gives 28 with error_num 12; a null or empty reply gives
        // 27 with error_num 10; anything else gives 26 with the raw text under json.
        new Thread() {
            public void run() {
                Log.e(TAG, "ProposalEventSyncProvider start！");
                sendHandler(null, 0, -2, handler);
                // 不能联网的处理
                if (!ConnectionDetector.isNetServerReachable()) {
                    Log.e(TAG, "连接服务器失败！");
                    String error = "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01";
                    sendHandler(error, 0,
                            27, handler);
                } else {
                    String result = null;
                    Map<String, String> bodyData = null;
                    String json = null;
                    bodyData = new HashMap<String, String>();
                    // 查询条件：本人用户id
                    json = "{'ServiceName':'GetUserOprHistory','Parameters':[{'name':'UserId','value':'"
                            + EBTUserInfoHelper.getUserInfo().userId + "'}]}";
                    // The user id is read from EBTUserInfoHelper.getUserInfo() when the thread
                    // runs, so it belongs to whoever is logged in at that moment.
                    bodyData.put("strJson", "" + json);
                    try {
                        // 获取建议书事件信息
                        result = WebServiceRequestHelper
                                .sendRequest(
                                        bodyData,
                                        "http://ws2.example:8087/NetServer.asmx?wsdl",
                                        "http://service.example/RequestDeviceServiceWithLogInfo",
                                        "RequestDeviceServiceWithLogInfo", "http://service.example/");

                        Log.e(TAG, "json:" + result);
                        // {} is taken as the server's empty answer and treated as up to date, not
                        // as a failure.
                        if ("{}".equals(result)) {
                            String iteminfo = "\u5df2\u7ecf\u662f\u6700\u65b0\u7684\u6570\u636e\uff0c\u4e0d\u9700\u8981\u66f4\u65b0!";
                            sendHandler(iteminfo, 12,
                                    28, handler);

                        } else {
                            if (result == null || result.isEmpty() || "{}".equals(result)) {
                                sendHandler(
                                        "\u66f4\u65b0\u5931\u8d25",
                                        10, 27,
                                        handler);
                            } else {
                                Message m = new Message();
                                m.what = 26;
                                Bundle data = new Bundle();
                                data.putString("json", result);
                                m.setData(data);

                                handler.sendMessage(m);
                            }

                        }
                    } catch (EBTSoapHeaderException e1) {
                        e1.printStackTrace();
                        Log.d(TAG, "EBTSoapHeaderException :" + e1.toString());
                        String error = "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01";
                        sendHandler(error, 0,
                                27, handler);
                    } catch (ConnectTimeoutException e) {
                        Log.d(TAG, "ConnectTimeoutException :" + e.toString());
                        String error = "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01";
                        sendHandler(error, 6,
                                27, handler);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Log.e(TAG, e2.getMessage());
                        sendHandler(
                                "\u66f4\u65b0\u5931\u8d25",
                                10, 27,
                                handler);
                    }
                    Log.e(TAG, "endUpDate");
                }
            }

            ;
        }.start();
    }

    /**
     * Requests the user key with the GetUserKey method, passing user and password as parameters.
     * It runs synchronously on the caller's thread, and any exception from sendRequest is
     * swallowed, leaving the empty string as the result, which updateKey then passes to
     * parseValidatedKey.
     */
    public static String downloadSoapHeaderKey(String userName, String password) throws EBTSoapHeaderException, UnknownHostException, ConnectTimeoutException {
        String jsonStr = "";
        SoapObject client = new SoapObject("http://uac.example/", "", "");
        client.setWsURL("https://uacserver.example:8086/UACService.asmx?wsdl");
        client.setSoapAction("http://uac.example/");
        client.setMethod("GetUserKey");
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("user", userName);
        headers.put("password", password);
        client.setParams(headers);// 参数传入
        try {
            jsonStr = client.sendRequest();
            Log.d(TAG, "GetUserKey response received");
        } catch (Exception e) {
        }

        return jsonStr;
    }

    /**
     * 是否正在下载一个产品中
     * @param: int productid
     * @return: boolean
     */
    public static boolean isProductDownloading(int productid) {
        // True whenever productThreads holds a list for the id. productThreads is private, and
        // entries leave it only through cancel or removeDownloadProductThread.
        boolean isDownloading = false;
        ArrayList<DownloadController4Product> blist = productThreads.get(productid);
        if (null != blist) {
            isDownloading = true;
        }
        return isDownloading;
    }

    /**
     * 取消下载一个产品
     */
    public static void cancel(int productid, int companyid) {
        // Cancels every company controller registered under companyid and every product controller
        // under productid, then drops both entries. Each half runs on its own, so an id with no
        // entry is simply skipped. Unlike removeDownloadCompanyThread, the company threads are not
        // interrupted here.
        ArrayList<DownloadController4Company> dlist4company = companyThreads.get(companyid);
        if (null != dlist4company) {
            for (DownloadController4Company dc : dlist4company) {
                dc.cancelDownload();
            }
            companyThreads.remove(companyid);
        }
        ArrayList<DownloadController4Product> blist4product = productThreads.get(productid);
        if (null != blist4product) {
            for (DownloadController4Product dc : blist4product) {
                dc.cancelDownload();
            }
            productThreads.remove(productid);
        }
    }

    /**
     * 取消下载一个公司的线程
     */
    public static void removeDownloadCompanyThread(int companyid) {
        // cancelDownload is followed by interrupt, so a controller blocked in sleep or wait also
        // wakes. The entry is removed only after every controller has been signalled.
        ArrayList<DownloadController4Company> dlist4company = companyThreads.get(companyid);
        if (null != dlist4company) {
            for (DownloadController4Company dc : dlist4company) {
                dc.cancelDownload();
                dc.interrupt();
            }
            companyThreads.remove(companyid);
        }
    }

    /**
     * 取消下载一个公司的图轮播
     */
    public static void removeDownloadCompanyImageThread(int companyid) {
        // Looks up companyid + "", the same text form that downloadCompanyImageRes stores under;
        // an Integer key never equals a String key in this map.
        ArrayList<DownloadController4Company> dlist4company = companyImageThreads.get(companyid + "");
        if (null != dlist4company) {
            for (DownloadController4Company dc : dlist4company) {
                dc.cancelDownload();
                dc.interrupt();
            }
            companyImageThreads.remove(companyid + "");
        }
    }

    /**
     * 取消下载一个公司视频轮播
     */
    public static void removeDownloadCompanyVideosThread(int companyid) {
        // Same as removeDownloadCompanyImageThread, applied to companyVideoThreads and its
        // DownloadController4Http threads.
        ArrayList<DownloadController4Http> dlist4company = companyVideoThreads.get(companyid + "");
        if (null != dlist4company) {
            for (DownloadController4Http dc : dlist4company) {
                dc.cancelDownload();
                dc.interrupt();
            }
            companyVideoThreads.remove(companyid + "");
        }
    }

    /**
     * 取消下载一个产品
     */
    public static void removeDownloadProductThread(int productid) {
        // Cancels without interrupting, the same as the product half of cancel.
        ArrayList<DownloadController4Product> blist4product = productThreads.get(productid);
        if (null != blist4product) {
            for (DownloadController4Product dc : blist4product) {
                dc.cancelDownload();
            }
            productThreads.remove(productid);
        }
    }

    /**
     * Fetches a new key for the given account synchronously. Only when parseValidatedKey returns a
     * non-empty key is it stored on the object and saved through EBTUserInfoHelper.saveKeyInfo; an
     * empty or rejected reply leaves the old key in place.
     */
    public static void updateKey(EbtUserInfo ebtUserInfo) {
        String jsonStr = null;
        try {
            jsonStr = downloadSoapHeaderKey(ebtUserInfo.userAccount, ebtUserInfo.userPassword);
            String key = EBTUserInfoHelper.parseValidatedKey(jsonStr);
            if (key != null && !key.isEmpty()) {
                ebtUserInfo.userPrivateKey = key;
                EBTUserInfoHelper.saveKeyInfo(ebtUserInfo);
            }
        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新Key
     */
    public static void updateKey() {
        // Same as updateKey(EbtUserInfo), applied to EBTUserInfoHelper.getUserInfo(). The
        // background methods here call it on their own worker thread after an
        // EBTSoapHeaderException.
        EbtUserInfo ebtUserInfo = EBTUserInfoHelper.getUserInfo();
        String jsonStr = null;
        try {
            jsonStr = downloadSoapHeaderKey(ebtUserInfo.userAccount, ebtUserInfo.userPassword);
            String key = EBTUserInfoHelper.parseValidatedKey(jsonStr);
            if (key != null && !key.isEmpty()) {
                ebtUserInfo.userPrivateKey = key;
                EBTUserInfoHelper.saveKeyInfo(ebtUserInfo);
            }

        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        }

    }

    //=start======================================保险产品信息下载部分==========================================================start==//


    /**
     * 删除产品的所有资源
     */
	public static void deleteProduct(int productid, int companyid, boolean isDeleteAll) {
		// isDeleteAll true removes the product's whole directory; false removes only
		// getProductCompanyDir for this product and company. FileUtil.deleteRecursively runs
		// synchronously, and running downloads are not cancelled here.
		Log.d(TAG, "deleteProduct");
		if (isDeleteAll) {
			String path = EBTFilePathHelper.getProductDir(productid + "");
			File file = new File(path);
			FileUtil.deleteRecursively(file);
		} else {
			String path = EBTFilePathHelper.getProductCompanyDir(productid + "", companyid + "");
			File file = new File(path);
			FileUtil.deleteRecursively(file);
		}
	}

    /**
     * 检查是否需要更新
     */
    public static void isNeedUpdateData(final int localVersion, Handler handler) {
        // Asks GetLatestVersionInfoWithLogInfo for the newest data version on a thread kept in
        // wikiCheckUpdateThread, so cancleIsNeedUpdateDataThread can reach it. The result is 26
        // with Version when the server version is greater than localVersion, otherwise 28 with
        // error_num 8. Failures give 27 with error_num 0, 6 or 11.
        isNeedUpdateHandler = handler;
        wikiCheckUpdateThread = new Thread() {
            public void run() {
                // -2 goes out before any network work begins.
                Message msg = new Message();
                msg.what = -2;
                if (isNeedUpdateHandler != null) {
                    isNeedUpdateHandler.sendMessage(msg);
                }

                Map<String, String> bodyData = new HashMap<String, String>();
                try {
                    // 获取产品版本json
                    String result = WebServiceRequestHelper.sendRequest(
                            bodyData, "http://datv2.example:9089/GetVersionData.asmx?wsdl",
                            "http://res.example/GetLatestVersionInfoWithLogInfo", "GetLatestVersionInfoWithLogInfo",
                            "http://res.example/");
                    Log.d(TAG, "isNeedUpdateData result:" + result);
                    // serverVersion stays 0 for a null or empty reply, so that case reports 28
                    // unless localVersion is negative.
                    int serverVersion = 0;
                    // 解析json成字符串
                    if (result != null && !result.isEmpty()) {
                        JSONTokener jsonTokener = new JSONTokener(result);
                        JSONObject jsonObject = (JSONObject) jsonTokener
                                .nextValue();
                        JSONArray tableArray = jsonObject
                                .getJSONArray("Table");
                        int length = tableArray.length();
                        // Each row overwrites serverVersion, so the last row of Table wins. For
                        // example, Table [{version:3},{version:5}] with localVersion 4 gives 5 > 4
                        // and a 26 carrying Version 5.
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObj = (JSONObject) tableArray
                                    .get(i);
                            serverVersion = jsonObj.getInt("version");
                        }
                    }

                    msg = new Message();
                    Bundle data = new Bundle();

                    Log.i(TAG, "--------------大版本号：local data Version is------------" + localVersion);
                    Log.i(TAG, "--------------local data serverVersion is------------" + serverVersion);
                    // For example, serverVersion 4 and localVersion 4 gives 28, as does any server
                    // version at or below the local one.
                    if (serverVersion > localVersion) {
                        msg.what = 26;
                        data.putInt("Version", serverVersion);
                    } else if (serverVersion <= localVersion) {
                        msg.what = 28;
                        data.putString("error", "\u4e0d\u9700\u8981\u66f4\u65b0");
                        data.putInt("error_num", 8);
                    } else {
                        msg.what = 27;
                        data.putString("error", "\u66f4\u65b0\u5931\u8d25");
                        data.putInt("error_num", 10);
                    }
                    msg.setData(data);
                    if (isNeedUpdateHandler != null) {
                        isNeedUpdateHandler.sendMessage(msg);
                    }

                } catch (EBTSoapHeaderException e) {
                    e.printStackTrace();
                    Log.d(TAG, "downloadCorpCompanyMessage EBTSoapHeaderException:" + e.toString());
                    updateKey();
                    msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("error", "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                    data.putInt("error_num", 0);
                    msg.what = 27;
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                } catch (ConnectTimeoutException e) {
                    Log.d(TAG, "downloadCompany Exception:" + e.toString());
                    msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("error", "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    data.putInt("error_num", 6);
                    msg.what = 27;
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "downloadCorpCompanyMessage Exception:" + e.toString());
                    msg = new Message();
                    Bundle data = new Bundle();
                    msg.what = 27;
                    data.putString("error", "\u68c0\u67e5\u66f4\u65b0\u5931\u8d25");
                    data.putInt("error_num", 11);
                    msg.setData(data);
                    if (isNeedUpdateHandler != null) {
                        isNeedUpdateHandler.sendMessage(msg);
                    }
                }
            }

            ;
        };
        // The field is assigned before start, so cancleIsNeedUpdateDataThread can reach the new
        // thread as soon as this method returns. A second call overwrites the field, and the
        // earlier thread can then no longer be interrupted through it.
        wikiCheckUpdateThread.start();
    }

    /**
     * 取消检查更新线程
     */
    public static void cancleIsNeedUpdateDataThread() {
        // Clearing the handler first means a check still in flight sends nothing more through
        // isNeedUpdateHandler. interrupt only sets the thread's flag, and the worker has no sleep,
        // wait or interrupt check of its own.
        try {
            if (wikiCheckUpdateThread != null) {
                isNeedUpdateHandler = null;
                wikiCheckUpdateThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
//===================================================名片的消息处理模块

    /**
     * @param jsonStr
     * @param handler
     */
    public static void pushAgentCardMessage(final String jsonStr, final Handler handler) {
        // Sends the caller's JSON as strJson to the same web service as downloadProposalData on a
        // new thread and maps the Result field of the reply. 1 gives 26; 2 gives 27 with error_num
        // 13 and the server's ErrorInfo; 3 gives 33 with error_num 20 and ErrorInfo; any other
        // code, or no reply, gives 27 with error_num 13.
        new Thread() {
            public void run() {
                Map<String, String> bodyData = new HashMap<String, String>();
                String jsonPram = jsonStr;
                bodyData.put("strJson", jsonPram);
                String code = null;
                String errorInfo = null;
                try {
                    String result = WebServiceRequestHelper.sendRequest(
                            bodyData, "http://ws2.example:8087/NetServer.asmx?wsdl",
                            "http://service.example/RequestDeviceServiceWithLogInfo", "RequestDeviceServiceWithLogInfo",
                            "http://service.example/");
                    Log.d(TAG, "pushAgentCardMessage result:" + result);
                    // A null or empty reply skips parsing and leaves code null, which ends as 27
                    // with error_num 13.
                    if (result != null && !result.isEmpty()) {
                        JSONTokener jsonTokenerTemp = new JSONTokener(result);
                        JSONObject jsonObjectTemp = (JSONObject) jsonTokenerTemp
                                .nextValue();
                        code = jsonObjectTemp.getString("Result");
                        // ErrorInfo is read only for codes other than 1. If the reply lacks it, or
                        // lacks Result, getString throws JSONException and the generic catch
                        // reports 27 with error_num 13 instead of the per-code message.
                        if (code != null && !code.equals("1")) {
                            errorInfo = jsonObjectTemp.getString("ErrorInfo");
                            Log.d(TAG, "ErrorInfo :" + errorInfo);
                        }
                    }
                } catch (EBTSoapHeaderException e) {
                    e.printStackTrace();
                    Log.d(TAG, "downloadCorpCompanyMessage EBTSoapHeaderException:" + e.toString());
                    Log.d(TAG, "downloadCorpCompanyMessage EBTSoapHeaderException:" + e.toString());
                    updateKey();
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("error", "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                    data.putInt("error_num", 0);
                    msg.what = 27;
                    data.putString("ErrorInfo", "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                } catch (ConnectTimeoutException e) {
                    Log.d(TAG, "downloadCompany Exception:" + e.toString());
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("error", "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    data.putInt("error_num", 6);
                    msg.what = 27;
                    data.putString("ErrorInfo", "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "downloadCorpCompanyMessage Exception:" + e.toString());
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    msg.what = 27;
                    data.putString("ErrorInfo", "\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
                    data.putString("error", "\u53d1\u9001\u5931\u8d25");
                    data.putInt("error_num", 13);
                    msg.setData(data);
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    return;
                }
                // Reached only when no exception occurred, since each catch above returns after
                // sending its own message.
                Message msg = new Message();
                Bundle data = new Bundle();
                Log.d(TAG, "pushAgentCardMessage code:" + code);
                if (code == null) {
                    msg.what = 27;
                    data.putString("error", "\u53d1\u9001\u5931\u8d25");
                    data.putInt("error_num", 13);
                    msg.setData(data);
                } else if (code.equals("1")) {
                    // 消息发送成功！
                    msg.what = 26;

                } else if (code.equals("2")) {
                    //消息发送失败
                    msg.what = 27;
                    data.putString("error", "\u53d1\u9001\u5931\u8d25");
                    data.putInt("error_num", 13);
                    data.putString("ErrorInfo", errorInfo);
                    msg.setData(data);
                } else if (code.equals("3")) {
                    //已经达到发送上限
                    msg.what = 33;
                    data.putString("error", "\u8fbe\u5230\u53d1\u9001\u4e0a\u9650\u6b21\u6570");
                    data.putInt("error_num", 20);
                    data.putString("ErrorInfo", errorInfo);
                    msg.setData(data);
                } else {
                    // 未知错误，消息发送失败！
                    msg.what = 27;
                    data.putString("error", "\u53d1\u9001\u5931\u8d25");
                    data.putInt("error_num", 13);
                    msg.setData(data);
                }
                if (handler != null) {
                    handler.sendMessage(msg); //将mess对象传递到handler接收
                }
            }
        }.start();
    }
    //===================================================建议书删除统一管理模块

    /**
     * 上传保险建议书删除信息
     */
    public static void uploadDeleteProposal(final String uploadJson, final Handler handler) {
        // Posts the caller's deletion JSON on a new thread. Only a Result that reads as exactly 1
        // counts as success (26). A missing reply, any other code or a generic exception gives 27
        // with error_num 13; a timeout gives error_num 6; a SOAP header failure gives error_num 0
        // after updateKey.
        new Thread() {
            public void run() {
                Map<String, String> bodyData = new HashMap<String, String>();
                String jsonPram = uploadJson;
                bodyData.put("strJson", jsonPram);
                String code = null;
                try {
                    String result = WebServiceRequestHelper.sendRequest(
                            bodyData, "http://ws2.example:8087/NetServer.asmx?wsdl",
                            "http://service.example/RequestDeviceServiceWithLogInfo", "RequestDeviceServiceWithLogInfo",
                            "http://service.example/");
                    // getString turns a numeric Result into text, so both 1 and "1" become the
                    // string compared below.
                    if (result != null && !result.isEmpty()) {
                        JSONTokener jsonTokenerTemp = new JSONTokener(result);
                        JSONObject jsonObjectTemp = (JSONObject) jsonTokenerTemp
                                .nextValue();
                        code = jsonObjectTemp.getString("Result");
                    }
                } catch (EBTSoapHeaderException e) {
                    e.printStackTrace();
                    updateKey();
                    sendHandler("\u65e0\u6cd5\u8bf7\u6c42\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01",
                            0, 27, handler);
                    return;
                } catch (ConnectTimeoutException e) {
                    sendHandler("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01",
                            6, 27, handler);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    sendHandler("\u53d1\u9001\u5931\u8d25",
                            13, 27, handler);
                    return;
                }
                Log.d(TAG, "uploadDeleteProposal code:" + code);
                if (code != null && code.equals("1")) {
                    // 上传成功！
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    msg.what = 26;
                    if (handler != null) {
                        handler.sendMessage(msg); //将mess对象传递到handler接收
                    }
                } else {
                    sendHandler("\u53d1\u9001\u5931\u8d25",
                            13, 27, handler);
                }
            }
        }.start();
    }
//===================================================================名片上传模块

    /**
     * 上传名片照片和表单。
     */
    public static void uploadCardData(String imageUrl, HashMap<String, String> FormValues, Handler handler) {
        // Delegates to the UploadUtil singleton, passing imageUrl, Filedata as the field name
        // argument, the card endpoint, FormValues and handler; whatever UploadUtil reports goes to
        // handler.
        UploadUtil.getInstance().uploadFile(imageUrl, "Filedata",
                "http://cas.example/Ashx/SetBCardFromDevice.ashx", FormValues,
                handler);
    }

    //=======================================模文件操作工具方法（非多线程在调用）方法======================================-//

    /**
     * 根据控件字段名获取相应的属性对象
     *
     * @param fieldName 字段名
     * @param nodes     查询范围属性集合
     * @return 所要查询的属性对象，如果没有找到该属性，则返回null
     */
    public static PolicyNodeMeta getNodeByFieldName(String fieldName,
                                                    ArrayList<PolicyNodeMeta> nodes) {
        // Returns the first node whose field name equals fieldName ignoring case, skipping null
        // entries. An empty fieldName (as DataValidation.isEmpty judges it) or no match gives
        // null. For example, eruleurl matches a node named ERuleURL.
        if (DataValidation.isEmpty(fieldName))
            return null;

        for (int i = 0; i < nodes.size(); i++) {
            PolicyNodeMeta policyNode = nodes.get(i);
            if (policyNode != null
                    && fieldName.equalsIgnoreCase(policyNode
                    .getFieldName())) {
                return policyNode;
            }
        }

        return null;
    }

    /**
     * 根据值类型来取得节点集合里的所有匹配节点
     */
    private static ArrayList<PolicyNodeMeta> getNodesByDataType(String dataType,
                                                                ArrayList<PolicyNodeMeta> nodes) {
        // The two empty results differ: an empty dataType returns null, while a valid type with no
        // matching nodes returns an empty list, so callers must handle both.
        ArrayList<PolicyNodeMeta> signatureNodes = new ArrayList<PolicyNodeMeta>();
        // 如果输入的是空，就返回null
        if (DataValidation.isEmpty(dataType)) {
            return null;
        }

        for (int i = 0; i < nodes.size(); i++) {
            PolicyNodeMeta nodeMata = nodes.get(i);
            if (nodeMata != null && dataType.equalsIgnoreCase(nodeMata.geteDataType())) {
                signatureNodes.add(nodeMata);
            }
        }
        return signatureNodes;
    }

    /**
     * 根据文件类型返回公司的文件
     *
     * @param fileTypes 文件类型 例如logo 产品图
     * @param brandId   公司ID
     * @return 需要的文件，没有的文件只返回文件对象
     */
    private static ArrayList<File> getCompanyFileByFileType(ArrayList<FileTypeBean> fileTypes, String brandId) {
        // Maps each download entry to the local File it should end up in, so isAllFileExist can
        // check them. Entries with a null or empty getTypeName() are skipped, and tags other than
        // logo, companyPic, companyVid and companyProposal, compared case-insensitively, produce
        // no File.
        ArrayList<File> files = new ArrayList<File>();
        for (FileTypeBean fileTypeBean : fileTypes) {
            if (fileTypeBean.getTypeName() == null || "".equals(fileTypeBean.getTypeName())) {
                continue;
            }
            String filePath = "";
            if ("logo".equalsIgnoreCase(fileTypeBean.getSuffix())) {
                filePath = EBTFilePathHelper.getCompanyLogoPath(brandId);
            }
            if ("companyPic".equalsIgnoreCase(fileTypeBean.getSuffix())) {
                filePath = EBTFilePathHelper.getCompanyPicPath(brandId, fileTypeBean.getMimeType());
            }
            if ("companyVid".equalsIgnoreCase(fileTypeBean.getSuffix())) {
                filePath = EBTFilePathHelper.getCompanyLogoPath(brandId);
            }
            if ("companyProposal".equalsIgnoreCase(fileTypeBean.getSuffix())) {
                filePath = EBTFilePathHelper.getCompanyProposalPath(brandId);
            }
            if (!"".equals(filePath)) {
                // fileName keeps its leading slash: /a/b/logo.png gives /logo.png and /a/b, and
                // java.io.File joins them back into /a/b/logo.png.
                String fileName = filePath.substring(filePath.lastIndexOf('/'));
                String filepPah = filePath.substring(0, filePath.lastIndexOf("/"));
                File file = new File(filepPah, fileName);
                files.add(file);
            }
        }
        return files;
    }

    /**
     * 检查文件集合是否全部存在
     */
    private static boolean isAllFileExist(ArrayList<File> files) {
        // Stops at the first missing file and logs its path; an empty list returns true.
        for (File file : files) {
            if (!file.exists()) {
                Log.d(TAG, "file is not exist :" + file.getAbsolutePath());
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否下载过此产品
     */
    public static boolean isProductResExist(int productId, int brandId) {
        // Treats a product as present when its encrypted info file exists and every resource file
        // the info names is on disk. The file is decrypted with the device file key, its
        // productObj array is parsed into PolicyNodeMeta nodes, and for each of policyTermURL,
        // ERuleURL and RateTableDBUrl found among them, the matching local path is added to the
        // check. A missing info file, or any failure while reading or parsing, returns false.
        try {
            String filePath = EBTFilePathHelper.getProductInfoPath(productId + "", brandId + "");
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            ArrayList<File> files = new ArrayList<File>();
            EBTFileOption fileOption = new EBTFileOption();
            String str = fileOption.readDecryptedFile(filePath, EBTGetAdviceInfo.getFileKey());
            JsonParser parse = new JsonParser();
            JsonElement je = parse.parse(str);
            JsonObject jo = je.getAsJsonObject();
            JsonElement jsonElement = jo.get("productObj");
            JsonArray ja = jsonElement.getAsJsonArray();
            String json = ja.toString();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            ArrayList<PolicyNodeMeta> nodes = gson.fromJson(json,
                    new TypeToken<ArrayList<PolicyNodeMeta>>() {
                    }.getType());
            // For example, nodes naming only ERuleURL and RateTableDBUrl require just those two
            // files. With none of the three names, the list is empty and the product counts as
            // present.
            if (getNodeByFieldName("policyTermURL", nodes) != null) {
                files.add(new File(EBTFilePathHelper.getPolicyTermPath(productId + "", brandId + "")));
            }

            if (getNodeByFieldName("ERuleURL", nodes) != null) {
                files.add(new File(EBTFilePathHelper.getERulePath(productId + "", brandId + "")));
            }
            // A chapterURL node adds no file, so chapter data never affects the result.
            if (getNodeByFieldName("chapterURL", nodes) != null) {//第二章节信息
            }
            if (getNodeByFieldName("RateTableDBUrl", nodes) != null) {
                files.add(new File(EBTFilePathHelper.getRateTableDbPath(productId + "", brandId + "")));
            }
            return isAllFileExist(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void deleteCompanyInvainImages(String[] images) {
        if (null != images) {
            for (String image : images) {
            }
        }
    }

    public static void deleteCompanyInvainVideos(String[] videos) {
        if (null != videos) {
            for (String video : videos) {
            }
        }
    }

    /**
     * 根据从服务器端获取到的json字符串转化为公司数据
     *
     * @param json
     */
    private static CompanyDataInfo getCompanyDataByJSONData(String json) throws JSONException, Exception {
        // Builds a CompanyDataInfo from a reply shaped as {"BrandBaseInfo":[{...}]}, reading only
        // the first element. An empty array throws a plain Exception, and any missing key or
        // unconvertible value throws JSONException from getString or getInt, so callers get either
        // a fully filled object or an exception.
        CompanyDataInfo companyDataInfo = new CompanyDataInfo();
        JSONTokener jsonTokener = new JSONTokener(json);
        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
        JSONArray brandbaseInfo = jsonObject.getJSONArray("BrandBaseInfo");
        JSONObject baseInfo = null;
        if (brandbaseInfo.length() > 0) {
            baseInfo = brandbaseInfo.getJSONObject(0);
        }
        if (baseInfo == null) {
            throw new Exception("保险品牌信息为空");
        }
        companyDataInfo.brandId = baseInfo.getString("BrandID");
        companyDataInfo.chineseName = baseInfo.getString("CName");
        companyDataInfo.shortName = baseInfo.getString("CShortName");
        companyDataInfo.englishName = baseInfo.getString("EName");
        companyDataInfo.alpha = baseInfo.getString("Alpha");
        String logoUrl = baseInfo.getString("LogoRes");
        // LogoRes and six other fields (OfficialWebsite, AutoExplanUrl, ImageRes, VideoRes,
        // ExtendJSON and InsurerProposalSysID) are passed through Security.aesDecryptBase64 with a
        // fixed key string before being stored. Names, registration details and phone fields are
        // stored as received.
        logoUrl = Security.aesDecryptBase64(logoUrl, "ENCRYPTION_KEY_PLACEHOLDER");
        companyDataInfo.logoUrl = logoUrl;

        companyDataInfo.registeredCapital = baseInfo.getString("RegisteredCapital");
        companyDataInfo.registeredPlace = baseInfo.getString("RegisteredPlace");
        companyDataInfo.registeredDate = baseInfo.getString("RegisteredDate");
        companyDataInfo.businessScope = baseInfo.getString("BusinessScope");
        companyDataInfo.businessRegions = baseInfo.getString("BusinessRegions");
        companyDataInfo.artificialPerson = baseInfo.getString("ArtificialPerson");

        companyDataInfo.serviceCall = baseInfo.getString("ServiceCall");
        companyDataInfo.claimCall = baseInfo.getString("ClaimCall");

        String offWeb = baseInfo.getString("OfficialWebsite");
        offWeb = Security.aesDecryptBase64(offWeb, "ENCRYPTION_KEY_PLACEHOLDER");
        companyDataInfo.officialWebsite = offWeb;

        companyDataInfo.brandTypeId = baseInfo.getInt("BrandTypeID");
        String explainUrl = baseInfo.getString("AutoExplanUrl");
        explainUrl = Security.aesDecryptBase64(explainUrl, "ENCRYPTION_KEY_PLACEHOLDER");
        companyDataInfo.explanationUrl = explainUrl;

        String imgRes = baseInfo.getString("ImageRes");
        imgRes = Security.aesDecryptBase64(imgRes, "ENCRYPTION_KEY_PLACEHOLDER");
        String vidRes = baseInfo.getString("VideoRes");
        vidRes = Security.aesDecryptBase64(vidRes, "ENCRYPTION_KEY_PLACEHOLDER");
        companyDataInfo.imageRes = imgRes;
        companyDataInfo.videoRes = vidRes;
        // ImageResVer and VideoResVer must be JSON numbers or numeric strings, or getInt throws.
        companyDataInfo.imageResVersion = baseInfo.getInt("ImageResVer");
        companyDataInfo.videoResVersion = baseInfo.getInt("VideoResVer");
        String updTime = baseInfo.getString("UpdateTime");
        // The T between the date part and the time part is replaced by a space before
        // DateUtils.parseDate. The parsed updateTime is what getDownloadCompanyRes compares with
        // localUpdateTime.
        updTime = updTime.replace("T", " ");
        companyDataInfo.updateTime = DateUtils.parseDate(updTime);
        String obj = Security.aesDecryptBase64(baseInfo.getString("ExtendJSON"), "ENCRYPTION_KEY_PLACEHOLDER");
        companyDataInfo.extendJson = obj;
        String proposal = baseInfo.getString("InsurerProposalSysID");
        proposal = Security.aesDecryptBase64(proposal, "ENCRYPTION_KEY_PLACEHOLDER");
        companyDataInfo.insurerProposalSysId = proposal;
        return companyDataInfo;
    }

    //消息传递
    private static void sendHandler(String error, int errorNumber, int updateType, Handler handler) {
        // Only 27 and 28 carry a bundle with error and error_num. Any other updateType, such as -2
        // or 26, is sent bare, and error and errorNumber are ignored. A null handler means nothing
        // is sent, which lets the callers here pass handlers that may be null.
        Message msg = new Message();
        msg.what = updateType;
        if (null != handler) {
            if (updateType == 27 || updateType == 28) {
                Bundle data = new Bundle();
                data.putInt("error_num", errorNumber);
                data.putString("error", error);
                msg.setData(data);
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * 下载回调接口
     */
    public interface OnDownloadCallBack {
        /**
         * This class itself never calls onLoading; downServerData calls onStart, onSuccess and
         * onFailure, and getCompanysLogo reacts only to onSuccess.
         */
        void onLoading(long current, long total);

        /**
         * downServerData passes the raw web-service reply as result, unparsed.
         */
        void onSuccess(String result);

        void onStart();

        /**
         * message carries the error text that downServerData chooses for each exception type.
         */
        void onFailure(String message);
    }

}
