/*
 * Public string fields that describe the device and the app version, with no logic.
 */
package com.calvivik.m.data.rxModel.apibean;

public class DeviceIdParam {
public String deviceId;
public String macAddress;
public String appOs;
public String appVersion;

    public String androidId;
}
