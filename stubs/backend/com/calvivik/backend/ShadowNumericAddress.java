package com.calvivik.backend;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Robolectric shadow of libcore.net.InetAddressUtils (registered in robolectric.properties): as on a
 * device, only an address literal is numeric. Robolectric's own shadow resolves host names, so the
 * OSS SDK would take "localhost" (the stand-in server's host) for an IP and fail on a null Host header.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("[0-9.]+") || address.contains(":"))) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
