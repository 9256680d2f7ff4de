/*
 * Contract for building the JSON text of product preview, share and notice requests and for
 * sending a finished request to a remote service. buildInsuredJson returns a JSONObject, the type
 * that buildProductJson takes as its insured argument, while the other build methods return JSON
 * text. sendRequest takes a built payload and returns the response text. ON and ON_DEFAULT are 1,
 * and OFF and OFF_DEFAULT are 0.
 */
package com.calvivik.m.wiki.service;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface ProductShareService{

    public static final int ON = 1;
    public static final int OFF = 0;
    public static final int ON_DEFAULT = 1;
    public static final int OFF_DEFAULT = 0;

    public String sendRequest(String str) throws EBTSoapHeaderException, IOException, Exception;

    public String buildSharePayload(String products, Customer customer, Proposal proposal);

    public String buildPreviewPayload(String name, String products);

    public String buildNoticePayload(String servername, String prouductId, String notice1,String notice2, String pushkey);

    public String buildProductJson(String productId, String localId, String productName, String order, JSONObject insured, JSONArray features) throws JSONException;

    public JSONObject buildInsuredJson(String name, String sex, String age, String birthday, String profession, String relation) throws JSONException;

}
