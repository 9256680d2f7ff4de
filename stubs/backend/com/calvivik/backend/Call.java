package com.calvivik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/** One request to the stand-in server (see Backend): what a handler reads. */
public final class Call {

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final Backend backend;
    public final String method;
    /** Decoded path from the host's root, e.g. /customer/12/baseinfo/get. */
    public final String path;
    public final String rawQuery;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final Headers headers;
    public final byte[] body;

    /** SOAP calls: the web method, its parameter elements, the header's leaf elements and the service's Parameters. */
    public String soapMethod;
    public final Map<String, String> soapArgs = new LinkedHashMap<>();
    public final Map<String, String> soapHeader = new LinkedHashMap<>();
    public final Map<String, String> soapParams = new LinkedHashMap<>();

    private Map<String, String> form;

    Call(Backend backend, String method, String target, Headers headers, byte[] body) {
        HttpUrl url = HttpUrl.parse("http://localhost" + target);
        this.backend = backend;
        this.method = method;
        this.path = "/" + String.join("/", url.pathSegments());
        this.rawQuery = url.encodedQuery();
        this.headers = headers;
        this.body = body;
        decodeInto(rawQuery, query);
    }

    public String header(String name) {
        return headers.get(name);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON (null when empty). */
    public JsonElement jsonTree() {
        return Backend.parseOrNull(bodyText());
    }

    /** The body as a JSON object (an empty one when there is none). */
    public JsonObject json() {
        JsonElement e = jsonTree();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public <T> T body(Class<T> type) {
        return Backend.GSON.fromJson(bodyText(), type);
    }

    /** application/x-www-form-urlencoded fields (@Field). */
    public Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            String ct = header("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                decodeInto(bodyText(), form);
            }
        }
        return form;
    }

    /** A path parameter, else a query parameter, else a form field, else a SOAP parameter; null if none. */
    public String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form().containsKey(name)) {
            return form().get(name);
        }
        return soapParams.get(name);
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long longParam(String name, long def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The parts of a multipart/form-data body (@Part). */
    public List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        String ct = header("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = ct.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            parts.add(new Part(name, fileName, type, data));
            pos = next;
        }
        return parts;
    }

    /** The account whose access token the request carries (header Token); 401 when none. */
    public Account user() {
        Account a = userOrNull();
        if (a == null) {
            throw new Backend.Fault(401, "401", "登录已失效，请重新登录");
        }
        return a;
    }

    public Account userOrNull() {
        Accounts accounts = backend.area(Accounts.class);
        Account a = accounts.byToken(header("Token"));
        return a != null ? a : accounts.byToken(header("Authorization"));
    }

    /** A request of the OSS SDK (signed "OSS ak:signature", or with x-oss- headers). */
    boolean isOss() {
        String auth = header("Authorization");
        if (auth != null && auth.startsWith("OSS ")) {
            return true;
        }
        for (String h : headers.names()) {
            if (h.toLowerCase().startsWith("x-oss-")) {
                return true;
            }
        }
        String ua = header("User-Agent");
        return ua != null && ua.contains("aliyun-sdk-android");
    }

    private static String attr(String line, String name) {
        int i = line.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = line.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 3;
        return line.substring(s, line.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void decodeInto(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
