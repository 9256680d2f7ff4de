/*
 * Public string fields for a login that carries account, card, device and app details. The names
 * keep their mixed capitals, and a field-name-based serializer writes them unchanged.
 */
package com.calvivik.m.data.rxModel.apibean;

public class ThirtyLoginParam {
    public String UserName;
    public String CreateBy;
    public String CardName;
    public String model;
    public String ReqestDevice;
    public String BindType;
    public String PortraitAddress;
    public String APKVersion;
    public String Mac;
    public String DeviceSN;
}
