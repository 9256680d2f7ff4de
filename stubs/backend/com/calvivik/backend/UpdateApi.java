package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the app update service (SOAP GetEBTVersionInfo on CASServer.asmx) and the APK
 * downloads it names: the releases it knows, newest last (tests publish one with release()).
 * Not the real service.
 */
public final class UpdateApi implements Backend.Area {

    /** {versionCode, versionId, logs: [VersionLog], apk bytes}. */
    private final List<Object[]> releases = new CopyOnWriteArrayList<>();

    /** Publishes a release: the next GetEBTVersionInfo from an older version offers it. */
    public void release(int versionCode, String versionId, String description, byte[] apk) {
        releases.add(new Object[]{versionCode, versionId, description, apk});
    }

    @Override
    public void register(Backend b) {
        b.soap("GetEBTVersionInfo", c -> {
            int mine = Integer.parseInt(c.soapParams.getOrDefault("VersionCode", "0").trim());
            Object[] latest = releases.isEmpty() ? null : releases.get(releases.size() - 1);
            if (latest == null || (Integer) latest[0] <= mine) {
                return obj("IsLatestVersion", "true");
            }
            JsonArray logs = new JsonArray();
            for (Object[] r : releases) {
                if ((Integer) r[0] > mine) {
                    logs.add(obj("Module", "全部", "Category", "更新", "Description", r[2],
                            "ReleaseDate", String.format("%tF", System.currentTimeMillis()), "VersionID", r[1]));
                }
            }
            JsonObject out = obj("IsLatestVersion", "false", "LatestVersion", obj("VersionID", latest[1],
                    "VersionAddress", Backend.url() + "/apk/" + latest[0] + ".apk"));
            out.add("VersionLog", logs);
            return out;
        });
        b.get("apk/{file}", c -> {
            for (Object[] r : releases) {
                if ((r[0] + ".apk").equals(c.param("file"))) {
                    return new Backend.Reply(200, "application/vnd.android.package-archive", (byte[]) r[3]);
                }
            }
            throw new Backend.Fault(404, "404", "no such apk");
        });
    }
}
