package com.calvivik.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the server of the cloud course files that the web pages hand to the app's download
 * manager (nativeDL): GET cloud/media/{name} gives the file's bytes, a "Range: bytes=N-" request the
 * rest from N (206). Tests put files with media(name, bytes), which gives the file's address.
 * Not the real service.
 */
public final class CloudApi implements Backend.Area {

    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    /** Stores a file and returns the address the web page would hand out for it. */
    public String media(String name, byte[] data) {
        media.put(name, data);
        return Backend.url() + "/cloud/media/" + name;
    }

    @Override
    public void register(Backend b) {
        b.get("cloud/media/{name}", c -> {
            byte[] data = media.get(c.param("name"));
            if (data == null) {
                throw new Backend.Fault(404, "404", "文件不存在");
            }
            String range = c.header("Range");
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                byte[] rest = java.util.Arrays.copyOfRange(data, Math.min(from, data.length), data.length);
                return new Backend.Reply(206, "application/octet-stream", rest)
                        .header("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            return new Backend.Reply(200, "application/octet-stream", data).header("Accept-Ranges", "bytes");
        });
    }
}
