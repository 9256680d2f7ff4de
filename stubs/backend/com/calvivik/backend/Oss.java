package com.calvivik.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Aliyun OSS bucket(s) that attachments, portraits and voice notes go to, as the OSS
 * Android SDK 2.9.5 calls them: PutObject, GetObject, HeadObject, DeleteObject. Not the real service.
 * With an IP endpoint the SDK leaves the bucket out of the URL (it is only in the signature), so the
 * objects are kept by key: /KEY. Signatures are not checked.
 */
public final class Oss implements Backend.Area {

    private static final class Obj {
        final byte[] data;
        final String contentType;
        final String etag;
        final long modified = System.currentTimeMillis();

        Obj(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
            this.etag = md5(data);
        }
    }

    private final Map<String, Obj> objects = new ConcurrentHashMap<>();

    /** For tests: the object's bytes, or null. */
    public byte[] object(String key) {
        Obj o = objects.get(trim(key));
        return o == null ? null : o.data;
    }

    /** An object as if the app (or another device) had put it; null data removes it. */
    public void put(String key, byte[] data) {
        if (data == null) {
            objects.remove(trim(key));
            return;
        }
        objects.put(trim(key), new Obj(data, null));
    }

    @Override
    public void register(Backend b) {
        b.oss = this::handle;
    }

    private Object handle(Call c) {
        String key = trim(c.path);
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        Backend.Reply r;
        Obj o = objects.get(key);
        switch (c.method) {
            case "PUT":
                // Only the bytes and Content-Type are kept; OSS also keeps x-oss-meta-* headers
                // and returns them on GET and HEAD.
                o = new Obj(c.body, c.header("Content-Type"));
                objects.put(key, o);
                r = new Backend.Reply(200, null, null).header("ETag", "\"" + o.etag + "\"");
                break;
            case "GET":
            case "HEAD":
                if (o == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.", requestId);
                }
                // Range and If-None-Match are ignored here, so the whole object always comes with
                // 200; OSS answers them with 206 and 304.
                r = new Backend.Reply(200, o.contentType, o.data)
                        .header("ETag", "\"" + o.etag + "\"")
                        .header("Last-Modified", httpDate(o.modified))
                        .header("x-oss-object-type", "Normal");
                break;
            case "DELETE":
                objects.remove(key);
                r = new Backend.Reply(204, null, null);
                break;
            default:
                return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId);
        }
        return r.header("x-oss-request-id", requestId).header("Date", httpDate(System.currentTimeMillis()))
                .header("Server", "AliyunOSS");
    }

    private static Backend.Reply error(int status, String code, String message, String requestId) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return new Backend.Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .header("x-oss-request-id", requestId);
    }

    private static String trim(String key) {
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key;
    }

    private static String httpDate(long t) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(t));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
