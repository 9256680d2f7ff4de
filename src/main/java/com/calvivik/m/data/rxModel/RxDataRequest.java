/*
 * Builds the signed JSON header for the product-data REST calls and wraps two of those calls as
 * RxJava streams. getRestHeader first fills the path's paramN markers. It then signs the filled
 * path together with the user name and a timestamp to the second: paraFilter drops empty values,
 * createLinkString sorts the keys and joins them as key=value pairs, and the MD5 of that string
 * plus the key goes into the header. getLatestversion and getVersionDetail each pass such a header
 * to the API and turn the response body into a version number or raw JSON text.
 */
package com.calvivik.m.data.rxModel;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.data.middle.Security;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import io.reactivex.Observable;

public class RxDataRequest {
    /**
     * The user name is sent in the header and also signed, while the key below is only appended to
     * the signed string and is never sent.
     */
    public static final String EBT_USER = "YOUR_EBT_USER";//ebt user
    public static final String EBT_KEY = "YOUR_EBT_KEY";//ebt key
    public static final String POST_TO_FEEDBACK = "/api/common/feedback";//post feedback
    public static final String FEEDBACK_TYPES = "/api/common/syscode";//feedback types
    /**
     * getRestHeader replaces each paramN marker with its Nth argument, so param1 and param2 take
     * the first and second arguments.
     */
    public final static String GETPRODUCTJSON = "/dat/product/json/param1";
    public final static String GET_BRAND_TAGS_STR = "/dat/product/tags/brand/param1";//获取产品标签
    public final static String GET_PRODUCTS_TAGS_STR = "/dat/product/tags/product/param1";//获取产品标签
    public final static String GET_ORDER_STR = "/dat/brand/productorder/param1";
    public final static String GET_ATTATCH_PRODUCT_LIST = "/dat/products/additional/param1/param2";//获取附加险列表


    public static String getRestHeader(String url, Object... params) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ebtUser", EBT_USER);
            long userTimeStamp = AppContext.getCurrentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = sdf.format(userTimeStamp);
            jsonObj.put("ebtTime", timeStamp);
            if (params != null && params.length != 0) {
                for (int i = 0; i < params.length; i++) {
                    // replaceAll treats the marker as a regex and the argument as a replacement
                    // string, where $ and \ are special. A non-String argument fails the cast and,
                    // like any error in this method, makes it return null.
                    url = url.replaceAll("param" + (i + 1), (String) params[i]);
                }
            }
            Map<String, String> signParams = new HashMap<>();
            signParams.put("url", url);
            signParams.put("ebtUser", EBT_USER);
            signParams.put("ebtTime", timeStamp);
            Map<String, String> filteredMap = paraFilter(signParams);
            // Example: for "/dat/version/5" the string is
            // ebtTime=<time>&ebtUser=<user>&url=/dat/version/5 with the keys sorted, so the same
            // inputs always give the same signature.
            String targetStr = createLinkString(filteredMap);
            String secret = Security.MD5Encrypt(targetStr + EBT_KEY, "");
            jsonObj.put("ebtSign", secret);
            return jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 除去数组中的空值和签名参数
     *
     * @param sArray 签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    private static Map<String, String> paraFilter(Map<String, String> sArray) {

        Map<String, String> result = new HashMap<String, String>();

        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            if (value == null || value.equals("") || key.equalsIgnoreCase("ebtSign")) {
                continue;
            }
            result.put(key, value);
        }

        return result;
    }

    /**
     * 把数组所有元素排序，并按照“参数=参数值”的模式用“&”字符拼接成字符串
     *
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    private static String createLinkString(Map<String, String> params) {

        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        String prestr = "";

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);

            if (value == null || value.equals("")) continue;
            if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }

        return prestr;
    }

    /**
     * 服务器产品数据的最新版本号：答复为 {"version":n} 或数字本身（在调用的线程上请求）
     */
    public static Observable<Integer> getLatestversion() {
        return ApiManager.getApi().getLatestversion(getRestHeader("/dat/latestversion"))
                .map(response -> {
                    String body = response.body().string().trim();
                    // A body of {"version":12} or " 12" both give 12. Anything else throws, and
                    // map turns that into the stream's error.
                    return body.startsWith("{") ? new JSONObject(body).getInt("version") : Integer.parseInt(body);
                });
    }

    /**
     * oriVersion 之后的产品数据更新（JSON 文本，交给 DataSyncProvider.startUpDate）
     */
    public static Observable<String> getVersionDetail(int oriVersion) {
        return ApiManager.getApi().getVersionDetail(getRestHeader("/dat/version/param1", String.valueOf(oriVersion)), oriVersion, 0)
                .map(response -> response.body().string());
    }
}
