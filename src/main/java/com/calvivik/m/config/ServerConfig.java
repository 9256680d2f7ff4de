package com.calvivik.m.config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where the app's servers are: the address that the code names, or, when the setting
 * {@value #SETTING} is given (a system property such as http://127.0.0.1:8080), that server instead.
 */
public final class ServerConfig {
    public static final String SETTING = "calvivik.server";
    private static final Pattern ORIGIN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");

    private ServerConfig() {
    }

    /** The given address, with its scheme, host and port replaced by the setting's when it is set. */
    public static String url(String given) {
        String server = System.getProperty(SETTING);
        if (given == null || server == null || server.isEmpty()) {
            return given;
        }
        Matcher m = ORIGIN.matcher(given);
        // An address with no scheme, such as a relative path, is returned unchanged.
        if (!m.find()) {
            return given;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + given.substring(m.end());
    }
}
