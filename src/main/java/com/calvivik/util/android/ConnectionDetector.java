/*
 * Answers network questions for the app through the Application held by ContextUtil: what kind of
 * connection is active, whether WiFi or mobile is available, whether an HTTP endpoint answers, and
 * whether fixed server "host:port" pairs accept a TCP connection. The named-server checks look up
 * an entry in the static hostPorts map and probe it with isHostReachable. Each async variant runs
 * the same probe on a new thread and reports to the caller's Handler, with what set to MSG_SUCCESS
 * or MSG_FAILURE and a boolean under KEY_RESULT. isNetworkPreferenceSatisfied combines
 * getNetworkStatus with a stored WiFi-only preference to decide whether syncing may go ahead.
 * ContextUtil.setContext must have run first, because getNetworkStatus dereferences the context
 * without a null check.
 */
package com.calvivik.util.android;

import com.calvivik.m.config.ServerConfig;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ConnectionDetector {
    /**
     * 无网络
     */
    public static final int NOT_CONNECTED = -1;
    /**
     * 无法获取网络服务
     */
    public static final int NO_SERVICE = -2;
    /**
     * 2G、3G、4G
     */
    public static final int TYPE_MOBILE = 0;
    /**
     * WiFi
     */
    public static final int TYPE_WIFI = 1;
    /**
     * 其他接入方式
     */
    public static final int TYPE_OTHER = 2;
    /**
     * 成功
     */
    public static final int MSG_SUCCESS = 1;
    /**
     * 失败
     */
    public static final int MSG_FAILURE = 0;
    /**
     * 结果
     */
    public static final String KEY_RESULT = "result";
    /**
     * Preference key read by isNetworkPreferenceSatisfied for the WiFi-only sync setting.
     */
    public static final String KEY_DATA_SYNC_WIFI_ONLY = "data_sync_wifi_only";

    /**
     * Host names used as keys into hostPorts; each map value is the same name followed by a colon
     * and a port.
     */
    private static final String HOST_DATV2 = "data.service.example";
    private static final String HOST_RESV2 = "res.service.example";
    private static final String HOST_UAC = "uac.auth.example";
    private static final String HOST_CAM = "cam.service.example";
    private static final String HOST_CAS = "cas.service.example";
    private static final String HOST_WS_SERVICE = "ws.service.example";
    private static final String HOST_WS_PORTAL = "ws.portal.example";


    /**
     * Filled once in the static initializer below and only read afterwards; every value must have
     * the form "name:port" so that isHostReachable can split it.
     */
    private static Map<String,String> hostPorts = new HashMap<String,String>();

    static {
        hostPorts.put(HOST_DATV2,"data.service.example:9089");
        hostPorts.put(HOST_RESV2,"res.service.example:9089");
        hostPorts.put(HOST_UAC,"uac.auth.example:8086");
        hostPorts.put(HOST_CAM,"cam.service.example:80");
        hostPorts.put(HOST_CAS,"cas.service.example:80");
        hostPorts.put(HOST_WS_SERVICE,"ws.service.example:8085");
        hostPorts.put(HOST_WS_PORTAL,"ws.portal.example:80");
    }

    /**
     * 网络类型
     * @return -2：无法获取网络服务；-1:无网络；1:WiFi;2:其他(包括手机网络);
     */
    public static int getNetworkType() {
        // Null if ContextUtil was never set; the call on it below then throws, and the empty catch
        // leaves the result at NO_SERVICE.
        Context context = ContextUtil.getContext();
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        // Stays NO_SERVICE when the system service is missing or anything in the try throws, so
        // callers can tell that case apart from NOT_CONNECTED.
        int netType = NO_SERVICE;
        try {
            connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {

                networkInfo = connectivityManager.getActiveNetworkInfo();
                if(networkInfo != null && networkInfo.isConnected()){
                    // Checked in addition to isConnected(); any state other than CONNECTED gives
                    // NOT_CONNECTED.
                    if(networkInfo.getState() == NetworkInfo.State.CONNECTED){
                        int nType = networkInfo.getType();
                        if( nType == ConnectivityManager.TYPE_WIFI){
                            netType = TYPE_WIFI;
                        }else{
                            // Every non-WiFi type, mobile included, maps to TYPE_OTHER, so unlike
                            // getNetworkStatus this method never returns TYPE_MOBILE.
                            netType = TYPE_OTHER;
                        }

                    }else{
                        netType = NOT_CONNECTED;
                    }
                }else{
                    netType = NOT_CONNECTED;
                }
            }
        } catch (Exception e) {
        }
        return netType;
    }

    /**
     * 是否联网
     * @return
     */
    public static boolean isNetworkAvailable(){
            // A null context gives false; otherwise the result is isAvailable() of the active
            // network, which tells whether a connection is possible, not whether one is
            // established.
            Context context = ContextUtil.getContext();
            boolean isAvailable = false;
        // 验证context是否为空
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network means false.
            if(networkInfo != null){
                isAvailable =  networkInfo.isAvailable();
            }
        }
        return isAvailable;
    }

    /**
     * 无线网络是否可连接
     * @return
     */
    public static boolean isWifiAvailable(){

        Context context = ContextUtil.getContext();
        boolean isAvailable = false;
        // 验证context是否为空
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 连接方式包括：TYPE_MOBILE,TYPE_WIFI,TYPE_WIMAX, TYPE_ETHERNET,TYPE_BLUETOOTH
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Asks about the WiFi network whatever network is currently active; a null
            // NetworkInfo, which is returned for a type the device does not support, gives false.
            if(networkInfo != null){
                isAvailable =  networkInfo.isAvailable();
            }
        }
        return isAvailable;
    }

    /**
     * 手机网络是否可连接
     * @return
     */
    public static boolean isMobileAvailable(){

        Context context = ContextUtil.getContext();
        boolean isAvailable = false;
        // 验证context是否为空
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 连接方式包括：TYPE_MOBILE,TYPE_WIFI,TYPE_WIMAX, TYPE_ETHERNET,TYPE_BLUETOOTH
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Same check as isWifiAvailable, applied to the mobile network type.
            if(networkInfo != null){
                isAvailable =  networkInfo.isAvailable();
            }
        }
        return isAvailable;
    }

    /**
     * 是否已经连接到服务器
     * @return
     */
    public static boolean isConnectedToServer() {
        Log.d("ConnectionDetector","isConnectedToServer start");
        // The address is fixed here rather than taken from hostPorts, and it is passed through
        // ServerConfig.url before the connection is opened.
        String HttpUrl = "http://res.service.example:9089/UpLoadWebService.asmx";
        HttpURLConnection connection = null;
        boolean isConnected = false;
        try {
            connection = (HttpURLConnection) new URL(ServerConfig.url(HttpUrl)).openConnection();
            connection.setAllowUserInteraction(true);//允许用户交互
            connection.setRequestMethod("GET");//设置请求方式为GET
            // Only the connect step is limited to five seconds; no read timeout is set, so
            // getResponseCode can wait longer on a server that accepts but answers slowly.
            connection.setConnectTimeout(5000);//设置超时时间为5000ms
            connection.setRequestProperty("User-Agent", "NetFox");//设置客户端名字为NetFox
            connection.setRequestProperty("Connection", "Keep-Alive");//和服务器保持连接状态
            connection.connect();
            int responseCode = connection.getResponseCode();
            // 200, 206 and 404 all count as connected, since any of them shows that the server
            // answered; a 500, for example, leaves isConnected false.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                isConnected = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Each exception path returns false, and the finally block still runs before the
            // method returns.
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally{
            connection.disconnect();//关闭连接
        }
        Log.d("ConnectionDetector","isConnectedToServer end");
        return isConnected;
    }

    /**
     * 网络状态
     * @return -1:无网络；0:手机网络(2G、3G、4G);1:WiFi
     */
    public static int getNetworkStatus() {
        // Starts at NOT_CONNECTED, which is also the result for a connected network of any type
        // other than mobile or WiFi, because the switch has no default.
        int netType = NOT_CONNECTED;
        // Needs ContextUtil to be set; a null context throws here, unlike getNetworkType, which
        // catches the failure.
        ConnectivityManager connectMgr = (ConnectivityManager) ContextUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if(info != null && info.isConnected()){
            switch(info.getType()){
            case ConnectivityManager.TYPE_MOBILE:
                netType = TYPE_MOBILE;
                break;

            case ConnectivityManager.TYPE_WIFI:
                netType = TYPE_WIFI;
                break;
            }
        }

        return netType;
    }


    /**
     * 检查数据中心
     *
     * @param mCheckNetworkHandler Handler对象
     */
    public static void checkDataServerAsync(final Handler mCheckNetworkHandler) {


        // Runs the socket probes off the calling thread because each can block while connecting;
        // the result comes back only through the Handler.
        new Thread() {
            public void run() {
                Message msg = new Message();
                Bundle data = new Bundle();

                //先检测资源服务器
                boolean isResvReachable = isHostReachable(hostPorts.get(HOST_RESV2));
                //如果资源服务器可以连接，检测数据服务器
                if(!isResvReachable){
                    // With a null handler the probe still runs, but its result is dropped.
                    if (null != mCheckNetworkHandler) {
                        data.putBoolean(KEY_RESULT, isResvReachable);
                        msg.what = MSG_FAILURE;
                        msg.setData(data);
                        mCheckNetworkHandler.sendMessage(msg);
                    }
                    // Returning here skips the data server probe whenever the resource server is
                    // down.
                    return;
                }

                boolean isDatvReachable = isHostReachable(hostPorts.get(HOST_DATV2));

                // isResvReachable is always true at this point, so the outcome depends only on the
                // data server.
                if(isResvReachable && isDatvReachable){
                    if (null != mCheckNetworkHandler) {
                        data.putBoolean(KEY_RESULT, true);
                        msg.what = MSG_SUCCESS;
                        msg.setData(data);
                        mCheckNetworkHandler.sendMessage(msg);
                    }
                }else{
                    if (null != mCheckNetworkHandler) {
                        data.putBoolean(KEY_RESULT, false);
                        msg.setData(data);
                        msg.what = MSG_FAILURE;
                        mCheckNetworkHandler.sendMessage(msg);
                    }
                }
                return;
            }
        }.start();

    }
    /**
     * Blocking form of the data-server check; unlike checkDataServerAsync, it probes both hosts
     * even when the first one fails.
     */
    public static boolean areDataServersReachable(){
        boolean isResvReachable = isHostReachable(hostPorts.get(HOST_RESV2));
        boolean isDatvReachable = isHostReachable(hostPorts.get(HOST_DATV2));

        return isResvReachable && isDatvReachable;
    }

    /**
     * 检查WsPortal服务器
     *
     * @param mCheckWsPortalHandler Handler对象
     */
    public static void checkWsPortalAsync(final Handler mCheckWsPortalHandler) {


        new Thread() {
            public void run() {
                Message msg = new Message();
                Bundle data = new Bundle();

                boolean isReachable = isHostReachable(hostPorts.get(HOST_WS_PORTAL));
                // KEY_RESULT carries the same boolean that chooses what, so a receiver can read
                // either one.
                data.putBoolean(KEY_RESULT, isReachable);
                msg.setData(data);
                //回调
                if(!isReachable){
                    if (null != mCheckWsPortalHandler) {
                        msg.what = MSG_FAILURE;
                        mCheckWsPortalHandler.sendMessage(msg);
                    }
                }else{
                    if (null != mCheckWsPortalHandler) {
                        msg.what = MSG_SUCCESS;
                        mCheckWsPortalHandler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }
    /**
     * Synchronous counterpart of checkWsPortalAsync; blocks for as long as the socket takes to
     * connect.
     */
    public static boolean  isWsPortalReachable(){

        return isHostReachable(hostPorts.get(HOST_WS_PORTAL));
    }

    /**
     * 检查WsService服务器
     *
     * @param mCheckWsServiceHandler Handler对象
     */
    public static void checkWsServiceAsync(final Handler mCheckWsServiceHandler) {


        new Thread() {
            public void run() {
                Message msg = new Message();
                Bundle data = new Bundle();

                // Same flow as checkWsPortalAsync, but probing the WS service entry.
                boolean isReachable = isHostReachable(hostPorts.get(HOST_WS_SERVICE));
                data.putBoolean(KEY_RESULT, isReachable);
                msg.setData(data);
                //回调
                if(!isReachable){
                    if (null != mCheckWsServiceHandler) {
                        msg.what = MSG_FAILURE;
                        mCheckWsServiceHandler.sendMessage(msg);
                    }
                }else{
                    if (null != mCheckWsServiceHandler) {
                        msg.what = MSG_SUCCESS;
                        mCheckWsServiceHandler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }
    /**
     * Synchronous counterpart of checkWsServiceAsync.
     */
    public static boolean  isWsServiceReachable(){

        return isHostReachable(hostPorts.get(HOST_WS_SERVICE));
    }

    /**
     * 检查数据中心详细
     *
     * @param mCheckNetworkHandler Handler对象
     */
    public static void checkDataServerDetailedAsync(final Handler mCheckNetworkHandler) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                Bundle data = new Bundle();

                //先检测资源服务器
                boolean isResvReachable = isHostReachable(hostPorts.get(HOST_RESV2));
                //如果资源服务器可以连接，检测数据服务器
                if(!isResvReachable){
                    if (null != mCheckNetworkHandler) {
                        data.putBoolean(KEY_RESULT, isResvReachable);
                        msg.what = MSG_FAILURE;
                        msg.setData(data);
                        mCheckNetworkHandler.sendMessage(msg);
                    }
                    return;
                }

                boolean isDatvReachable = isHostReachable(hostPorts.get(HOST_DATV2));
                // On this path the stored value equals isDatvReachable, because the early return
                // above has already handled an unreachable resource server.
                data.putBoolean(KEY_RESULT, isResvReachable && isDatvReachable);
                msg.setData(data);

                if(isResvReachable && isDatvReachable){
                    if (null != mCheckNetworkHandler) {
                        msg.what = MSG_SUCCESS;
                        mCheckNetworkHandler.sendMessage(msg);
                    }
                }else{
                    if (null != mCheckNetworkHandler) {
                        msg.what = MSG_FAILURE;
                        mCheckNetworkHandler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * 检查"主机:端口"是否可以连接
     *
     * @param host
     * @return boolean 服务器是否可用
     */
    private static boolean isHostReachable(String host){
        // Stays false unless a socket opened and the urgent byte went out; every exception, a
        // malformed entry included, ends in the catch and gives false.
        boolean result = false;
        Socket socket = null;
        try {
            if(host == null || host.isEmpty()){
                return result;
            }
            // An entry "h:9089" splits into h = "h" and port 9089; an entry with no colon makes
            // index 1 throw, and a non-numeric port makes parseInt throw, both caught as false.
            String[] hostPorts = host.split(":");
            String h = hostPorts[0];
            int port = Integer.parseInt(hostPorts[1]);

            // Port 0 is refused outright, and an empty host part, as in ":80", also returns false.
            if(h == null || h.isEmpty() || port == 0){
                return result;
            }

            // The constructor connects at once and sets no explicit timeout, so a host that never
            // answers blocks for the system's default connect timeout.
            socket = new Socket(h, port);
            // This timeout applies only to reads, and this method never reads.
            socket.setSoTimeout(1000);
            // Sends one byte of TCP urgent data; getting past this line without an exception is
            // what counts as reachable.
            socket.sendUrgentData(255);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // The socket is closed on both the success and the failure path; an error on close is
            // only printed and does not change the result.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 网络状态是否符合同步条件
     */
    public static boolean isNetworkPreferenceSatisfied(){
            // Reads KEY_DATA_SYNC_WIFI_ONLY with default true, so WiFi-only is in force until the
            // user turns it off.
            boolean wifiOnly =  PreferenceManager.getDefaultSharedPreferences(ContextUtil.getContext()).getBoolean(KEY_DATA_SYNC_WIFI_ONLY,true);
            // getNetworkStatus returns only TYPE_MOBILE, TYPE_WIFI or NOT_CONNECTED.
            int netType = getNetworkStatus();
            boolean isNetworkOK = false;
            // With wifiOnly true, only WiFi passes: mobile (0) gives false and WiFi (1) gives
            // true. With wifiOnly false, mobile or WiFi passes and only NOT_CONNECTED (-1) fails.
            if((wifiOnly && netType == TYPE_WIFI) ||
                    (!wifiOnly && netType != NOT_CONNECTED)){
                 isNetworkOK = true;
            }
            return  isNetworkOK;

    }
}
