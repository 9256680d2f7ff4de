/*
 * Builds ResponseError values for local failures with fixed codes: "-1" for request errors, "-101"
 * for null data and "-102" for no network. It can also turn a JSON error body into a
 * ResponseError. RetrofitSubscriber uses these builders to report every failure as a
 * ResponseError.
 */
package com.calvivik.m.proposal_v2.retrofit;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorGenerator {
    public static ResponseError createError(String code, String msg, String type) {
        ResponseError error = new ResponseError();
        error.code = code;
        error.message = msg;
        error.type = type;
        return error;
    }

    public static ResponseError requestError() {
        return createError("-1", "a request error happened", "requestError");
    }

    public static ResponseError requestError(String msg) {
        return createError("-1", msg, "requestError");
    }

    public static ResponseError nullDataError() {
        return createError("-101", "null data returned", "NullDataError");
    }

    public static ResponseError networkError() {
        return createError("-102", "no network connected", "NetworkError");
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object. Missing keys
     * become empty strings because optString is used, so {"code":"5"} gives code "5", message ""
     * and type "".
     */
    public static ResponseError parseErrorJson(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject object = new JSONObject(msg);
                String code = object.optString("code");
                String message = object.optString("message");
                String type = object.optString("type");
                return createError(code, message, type);
            } catch (JSONException e) {
                // not a JSON error body
            }
        }
        // Null means no error could be parsed, and the caller must handle it.
        return null;
    }
}
