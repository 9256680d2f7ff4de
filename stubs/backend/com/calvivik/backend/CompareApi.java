package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static com.calvivik.backend.Accounts.str;
import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the product-compare report service (REST c/mkc, c/list, c/del, form fields): each
 * agent's compare reports (ProductCompareBean), kept in memory. Not the real service.
 */
public final class CompareApi implements Backend.Area {

    private final AtomicLong ids = new AtomicLong(7000);
    private final Map<String, List<JsonObject>> reports = new ConcurrentHashMap<>();

    /** A compare report of an agent (agentId = userId as the app sends it), as c/mkc makes one. */
    public JsonObject report(String agentId, String compareName, String... productNames) {
        String pickNum = String.valueOf(ids.incrementAndGet());
        JsonObject r = obj("compareName", compareName, "productNames", productNames, "thumbnail", "",
                "CreateTime", String.format("%tF %<tT", System.currentTimeMillis()),
                "reportURL", Backend.url() + "/c/view/" + pickNum, "pickNum", pickNum, "longtime", System.currentTimeMillis());
        reports.computeIfAbsent(agentId, k -> new CopyOnWriteArrayList<>()).add(r);
        return r;
    }

    @Override
    public void register(Backend b) {
        b.post("c/list", c -> {
            List<JsonObject> list = reports.get(c.form().get("aid"));
            return list == null ? new JsonArray() : list;
        });
        b.post("c/del", c -> {
            List<JsonObject> list = reports.get(c.form().get("aid"));
            String picks = c.form().get("picks");
            int n = 0;
            if (list != null && picks != null) {
                for (String p : picks.split(",")) {
                    n += list.removeIf(r -> p.trim().equals(str(r, "pickNum"))) ? 1 : 0;
                }
            }
            return obj("result", n > 0 ? 1 : 0, "deleteNum", n);
        });
        b.post("c/mkc", c -> {
            Account a = c.user();
            JsonObject data = Backend.parseOrNull(c.form().get("data")).getAsJsonObject();
            String[] names = Backend.GSON.fromJson(CustomerApi.arr(data, "productNames"), String[].class);
            JsonObject r = report(String.valueOf(a.userId), str(data, "compareName"), names);
            return obj("result", 1, "url", str(r, "reportURL"), "pickNum", str(r, "pickNum"));
        });
        b.get("c/view/{pickNum}", c -> {
            // the report's page (reportURL): its name and the products it compares
            for (List<JsonObject> list : reports.values()) {
                for (JsonObject r : list) {
                    if (c.param("pickNum").equals(str(r, "pickNum"))) {
                        return ProposalsApi.page("产品对比", str(r, "compareName"), String.join(" / ",
                                Backend.GSON.fromJson(r.get("productNames"), String[].class)), str(r, "CreateTime"));
                    }
                }
            }
            throw new Backend.Fault(404, "404", "报表不存在");
        });
    }
}
