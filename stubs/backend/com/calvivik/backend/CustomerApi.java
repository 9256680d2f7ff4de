package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.calvivik.backend.Accounts.str;
import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.Backend.ok;

/**
 * Stand-in for the customer service (REST customer/..., its notes, attachments, policies, dynamics
 * and phone calls): each agent's customers kept in memory as the app sends them (CustomerDetail,
 * CustomerNoteJson, CustomerAtta, the policy JSON of RequestBodies). Not the real service.
 */
public final class CustomerApi implements Backend.Area {

    /** Dynamics activeType: CustomerConstants.ActivityTypes. */
    static final int NEW_CUSTOMER = 0, NEW_POLICY = 1, EDIT_POLICY = 2, SEND_PROPOSAL = 3, READ_PROPOSAL = 4,
            NEW_NOTE = 5, EDIT_NOTE = 6, PHONE_CALL = 7;

    /** Everything kept per customer id; the owner is the detail's "ownerId". */
    private final Map<String, JsonObject> customers = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> notes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> attachments = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> policies = new ConcurrentHashMap<>();
    private final List<JsonObject> dynamics = new ArrayList<>();

    @Override
    public void register(Backend b) {
        b.get("customer/customerList/get", c -> {
            String tag = c.param("tag");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : mine(c.user())) {
                if (tag == null || tag.isEmpty() || tag.equals(str(d, "tag"))) {
                    list.add(simple(d));
                }
            }
            list.sort(Comparator.comparing(s -> str(s, "sortKeyString")));
            return Backend.page(list, c);
        });
        b.get("customer/active/customerList/get", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : mine(c.user())) {
                JsonObject last = lastDynamic(str(d, "customerId"));
                if (last != null) {
                    JsonObject s = simple(d);
                    s.add("activeType", last.get("activeType"));
                    s.add("activeTime", last.get("activeTime"));
                    list.add(s);
                }
            }
            list.sort((x, y) -> Long.compare(y.get("activeTime").getAsLong(), x.get("activeTime").getAsLong()));
            return ok(list);
        });
        b.get("customer/name/{customerName}/get", c -> {
            String name = c.param("customerName");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : mine(c.user())) {
                if (str(d, "name") != null && str(d, "name").contains(name)) {
                    list.add(simple(d));
                }
            }
            return ok(list);
        });
        b.post("customer/baseinfo/create", c -> ok(obj("customerId", create(c.user(), c.json()))));
        b.post("customer/baseinfo/batch/create", c -> {
            Account a = c.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.jsonTree().getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                out.add(obj("customerId", create(a, d), "importContact", str(d, "importContact")));
            }
            JsonObject data = new JsonObject();
            data.add("customerBatch", out);
            return ok(data);
        });
        b.get("customer/{customerId}/baseinfo/get", c -> ok(customer(c, c.param("customerId"))));
        b.put("customer/{customerId}/baseinfo/update", c -> {
            JsonObject d = customer(c, c.param("customerId"));
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                if (!e.getKey().equals("customerId")) {
                    d.add(e.getKey(), e.getValue());
                }
            }
            d.addProperty("lastActiveTime2", System.currentTimeMillis());
            return ok(obj("customerId", c.param("customerId")));
        });
        b.delete("customer/baseinfo/{customerId}/delete", c -> {
            delete(customer(c, c.param("customerId")));
            return ok(obj("customerId", c.param("customerId")));
        });
        b.delete("customer/baseinfo/batch/delete", c -> {
            // CustomerBatchDelete: {"customerBatchDelete": "[{\"customerId\":..},..]"} (or the list itself)
            JsonElement body = c.jsonTree();
            if (body != null && body.isJsonObject() && body.getAsJsonObject().has("customerBatchDelete")) {
                body = Backend.parseOrNull(str(body.getAsJsonObject(), "customerBatchDelete"));
            }
            List<String> ids = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray()) {
                String id = e.isJsonObject() ? str(e.getAsJsonObject(), "customerId") : e.getAsString();
                delete(customer(c, id));
                ids.add(id);
            }
            return ok(obj("customerBatchDelete", ids));
        });

        // notes (CustomerNoteJson) with their tapes (listCustomerNoteTape)
        b.post("customer/note/create", c -> {
            JsonObject n = c.json();
            JsonObject d = customer(c, str(n, "customerId"));
            String id = UUID.randomUUID().toString();
            n.addProperty("noteId", id);
            n.addProperty("createTime", System.currentTimeMillis());
            n.addProperty("lastActiveTime2", System.currentTimeMillis());
            tapes(n, id);
            notes.put(id, n);
            dynamic(d, NEW_NOTE, obj("noteId", id, "noteContent", str(n, "description")));
            return ok(n);
        });
        b.put("customer/note/update", c -> {
            JsonObject u = c.json();
            JsonObject n = note(c, str(u, "noteId"));
            for (Map.Entry<String, JsonElement> e : u.entrySet()) {
                if (!e.getKey().equals("noteId") && !e.getKey().equals("customerId") && !e.getKey().equals("createTime")) {
                    n.add(e.getKey(), e.getValue());
                }
            }
            n.addProperty("lastActiveTime2", System.currentTimeMillis());
            tapes(n, str(n, "noteId"));
            dynamic(customers.get(str(n, "customerId")), EDIT_NOTE, obj("noteId", str(n, "noteId"), "noteContent", str(n, "description")));
            return ok(n);
        });
        b.get("customer/note/{noteId}/get", c -> ok(note(c, c.param("noteId"))));
        b.delete("customer/note/{noteId}/delete", c -> ok(notes.remove(note(c, c.param("noteId")).get("noteId").getAsString())));
        b.delete("customer/note/{noteId}/tape/{tapeId}/delete", c -> {
            JsonObject n = note(c, c.param("noteId"));
            JsonArray kept = new JsonArray();
            for (JsonElement t : arr(n, "listCustomerNoteTape")) {
                if (!c.param("tapeId").equals(str(t.getAsJsonObject(), "serverId"))
                        && !c.param("tapeId").equals(str(t.getAsJsonObject(), "uuid"))) {
                    kept.add(t);
                }
            }
            n.add("listCustomerNoteTape", kept);
            return ok(n);
        });
        b.get("customer/{customerId}/noteList/get", c -> {
            String id = customerId(c, c.param("customerId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : notes.values()) {
                if (id.equals(str(n, "customerId"))) {
                    list.add(n);
                }
            }
            list.sort((x, y) -> Long.compare(y.get("createTime").getAsLong(), x.get("createTime").getAsLong()));
            return Backend.page(list, c);
        });
        b.post("customer/{customerId}/phoneCall/create", c -> {
            JsonObject p = c.json();
            dynamic(customer(c, c.param("customerId")), PHONE_CALL, obj("talkTime", str(p, "talkTime"), "phoneNo", str(p, "phoneNo")));
            return ok(obj("isSuccess", true));
        });
        b.get("customer/{customerId}/dynamicsList/get", c -> {
            String id = customerId(c, c.param("customerId"));
            List<JsonObject> list = new ArrayList<>();
            synchronized (dynamics) {
                for (JsonObject d : dynamics) {
                    if (id.equals(str(d, "customerId"))) {
                        list.add(0, d);
                    }
                }
            }
            return Backend.page(list, c);
        });

        // attachments (CustomerAtta; the file itself goes to the OSS bucket)
        b.post("customer/attachment/create", c -> {
            JsonObject a = c.json();
            customer(c, str(a, "customerId"));
            String id = UUID.randomUUID().toString();
            a.addProperty("attachmentId", id);
            a.addProperty("lastUpdateTime", System.currentTimeMillis());
            attachments.put(id, a);
            return ok(obj("attachmentId", id));
        });
        b.put("customer/attachment/{attachmentId}/update", c -> {
            JsonObject a = attachment(c, c.param("attachmentId"));
            a.addProperty("fileName", str(c.json(), "fileName"));
            a.addProperty("lastUpdateTime", System.currentTimeMillis());
            return ok(obj("attachmentId", c.param("attachmentId")));
        });
        b.delete("customer/attachment/{attachmentId}/delete", c -> {
            attachments.remove(str(attachment(c, c.param("attachmentId")), "attachmentId"));
            return ok(obj("attachmentId", c.param("attachmentId")));
        });
        b.get("customer/{customerId}/attachmentList/get", c -> {
            String id = customerId(c, c.param("customerId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : attachments.values()) {
                if (id.equals(str(a, "customerId"))) {
                    list.add(a);
                }
            }
            list.sort((x, y) -> Long.compare(y.get("lastUpdateTime").getAsLong(), x.get("lastUpdateTime").getAsLong()));
            JsonObject data = new JsonObject();
            data.add("listCustomerAttachment", Backend.GSON.toJsonTree(list));
            return ok(data);
        });

        // policies (the JSON of customer/net/remote/RequestBodies; read back by ResponseParser)
        b.get("customer/{customerId}/policyList/get", c -> {
            String id = customerId(c, c.param("customerId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : policies.values()) {
                if (id.equals(str(p, "customerUUId"))) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparing(p -> str(p, "updateDate")));
            return Backend.page(list, c);
        });
        b.post("customer/policy/create", c -> {
            JsonObject p = c.json();
            JsonObject d = customer(c, str(p, "customerUUId"));
            String id = UUID.randomUUID().toString();
            p.addProperty("uuid", id);
            p.addProperty("createdAt", System.currentTimeMillis());
            savePolicy(p);
            policies.put(id, p);
            d.addProperty("tag", 3);   // a policy holder: what customerList/get?tag=3 lists
            dynamic(d, NEW_POLICY, obj("policyId", id, "policyName", str(p, "insuranceName")));
            return ok(obj("policyId", id));
        });
        b.put("customer/policy/update", c -> {
            JsonObject u = c.json();
            JsonObject p = policy(c, str(u, "uuid"));
            for (Map.Entry<String, JsonElement> e : u.entrySet()) {
                if (!e.getKey().equals("customerUUId")) {
                    p.add(e.getKey(), e.getValue());
                }
            }
            savePolicy(p);
            dynamic(customers.get(str(p, "customerUUId")), EDIT_POLICY, obj("policyId", str(p, "uuid"), "policyName", str(p, "insuranceName")));
            return ok(obj("policyId", str(p, "uuid")));
        });
        b.delete("customer/policy/{policyId}/delete", c -> {
            policies.remove(str(policy(c, c.param("policyId")), "uuid"));
            return ok(obj("policyId", c.param("policyId")));
        });
        b.post("customer/policy/{policyId}/attachment/create", c -> {
            JsonObject p = policy(c, c.param("policyId"));
            JsonArray list = arr(p, "listPolicyAttachment");
            for (JsonElement e : arr(c.json(), "listPolicyAttachment")) {
                JsonObject a = e.getAsJsonObject();
                a.addProperty("id", UUID.randomUUID().toString());
                list.add(a);
            }
            p.add("listPolicyAttachment", list);
            return ok(obj("policyId", c.param("policyId"), "listPolicyAttachment", list));
        });
        b.delete("customer/policy/{policyId}/attachment/delete", c -> {
            JsonObject p = policy(c, c.param("policyId"));
            List<String> gone = new ArrayList<>();
            for (JsonElement e : arr(c.json(), "listPolicyAttachment")) {
                gone.add(str(e.getAsJsonObject(), "id"));
            }
            JsonArray kept = new JsonArray();
            for (JsonElement e : arr(p, "listPolicyAttachment")) {
                if (!gone.contains(str(e.getAsJsonObject(), "id"))) {
                    kept.add(e);
                }
            }
            p.add("listPolicyAttachment", kept);
            return ok(obj("policyId", c.param("policyId"), "listPolicyAttachment", kept));
        });
    }

    // ---- for other areas and tests -----------------------------------------------------------------

    /** The account's customers (CustomerDetail JSON). */
    public List<JsonObject> mine(Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : customers.values()) {
            if (d.get("ownerId").getAsLong() == a.userId) {
                list.add(d);
            }
        }
        return list;
    }

    /** The account's customers' policies (the JSON of RequestBodies, with uuid, createdAt). */
    public List<JsonObject> policiesOf(Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : policies.values()) {
            JsonObject d = customers.get(str(p, "customerUUId"));
            if (d != null && d.get("ownerId").getAsLong() == a.userId) {
                list.add(p);
            }
        }
        return list;
    }

    /** The dynamics of the account's customers. */
    public List<JsonObject> dynamicsOf(Account a) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (dynamics) {
            for (JsonObject d : dynamics) {
                JsonObject c = customers.get(str(d, "customerId"));
                if (c != null && c.get("ownerId").getAsLong() == a.userId) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    public JsonObject get(String customerId) {
        return customerId == null ? null : customers.get(customerId);
    }

    /** The customer's notes (CustomerNoteJson, with their tapes). */
    public List<JsonObject> notesOf(String customerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : notes.values()) {
            if (customerId.equals(str(n, "customerId"))) {
                list.add(n);
            }
        }
        return list;
    }

    /** The customer's attachments (CustomerAtta). */
    public List<JsonObject> attachmentsOf(String customerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : attachments.values()) {
            if (customerId.equals(str(a, "customerId"))) {
                list.add(a);
            }
        }
        return list;
    }

    /** Removes the customer, as customer/baseinfo/{id}/delete does (e.g. from another device). */
    public void remove(String customerId) {
        delete(customers.get(customerId));
    }

    /** A note as customer/note/create keeps it (CustomerNoteJson, no tapes); returns its id. */
    public String addNote(String customerId, String description) {
        String id = UUID.randomUUID().toString();
        notes.put(id, obj("noteId", id, "customerId", customerId, "description", description,
                "createTime", System.currentTimeMillis(), "lastActiveTime2", System.currentTimeMillis()));
        return id;
    }

    /** An attachment as customer/attachment/create keeps it (CustomerAtta); returns its id. */
    public String attach(String customerId, String fileName, String path) {
        String id = UUID.randomUUID().toString();
        attachments.put(id, obj("attachmentId", id, "customerId", customerId, "fileName", fileName, "path", path,
                "lastUpdateTime", System.currentTimeMillis()));
        return id;
    }

    /** A policy as customer/policy/create keeps it (the JSON of RequestBodies); returns its id. */
    public String addPolicy(String customerId, JsonObject p) {
        String id = UUID.randomUUID().toString();
        p.addProperty("customerUUId", customerId);
        p.addProperty("uuid", id);
        p.addProperty("createdAt", System.currentTimeMillis());
        savePolicy(p);
        policies.put(id, p);
        return id;
    }

    /** Adds a CustomerDetail for the account, as customer/baseinfo/create does; returns its id. */
    public String create(Account a, JsonObject d) {
        if (str(d, "name") == null || str(d, "name").trim().isEmpty()) {
            throw fail("2001", "客户姓名不能为空");
        }
        String id = UUID.randomUUID().toString();
        d.addProperty("customerId", id);
        d.addProperty("ownerId", a.userId);
        d.addProperty("lastActiveTime2", System.currentTimeMillis());
        customers.put(id, d);
        dynamic(d, NEW_CUSTOMER, obj("customerName", str(d, "name")));
        return id;
    }

    /** Records an event in the customer's dynamics (CustomerDynamicJson; activeJson is CustomerActiveJson). */
    public void dynamic(JsonObject customer, int type, JsonObject active) {
        if (customer == null) {
            return;
        }
        long now = System.currentTimeMillis();
        JsonObject d = obj("id", UUID.randomUUID().toString(), "customerId", str(customer, "customerId"),
                "activeTime", now, "activeType", type, "activeJson", active.toString(), "activeInteractFlag", 0);
        synchronized (dynamics) {
            dynamics.add(d);
        }
    }

    // ---- helpers -----------------------------------------------------------------------------------

    private JsonObject lastDynamic(String customerId) {
        JsonObject last = null;
        synchronized (dynamics) {
            for (JsonObject d : dynamics) {
                if (customerId.equals(str(d, "customerId"))) {
                    last = d;
                }
            }
        }
        return last;
    }

    /** CustomerSimple from a CustomerDetail. */
    private static JsonObject simple(JsonObject d) {
        String name = str(d, "name");
        char first = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        JsonObject s = obj("customerId", str(d, "customerId"), "name", name, "namePrefix", str(d, "namePrefix"),
                "portraitPath", str(d, "portraitPath"), "sortKeyString", name == null ? "" : name,
                "sortKeyChar", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        if (d.has("tag") && !d.get("tag").isJsonNull()) {
            s.add("tag", d.get("tag"));
        }
        if (d.has("sex") && !d.get("sex").isJsonNull()) {
            s.add("sex", d.get("sex"));
        }
        return s;
    }

    private void delete(JsonObject d) {
        String id = str(d, "customerId");
        customers.remove(id);
        notes.values().removeIf(n -> id.equals(str(n, "customerId")));
        attachments.values().removeIf(a -> id.equals(str(a, "customerId")));
        policies.values().removeIf(p -> id.equals(str(p, "customerUUId")));
    }

    private static void tapes(JsonObject n, String noteId) {
        for (JsonElement t : arr(n, "listCustomerNoteTape")) {
            JsonObject o = t.getAsJsonObject();
            o.addProperty("noteId", noteId);
            if (str(o, "serverId") == null || str(o, "serverId").isEmpty()) {
                o.addProperty("serverId", UUID.randomUUID().toString());
            }
        }
    }

    private static void savePolicy(JsonObject p) {
        p.addProperty("updateDate", String.format("%tF %<tT.%<tL", System.currentTimeMillis()));
        if (!p.has("policyStatus")) {
            p.addProperty("policyStatus", 0);
            p.addProperty("policyStatusValue", "有效");
        }
        if (!p.has("listPolicyAttachment")) {
            p.add("listPolicyAttachment", new JsonArray());
        }
        for (JsonElement e : arr(p, "listPolicyAttachment")) {
            if (str(e.getAsJsonObject(), "id") == null) {
                e.getAsJsonObject().addProperty("id", UUID.randomUUID().toString());
            }
        }
    }

    static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The caller's customer, or a 2002 error. */
    private JsonObject customer(Call c, String id) {
        JsonObject d = get(id);
        if (d == null || d.get("ownerId").getAsLong() != c.user().userId) {
            throw fail("2002", "客户不存在");
        }
        return d;
    }

    private String customerId(Call c, String id) {
        return str(customer(c, id), "customerId");
    }

    private JsonObject note(Call c, String id) {
        JsonObject n = id == null ? null : notes.get(id);
        if (n == null) {
            throw fail("2003", "笔记不存在");
        }
        customer(c, str(n, "customerId"));
        return n;
    }

    private JsonObject attachment(Call c, String id) {
        JsonObject a = id == null ? null : attachments.get(id);
        if (a == null) {
            throw fail("2004", "附件不存在");
        }
        customer(c, str(a, "customerId"));
        return a;
    }

    private JsonObject policy(Call c, String id) {
        JsonObject p = id == null ? null : policies.get(id);
        if (p == null) {
            throw fail("2005", "保单不存在");
        }
        customer(c, str(p, "customerUUId"));
        return p;
    }
}
