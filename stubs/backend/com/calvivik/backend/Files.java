package com.calvivik.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.Backend.ok;

/**
 * Stand-in for the file service (REST /file/upload, /file/{fileId}/delete and the download address it
 * hands out): uploaded files kept in memory by id, with the OSS bucket and path the app names. Not the
 * real service.
 */
public final class Files implements Backend.Area {

    /** One uploaded file. */
    public static final class StoredFile {
        public final long id;
        public final String fileName;
        public final String bucket;
        public final String path;
        public final byte[] data;

        StoredFile(long id, String fileName, String bucket, String path, byte[] data) {
            this.id = id;
            this.fileName = fileName;
            this.bucket = bucket;
            this.path = path;
            this.data = data;
        }
    }

    private final Map<Long, StoredFile> files = new ConcurrentHashMap<>();

    public StoredFile file(long id) {
        return files.get(id);
    }

    @Override
    public void register(Backend b) {
        b.post("file/upload", c -> {
            c.user();
            for (Call.Part p : c.parts()) {
                if (p.fileName != null) {
                    long id = c.backend.nextId();
                    files.put(id, new StoredFile(id, p.fileName, c.param("ossBucketName"), c.param("ossDiskPath"), p.data));
                    return ok(obj("id", id, "fileName", p.fileName, "downLoadUrl", Backend.url() + "/file/" + id + "/download"));
                }
            }
            throw fail("400", "没有上传的文件");
        });
        b.get("file/{fileId}/download", c -> {
            StoredFile f = files.get(c.longParam("fileId", -1));
            if (f == null) {
                throw new Backend.Fault(404, "404", "文件不存在");
            }
            return f.data;
        });
        b.post("file/{fileId}/delete", c -> {
            c.user();
            return ok(obj("isSuccess", files.remove(c.longParam("fileId", -1)) != null));
        });
    }
}
