package com.calvivik.m.utils.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvivik.m.AppContext;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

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
            String[] split = address.split(":");
            String host = split[0];
            int port = Integer.parseInt(split[1]);
            if (host == null || host.isEmpty() || port == 0) {
                return false;
            }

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

}
