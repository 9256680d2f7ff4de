/*
 * Builds OkHttp JSON request bodies for creating and updating policies and for policy attachment
 * lists. Each public builder fills an org.json JSONObject through putString, which writes null
 * values as empty strings and swallows JSONException. The builder then passes the text to
 * toJsonBody, which tags it with getJsonMediaType. Null input returns null instead of a body, and
 * attachment entries with no url or no id are skipped.
 */
package com.calvivik.m.customer.net.remote;

import android.text.TextUtils;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.PolicyBean;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBodies {

    /**
     * The text is wrapped as is, so the caller must pass well-formed JSON because nothing here
     * checks it.
     */
    public static RequestBody toJsonBody(String jsonString) {
        return RequestBody.create(MediaType.parse(getJsonMediaType()), jsonString);
    }

    /**
     * A null object is ignored. org.json's put removes a key whose value is null, so mapping null
     * to an empty string keeps every written key in the payload.
     */
    private static void putString(JSONObject object, String key, String value) {
        if (object != null) {
            try {
                object.put(key, nullToEmpty(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never returns null: a null or empty list gives an empty array. Null entries and entries with
     * an empty url are skipped, so three attachments where one has no url produce a two-element
     * array.
     */
    private static JSONArray buildAttachmentArray(List<Attachment> attachments) {
        JSONArray jsonArray = new JSONArray();
        if (attachments == null || (attachments != null && attachments.size() == 0)) {
            // 无附件时返回空数组
        } else {
            for (Attachment attachment : attachments) {
                if (attachment == null || TextUtils.isEmpty(attachment.getUrl())) {
                    continue;
                }
                JSONObject object = new JSONObject();
                putString(object, "attachmentName", attachment.getName());
                putString(object, "attachmentPath", attachment.getUrl());
                jsonArray.put(object);
            }
        }

        return jsonArray;
    }

    /**
     * 构建保单附件请求体，列表为 null 时返回 null
     */
    public static RequestBody buildAttachmentsBody(List<Attachment> attachments) {
        // Unlike null, an empty list still yields a body whose listPolicyAttachment is an empty
        // array.
        if (attachments == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = buildAttachmentArray(attachments);
            if (jsonArray != null) {
                object.put("listPolicyAttachment", jsonArray);
            }

            return toJsonBody(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 构建保单附件 id 请求体，列表为 null 时返回 null
     */
    public static RequestBody buildAttachmentIdsBody(List<Attachment> attachments) {
        if (attachments == null) {
            return null;
        }

        try {
            JSONObject object = new JSONObject();
            JSONArray idArray = new JSONArray();
            // Only ids are sent. Null entries and entries with an empty id are dropped, so the
            // array can be shorter than the list.
            for (Attachment attachment : attachments) {
                if (attachment == null || TextUtils.isEmpty(attachment.getId())) {
                    continue;
                }
                JSONObject idObject = new JSONObject();
                putString(idObject, "id", attachment.getId());
                idArray.put(idObject);
            }
            object.put("listPolicyAttachment", idArray);
            return toJsonBody(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null policy returns null. Brand and insurance keys are written only when company or risk
     * is set and are absent otherwise. The other string keys are always present and hold empty
     * strings when their source is null.
     */
    public static RequestBody createPolicyBody(PolicyBean policy) {
        if (policy == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        putString(object, "customerUUId", policy.getCustomerId());
        if (policy.getCompany() != null) {
            putString(object, "brandId", policy.getCompany().getId());
            putString(object, "brandName", policy.getCompany().getName());
        }
        if (policy.getRisk() != null) {
            putString(object, "insuranceCode", policy.getRisk().getId());
            putString(object, "insuranceName", policy.getRisk().getName());
        }

        putString(object, "effectDateTime", policy.getEffectDate());// 生效日期
        // Formats with the US locale and then removes commas. With comma grouping, 12345.678
        // gives "12,345.678" and then "12345.678". The default format keeps at most three
        // decimals.
        putString(object, "premium", NumberFormat.getInstance(Locale.US).format(policy.getPermium()).replace(",", ""));
        putString(object, "applicationNo", policy.getInsureNo());// 投保单号
        putString(object, "policyNumber", policy.getPolicyNo());// 保单号
        // The code is turned into text by string concatenation, so it is sent as a JSON string
        // rather than a number.
        putString(object, "payPeriod", policy.getPayPeriodCode() + "");// 交费类型

        try {
            // Attachments travel in the same create request as the policy fields. If put throws,
            // the exception is logged and the body is still sent without the array.
            JSONArray jsonArray = buildAttachmentArray(policy.getAttachments());
            if (jsonArray != null) {
                object.put("listPolicyAttachment", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the complete payload, attachment names and paths included.
        LogUtils.i("->创建保单参数： " + object.toString());
        return toJsonBody(object.toString());
    }

    /**
     * Differs from createPolicyBody: it adds the policy uuid and sends no attachments. It also
     * formats premium by plain concatenation instead of NumberFormat, so the two builders can send
     * the same amount as different text.
     */
    public static RequestBody updatePolicyBody(PolicyBean policy) {
        if (policy == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        putString(object, "uuid", policy.getPolicyId());
        putString(object, "customerUUId", policy.getCustomerId());
        if (policy.getCompany() != null) {
            putString(object, "brandId", policy.getCompany().getId());
            putString(object, "brandName", policy.getCompany().getName());
        }
        if (policy.getRisk() != null) {
            putString(object, "insuranceCode", policy.getRisk().getId());
            putString(object, "insuranceName", policy.getRisk().getName());
        }

        putString(object, "effectDateTime", policy.getEffectDate());// 生效日期
        putString(object, "premium", policy.getPermium() + "");
        putString(object, "applicationNo", policy.getInsureNo());// 投保单号
        putString(object, "policyNumber", policy.getPolicyNo());// 保单号
        putString(object, "payPeriod", policy.getPayPeriodCode() + "");// 交费类型
        return toJsonBody(object.toString());
    }

    private static String nullToEmpty(String originValue) {
        return originValue == null ? "" : originValue;
    }

    /**
     * Media type attached to every body built in this class.
     */
    public static String getJsonMediaType() {
        return "application/json;utf-8";
    }
}
