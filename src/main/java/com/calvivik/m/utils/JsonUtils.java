package com.calvivik.m.utils;

import com.google.gson.Gson;

/**
 * JSON text to beans (Gson, member names as the fields).
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        // A new Gson is built on every call. Null or empty text gives null.
        return new Gson().fromJson(json, clazz);
    }
}
