/*
 * Starts and cancels background product downloads, checks whether a product's downloaded files are
 * on disk, fetches company logos, and runs two SOAP requests. Product tasks go into a shared
 * two-thread pool and are also recorded per product id, so that cancellation can reach every task
 * started for that product. isProductResExist reads the product's JSON file, finds its node list,
 * and decides from it which extra files must exist. Agent card results reach the caller only as
 * Handler messages sent from a separate thread.
 */
package com.calvivik.m.utils.android;

import android.os.Handler;

import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.utils.FileDownloader;
import com.calvivik.m.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProductDownloader {
    private static String TAG = "ProductDownloader";
    /**
     * Keyed by product id; each list grows by one task per downloadProduct call, and the whole
     * entry is dropped once its tasks are cancelled.
     */
    private static Map<Integer, ArrayList<ProductDownloader2>> productThreads = new ConcurrentHashMap<>();
    /**
     * The pool is shared by product and logo downloads, so at most two of these run at once and
     * the rest wait in its queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void downloadProduct(ProductDatainfo product, Handler uiHandler){
        try {
            ProductDownloader2 productThread= new ProductDownloader2(product,uiHandler);
            // A missing entry starts a new list, and the put below stores it; an existing list is
            // added to in place.
            ArrayList<ProductDownloader2> threads = productThreads.get(product.ProductId);
            if(threads == null){
                threads = new ArrayList<ProductDownloader2>();
            }
            threads.add(productThread);
            productThreads.put(product.ProductId, threads);
            executor.execute(productThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String downloadSoapHeaderKey(String apkVersionName, String apkVersionKey){
        SoapObject rpc = new SoapObject(
                "http://www.uac.example/", "", "");
        rpc.setWsURL("https://uacserver.portal.example:8086/UACService.asmx?wsdl");
        rpc.setSoapAction("http://www.uac.example/");
        rpc.setMethod("GetUserKey");

        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("user", apkVersionName);

        paramMap.put("password", apkVersionKey);

        // 设置参数
        rpc.setParams(paramMap);

        String ret = "";

        // A failed request is not thrown: it returns the same empty string as a reply with no
        // content.
        try {
            ret = rpc.sendRequest();
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }
    public static void cancel(int companyId, int productId) {
        // The map is read and cleared under companyId; productId is not read.
        ArrayList<ProductDownloader2> threads = productThreads.get(companyId);
        if (threads != null) {
            for(ProductDownloader2 thread : threads){
                thread.cancelDownload();
            }
            productThreads.remove(companyId);
        }
    }

    //删除产品的后台下载进程。
    public static void removeDownloadProductThread(int productId) {
        ArrayList<ProductDownloader2> threads = productThreads.get(productId);
        if (threads != null) {
            for(ProductDownloader2 thread : threads){
                // Each task started for this product is told to cancel before the entry is
                // removed, so a later download starts a fresh list.
                thread.cancelDownload();
            }
            productThreads.remove(productId);
        }
    }

    //遍历产品节点中的某一节点(根据字段)
    public static PolicyNodeMeta getNodeByFieldName(String fieldName, ArrayList<PolicyNodeMeta> pnms) {
        // An empty name returns null without scanning; a null pnms would throw
        // NullPointerException at pnms.size().
        if (StringUtils.isEmpty(fieldName)) {
            return null;
        }
        for (int i = 0; i < pnms.size(); i++) {
            PolicyNodeMeta pnm = pnms.get(i);
            if (pnm==null){
                continue;
            }
            // Matching ignores case and returns the first hit, so "ermleurl" matches "ERuleURL";
            // null entries are skipped.
            if (fieldName.equalsIgnoreCase(pnm.getFieldName())) {
                return pnm;
            }
        }
        return null;
    }

    /**
     * 全部文件存在
     */
    private static boolean isAllFileExist(ArrayList<File> files) {
        // An empty list returns true.
        for (File f : files) {
            if (!f.exists()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isProductResExist(int id, int productId) {
        try {
            String jsonFile = EBTFilePathHelper.getJsonFileName(id + "", productId + "");
            // Without the JSON file the product counts as absent, and nothing else is checked.
            if (!new File(jsonFile).exists()) {
                return false;
            }
            ArrayList<File> files = new ArrayList<File>();
            //0-解析JSON文件，获得节点对象

            EBTFileOption op = new EBTFileOption();
            String jsonText = op.EBTReadFile(jsonFile, EBTGetAdviceInfo.getUid());
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(jsonText).getAsJsonObject();
            // A file with no "productObj" array makes obj.get return null and throw, which the
            // catch below turns into false.
            String productObjJson = obj.get("productObj").getAsJsonArray().toString();
            GsonBuilder gb = new GsonBuilder();
            Gson g = gb.setPrettyPrinting().create();
            Type type = new TypeToken<ArrayList<PolicyNodeMeta>>() {
            }.getType();
            ArrayList<PolicyNodeMeta> pnmsTmp = g.fromJson(productObjJson, type);
            //检查术语文件或带有索引的文件，或是否存在
            if (getNodeByFieldName("policyTermURL", pnmsTmp) != null) {
                String termFilePath = EBTFilePathHelper.getTermFileName(id + "", productId + "");
                files.add(new File(termFilePath));
            }

            if (getNodeByFieldName("ERuleURL", pnmsTmp) != null) {
                String ruleFilePath = EBTFilePathHelper.getRuleFileName(id + "", productId + "");
                files.add(new File(ruleFilePath));
            }

            getNodeByFieldName("chapterURL", pnmsTmp);

            //判断所有的文件是否存在
            return isAllFileExist(files);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 下载结束时的回调 */
    public interface DownloadCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }

    /** 在后台下载各公司的 Logo 到本地（EBTFilePathHelper.getCompanyLogoName） */
    public static void getCompanysLogo(final List<CompanyLogo> companys) {
        // Each company gets its own task, so one failed logo does not stop the others.
        for (final CompanyLogo company : companys) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileDownloader.download(company.Logo, EBTFilePathHelper.getCompanyLogoName(company.GM));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 获取客户个人名片数据: the agent's card (CAS SOAP GetBusnsCardInfo) on a thread of its own, asked as the
     * signed-in user (WebServiceRequestHelper); the handler gets 26 with the card JSON under "json", or 27
     * with the reason under "error". userName and password are the callers' account, which the signed
     * request already carries.
     */
    public static void downAgentCardData(final int agentId, final String userName, final String password, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> bodyData = new HashMap<String, String>();
                // The agent id is spliced into a single-quoted JSON string. For example, 42 gives
                // {'ServiceName':'GetBusnsCardInfo','Parameters':[{'name':'AgentID','value':'42'}]}.
                bodyData.put("strJson", "{'ServiceName':'GetBusnsCardInfo','Parameters':[{'name':'AgentID','value':'" + agentId + "'}]}");
                // The message is built and sent from this worker thread. The handler then
                // processes it on its own looper thread, so the caller sees the result there.
                android.os.Message msg = handler.obtainMessage();
                android.os.Bundle data = new android.os.Bundle();
                try {
                    data.putString("json", WebServiceRequestHelper.sendRequest(bodyData,
                            "http://ws1.example:8085/CASServer.asmx?wsdl",
                            "http://service.example/RequestDeviceServiceWithLogInfo",
                            "RequestDeviceServiceWithLogInfo", "http://service.example/"));
                    msg.what = 26;
                } catch (Exception e) {
                    data.putString("error", "更新失败");
                    msg.what = 27;
                }
                // The bundle is attached on both paths, so the receiver sees exactly one of the
                // keys "json" or "error".
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
