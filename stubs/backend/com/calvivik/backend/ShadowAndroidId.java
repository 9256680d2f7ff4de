package com.calvivik.backend;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * Robolectric shadow of Settings.Secure (registered in robolectric.properties): as on a device,
 * ANDROID_ID has a value (Robolectric leaves it null). The engine's files are encrypted and named with
 * it (data.middle.EBTGetAdviceInfo.getUid). Everything else is Robolectric's own Settings.Secure shadow.
 */
@Implements(Settings.Secure.class)
public class ShadowAndroidId extends ShadowSettings.ShadowSecure {

    /**
     * Fixed on every run, where a real device has its own value.
     */
    static final String ANDROID_ID = "7d3f2a9c41b8e605";

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
    }
}
