/*
 * Receives a login's outcome, tagged with the platform name; success carries a map of user fields.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.model;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(String platform, HashMap<String, Object> data);

    void onError(String platform, String error);

    void onCancel(String platform);
}
