package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the legacy customer sync (SOAP on CASServer.asmx, RequestDeviceServiceWithLogInfo:
 * QuerySeqNum, DownLoadCustomerData, UpLoadCustomerData; called by m/sync). Not the real service.
 * Per account it keeps a sequence number and the synced rows of each customer table (by uuid), each
 * with the sequence number of its last change; a deleted row stays as {uuid, ChangeStatus:3}.
 * Upload: rows with ChangeStatus 3 are deleted, others stored with ChangeStatus 0; the sequence
 * number goes up by one. Download: every row changed after the client's sequence number.
 */
public final class CustomerSyncApi implements Backend.Area {

    private static final class Store {
        int seqNum;
        /** table -> uuid -> row; the row's "_seq" is the sequence number of its last change */
        final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    }

    private final Map<Long, Store> stores = new ConcurrentHashMap<>();

    /** For tests: the row the server holds, or null. */
    public synchronized JsonObject row(long accountId, String table, String uuid) {
        Map<String, JsonObject> rows = store(accountId).tables.get(table);
        return rows == null ? null : rows.get(uuid);
    }

    /** For tests: a change made on another device (a row with ChangeStatus 0, or 3 to delete it). */
    public synchronized void change(long accountId, String table, JsonObject row) {
        Store s = store(accountId);
        s.seqNum++;
        put(s, table, row);
    }

    /** For tests: the server lost this account's synced data (its sequence number starts again at 0). */
    public synchronized void forget(long accountId) {
        stores.remove(accountId);
    }

    public synchronized int seqNum(long accountId) {
        return store(accountId).seqNum;
    }

    private Store store(long accountId) {
        return stores.computeIfAbsent(accountId, k -> new Store());
    }

    private static void put(Store s, String table, JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.remove("id");
        int status = copy.has("ChangeStatus") && !copy.get("ChangeStatus").isJsonNull() ? copy.get("ChangeStatus").getAsInt() : 0;
        if (status == 3) {
            copy = obj("uuid", row.get("uuid").getAsString(), "ChangeStatus", 3);
        } else {
            copy.addProperty("ChangeStatus", 0);
        }
        copy.addProperty("_seq", s.seqNum);
        s.tables.computeIfAbsent(table, k -> new LinkedHashMap<>()).put(row.get("uuid").getAsString(), copy);
    }

    private static long account(Call c) {
        String id = c.soapParams.get("AccountID");
        if (id == null || id.trim().isEmpty()) {
            throw new Backend.Fault(500, "500", "AccountID missing");
        }
        return Long.parseLong(id.trim());
    }

    @Override
    public void register(Backend b) {
        b.soap("QuerySeqNum", c -> {
            synchronized (this) {
                return obj("SeqNum", store(account(c)).seqNum);
            }
        });
        b.soap("DownLoadCustomerData", c -> {
            synchronized (this) {
                Store s = store(account(c));
                int since = Integer.parseInt(c.soapParams.getOrDefault("SeqNum", "0").trim());
                JsonObject data = new JsonObject();
                for (Map.Entry<String, Map<String, JsonObject>> t : s.tables.entrySet()) {
                    JsonArray rows = new JsonArray();
                    for (JsonObject row : t.getValue().values()) {
                        if (row.get("_seq").getAsInt() > since) {
                            JsonObject out = row.deepCopy();
                            out.remove("_seq");
                            rows.add(out);
                        }
                    }
                    data.add(t.getKey(), rows);
                }
                return obj("Data", data, "SeqNum", s.seqNum);
            }
        });
        b.soap("UpLoadCustomerData", c -> {
            synchronized (this) {
                Store s = store(account(c));
                int clientSeq = Integer.parseInt(c.soapParams.getOrDefault("SeqNum", "-1").trim());
                if (clientSeq != s.seqNum) {
                    // the client must download the newer changes first
                    return obj("Result", "False", "SeqNum", s.seqNum, "ServerTime", now());
                }
                s.seqNum++;
                for (Map.Entry<String, String> p : c.soapParams.entrySet()) {
                    if ("SeqNum".equals(p.getKey()) || "AccountID".equals(p.getKey())) {
                        continue;
                    }
                    JsonElement rows = JsonParser.parseString(p.getValue());
                    if (rows.isJsonArray()) {
                        for (JsonElement row : rows.getAsJsonArray()) {
                            put(s, p.getKey(), row.getAsJsonObject());
                        }
                    }
                }
                return obj("Result", "True", "SeqNum", s.seqNum, "ServerTime", now());
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
