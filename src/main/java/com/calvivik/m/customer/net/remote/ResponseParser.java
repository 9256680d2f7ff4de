/*
 * Parses raw response strings with org.json into the app's entity and json types. Success is
 * decided only by whether a top-level "error" key is absent; parseError reads that key when it is
 * present. Each data parser reads the top-level "data" member and fills beans with optString,
 * optInt and optDouble. Missing fields therefore become empty strings, zero or NaN. Parsers return
 * null when a required member is missing or the text is not JSON, because JSONException is caught
 * and logged.
 */
package com.calvivik.m.customer.net.remote;

import android.util.Log;

import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAttachJson;
import com.calvivik.m.jpush.PushTokenResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Null, empty or unparsable text counts as failure. Any top-level "error" key counts as
     * failure, even one holding JSON null or an empty object; a response such as {"data":{}}
     * counts as success.
     */
    public static boolean isSuccess(String response) {
        if (response == null || "".equals(response)) {
            return false;
        }
        boolean errorField = false;
        try {
            JSONObject json = new JSONObject(response);
            errorField = json.has("error");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return !errorField;
    }

    /**
     * Returns null when the text is not JSON or has no "error" object. A missing code, message or
     * type becomes an empty string.
     */
    public static ErrorJson parseError(String response) {
        try {
            JSONObject errorObject = new JSONObject(response).getJSONObject("error");
            ErrorJson error = new ErrorJson();
            error.code = errorObject.optString("code");
            error.message = errorObject.optString("message");
            error.type = errorObject.optString("type");
            return error;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both "data" and its "listPolicyAttachment" array are required, and either one missing gives
     * null rather than an empty result. Name and url are set only when their keys exist, so absent
     * keys leave the Attachment defaults untouched, unlike parsePolicyList, which always sets
     * them.
     */
    public static PolicyAttachJson parsePolicyAttach(String response) {
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            PolicyAttachJson result = new PolicyAttachJson();
            result.policyId = data.optString("policyId");
            List<Attachment> attachments = new ArrayList<Attachment>();
            JSONArray array = data.getJSONArray("listPolicyAttachment");
            for (int i = 0; i < array.length(); i++) {
                JSONObject attach = array.getJSONObject(i);

                Attachment bean = new Attachment();
                bean.setId(attach.optString("id"));
                if (attach.has("attachmentName")) {
                    bean.setName(attach.optString("attachmentName"));
                }
                if (attach.has("attachmentPath")) {
                    bean.setUrl(attach.optString("attachmentPath"));
                }

                attachments.add(bean);
            }
            result.attachmentList = attachments;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string when data exists without policyId, and null when data is missing or
     * the text is not JSON.
     */
    public static String parsePolicyId(String response) {
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            return data.optString("policyId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing or non-array "data" returns null, while an empty array returns an empty list. An
     * element that is not an object throws inside the loop and discards the whole list, so the
     * method returns null.
     */
    public static List<PolicyBean> parsePolicyList(String response) {
        Log.i("Policy", "->请求返回： " + response);
        try {
            JSONArray policies = new JSONObject(response).optJSONArray("data");

            if (policies == null) {
                return null;
            }

            List<PolicyBean> result = new ArrayList<>();
            int size = policies.length();
            for (int i = 0; i < size; i++) {
                JSONObject policy = policies.getJSONObject(i);
                if (policy == null) {
                    continue;
                }

                PolicyBean bean = new PolicyBean();
                bean.setPolicyId(policy.optString("uuid"));
                bean.setPolicyNo(policy.optString("policyNumber"));
                bean.setCustomerId(policy.optString("customerUUId"));
                bean.setInsureNo(policy.optString("applicationNo"));
                // optDouble yields NaN when premium or coverage is absent or not numeric. optInt
                // yields 0 for missing payPeriod, policyStatus and policyErpFlag.
                bean.setPermium(policy.optDouble("premium"));
                bean.setCoverage(policy.optDouble("coverage"));
                bean.setPayPeriodByCode(policy.optInt("payPeriod"));
                bean.setEffectDate(policy.optString("effectDateTime"));

                bean.setAcceptDate(policy.optString("receiveDate"));
                bean.setReceiptDate(policy.optString("receiptDate"));
                bean.setPolicyStatus(policy.optInt("policyStatus"), policy.optString("policyStatusValue"));

                bean.setPolicyErpFlag(policy.optInt("policyErpFlag"));
                bean.setPolicyErpId(policy.optString("policyErpId"));

                // The single brandName field fills both the company's name and its short name.
                // insuranceName does the same for the risk.
                CompanyBean company = new CompanyBean();
                company.setId(policy.optString("brandId"));
                company.setShortName(policy.optString("brandName"));
                company.setName(policy.optString("brandName"));
                company.setLogoUrl(policy.optString("logoUrl"));
                bean.setCompany(company);

                RiskBean risk = new RiskBean();
                risk.setId(policy.optString("insuranceCode"));
                risk.setShortName(policy.optString("insuranceName"));
                risk.setName(policy.optString("insuranceName"));
                bean.setRisk(risk);

                List<Attachment> attachments = new ArrayList<>();
                // A missing attachment array gives an empty list, never null, so every returned
                // bean has a non-null attachment list.
                JSONArray attachmentA = policy.optJSONArray("listPolicyAttachment");
                if (attachmentA != null) {
                    for (int j = 0; j < attachmentA.length(); j++) {
                        JSONObject attachmentO = attachmentA.getJSONObject(j);
                        Attachment attachment = new Attachment();
                        attachment.setId(attachmentO.optString("id"));
                        attachment.setName(attachmentO.optString("attachmentName"));
                        attachment.setUrl(attachmentO.optString("attachmentPath"));

                        attachments.add(attachment);
                    }
                }
                bean.setAttachments(attachments);

                result.add(bean);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parsePolicyList, a missing data array ends in the exception path and returns null.
     * Company fields come from other keys than in policy entries: name, shortName and minLogo
     * instead of brandName and logoUrl.
     */
    public static List<CompanyBean> parseCompanyList(String response) {
        try {
            JSONArray array = new JSONObject(response).getJSONArray("data");
            List<CompanyBean> companies = new ArrayList<>();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = array.getJSONObject(i);
                CompanyBean bean = new CompanyBean();
                bean.setId(json.optString("brandId"));
                bean.setName(json.optString("name"));
                bean.setShortName(json.optString("shortName"));
                bean.setLogoUrl(json.optString("minLogo"));

                companies.add(bean);
            }
            return companies;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads pushToken and agentId from data. Absent keys give empty strings, and absent data gives
     * null.
     */
    public static PushTokenResult parsePushToken(String response) {
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");

            PushTokenResult result = new PushTokenResult();
            result.pushToken = data.optString("pushToken");
            result.agentId = data.optString("agentId");

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
