package com.calvivik.m.utils;

import com.calvivik.m.data.middle.EBTGetAdviceInfo;

/**
 * What identifies this install to the server (app/deviceId/create).
 */
public class DeviceUtil {

    public static String getAppOs() {
        // The OS version is prefixed with "Android ".
        return "Android " + EBTGetAdviceInfo.getOSVersion();
    }

    public static String getAppVersion() {
        return EBTGetAdviceInfo.getAppVersionName();
    }

    public static String getMacAddress() {
        return EBTGetAdviceInfo.getMacAddress();
    }

    public static String getAndroidId() {
        return EBTGetAdviceInfo.getAndroidId();
    }

    public static String getDeviceId() {
        return EBTGetAdviceInfo.getDeviceId();
    }

    /** The key this install's local files are encrypted with. */
    public static String getKey() {
        // The uid doubles as the file key, so a change in what getUid returns leaves files
        // encrypted earlier unreadable.
        return EBTGetAdviceInfo.getUid();
    }
}
