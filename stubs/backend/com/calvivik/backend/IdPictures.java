package com.calvivik.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.Backend.ok;

/**
 * Stand-in for the ID-card picture service that a web page names to the bridge (uploadImgOcr, EBTAPI
 * uploadIDPic @Url; here POST /ocr/idcard): it keeps the uploaded picture by id and side and answers
 * {"data":{"id","side","fileName"}}. It recognises nothing (no package here reads ID cards), so the
 * answer holds no card fields. Not the real service.
 */
public final class IdPictures implements Backend.Area {

    private final Map<Long, Call.Part> pictures = new ConcurrentHashMap<>();

    /** For tests: the picture kept under that id. */
    public Call.Part picture(long id) {
        return pictures.get(id);
    }

    @Override
    public void register(Backend b) {
        b.post("ocr/idcard", c -> {
            c.user();
            for (Call.Part p : c.parts()) {
                if (p.fileName != null) {
                    long id = c.backend.nextId();
                    pictures.put(id, p);
                    return ok(obj("id", id, "side", c.param("side"), "fileName", p.fileName));
                }
            }
            throw fail("400", "没有上传的图片");
        });
    }
}
