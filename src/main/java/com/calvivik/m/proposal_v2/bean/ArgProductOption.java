/*
 * Serializable argument for the calculator page: who the product is for and the product's current
 * options, which createOptionsJson turns into the same JSON shape the page returns.
 */
package com.calvivik.m.proposal_v2.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 产品计算器页面参数：被保人（或投保人）信息与当前选项
 */
public class ArgProductOption implements Serializable {
    public String productId;
    public String productName;
    public String age;
    public String sex;
    public String profession;
    public String birthday;
    public boolean isExemptRisk;

    public InsuranceOption coverage;
    public InsuranceOption premium;
    public InsuranceOption coveragePeriod;
    public InsuranceOption paymentPeriod;
    public List<InsuranceOption> extraOptions;

    /**
     * 当前选项，格式同计算器返回值：{"options":[{"fieldName","displayName","value"}...]}
     */
    public String createOptionsJson() {
        // Order is coverage, premium, coverage period, payment period, then extras, with null
        // options skipped: if only coverage and premium are set and extras hold X, the array has
        // three entries in that order.
        JSONArray array = new JSONArray();
        put(array, coverage);
        put(array, premium);
        put(array, coveragePeriod);
        put(array, paymentPeriod);
        if (extraOptions != null) {
            for (InsuranceOption option : extraOptions) {
                put(array, option);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("options", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static void put(JSONArray array, InsuranceOption option) {
        if (option == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // In org.json, putting a null value removes the key, so an option whose displayName or
            // value is null is written without that field.
            json.put("fieldName", option.fieldName);
            json.put("displayName", option.displayName);
            json.put("value", option.value);
            array.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
