/*
 * Network helpers that classify the active connection through ConnectivityManager, probe two
 * service hosts with a plain TCP connect, and turn request errors into short toasts. Methods
 * without a Context parameter that need one take it from AppContext.getInstance2(). The
 * Context-taking overloads all go through getNetworkType(Context), so isNetworkAvailable,
 * isConnected, isWifiConnected and their aliases share one rule: no active, connected network
 * means NONE. handleError checks connectivity first, then lets isServerError show a
 * server-specific toast, and only then falls back to a generic one.
 */
package com.calvivik.m.utils.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.ErrorException;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class NetworkUtils {
    // 新加域名对应端口
    private static Map<String, String> hostPortMap = new HashMap<>();

    static {
        hostPortMap.put("datv2.service.example", "datv2.service.example:9089");
        hostPortMap.put("resv2.service.example", "resv2.service.example:9089");
        hostPortMap.put("uacserver.portal.example", "uacserver.portal.example:8086");
        hostPortMap.put("cam.service.example", "cam.service.example:80");
        hostPortMap.put("cas.service.example", "cas.service.example:80");
        hostPortMap.put("ws.service.example", "ws.service.example:8085");
        hostPortMap.put("ws.portal.example", "ws.portal.example:80");
    }

    /**
     * Returns ConnectivityManager.TYPE_WIFI (1) for Wi-Fi, 2 for any other connected type, -1 when
     * no network is active or it is not in the CONNECTED state, and -2 when no ConnectivityManager
     * exists or any call throws.
     */
    public static int getConnectionType() {
        Context context = AppContext.getInstance2();
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return -2;
            } else {
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return ConnectivityManager.TYPE_WIFI;
                        }
                        // 非WiFi连接
                        return 2;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
        } catch (Exception err) {
            return -2;
        }
    }

    /**
     * Unlike getConnectionType, this reports TYPE_MOBILE (0) or TYPE_WIFI (1), and maps every
     * other connected type, such as Ethernet, and no connection to -1.
     */
    public static int getActiveNetworkType() {
        Context context = AppContext.getInstance2();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null && ni.isConnected()) {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return ConnectivityManager.TYPE_MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return ConnectivityManager.TYPE_WIFI;
                default:
                    break;
            }
        }

        return -1;
    }

    /**
     * Both probes run one after the other before the results are combined, and each opens a
     * network connection, so this blocks the calling thread.
     */
    public static boolean areServersReachable() {
        boolean isResvAvailable = isHostReachable(hostPortMap.get("resv2.service.example"));
        boolean isDatvAvailable = isHostReachable(hostPortMap.get("datv2.service.example"));

        // 判断域名是否能访问，目前只需要确认resv和datv就行了。
        return isResvAvailable && isDatvAvailable;
    }

    private static boolean isHostReachable(String address) {
        if (address == null || address.isEmpty()) {
            return false;
        }

        Socket socket = null;
        try {
            // Splits "host:port"; a missing or non-numeric port throws, which is caught and gives
            // false, and port 0 is refused up front.
            String[] split = address.split(":");
            String host = split[0];
            int port = Integer.parseInt(split[1]);
            if (host == null || host.isEmpty() || port == 0) {
                return false;
            }

            // A successful connect plus sending one urgent byte counts as reachable; any exception
            // during connect or send leads to false, and the socket is closed on every path.
            socket = new Socket(host, port);
            socket.setSoTimeout(1000);
            socket.sendUrgentData(0xFF);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Three-way result of getNetworkType(Context): every connected type that is not Wi-Fi counts
     * as MOBILE.
     */
    public enum NetworkType {
        NONE, WIFI, MOBILE
    }

    /** 1 WiFi，2 其他网络，-1 无网络，-2 取不到 */
    public static int getNetworkType() {
        return getConnectionType();
    }

    /**
     * Any connected type other than Wi-Fi, e.g. Ethernet, is reported as MOBILE here, whereas
     * getActiveNetworkType gives -1 for it.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    /**
     * Returns null when the system has no ConnectivityManager, which the caller treats as NONE.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppContext.getInstance2());
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.NONE;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static boolean isWifiAvailable(Context context) {
        return isWifiConnected(context);
    }

    /** 请求出错时的提示：无网络、服务器出错，或错误本身的信息 */
    public static void handleError(Context context, Throwable e) {
        handleError(context, e, null);
    }

    /**
     * Checks in order: offline gives the connection toast; an HTTP or ErrorException failure is
     * toasted inside isServerError and the early return avoids a second toast; otherwise the
     * caller's message, or a generic retry text when it is null, is shown.
     */
    public static void handleError(Context context, Throwable e, String message) {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else if (isServerError(context, e)) {
            return;
        } else {
            Toast.makeText(context, message != null ? message : "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showNetworkError(Context context, Throwable e) {
        handleError(context, e);
    }

    public static void showError(Context context, Throwable e) {
        handleError(context, e);
    }

    /** 服务器返回 HTTP 错误，或答复里有 error（CustomTypeApdaterFactory 抛出的 ErrorException）时提示并返回 true */
    public static boolean isServerError(Context context, Throwable e) {
        // The toast is shown here as a side effect of the check; an HttpException's status code
        // goes into the text, e.g. "(500)".
        if (e instanceof HttpException) {
            Toast.makeText(context, "服务器出错(" + ((HttpException) e).code() + ")，请稍后重试", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (e instanceof ErrorException) {
            // The exception message is parsed as the JSON of BaseDataResult.Error; when its
            // message field is null the generic retry text is shown.
            BaseDataResult.Error error = new Gson().fromJson(e.getMessage(), BaseDataResult.Error.class);
            Toast.makeText(context, error.getMessage() != null ? error.getMessage() : "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

}
