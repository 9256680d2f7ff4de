package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the legacy (v1) proposal and product push service (SOAP RequestDeviceServiceWithLogInfo,
 * strJson {"ServiceName":..,"Parameters":[..]}), called by the v1 send screens of m/proposal:
 * DeliverActionProposal (a proposal sent to the applicant's phone/email in PushInfo), NoticeProposal and
 * NoticeProduct (a notice whose NoticeInfo holds the contacts), and GetShareLinkForDifPushAccount (the
 * share links of the preview screens). Not the real service. A request with no
 * phone and no email is refused (Result 0, ErrorInfo); otherwise the proposal gets a server id (kept per
 * LocalProposalID), its push count goes up by one and the answer carries the fields the app stores.
 * The links it hands out are served: /legacy/proposal/{id} and /legacy/product/{id}, pages of the
 * proposals and products it keeps (LegacyMakeApi keeps the ones it makes here too).
 * Every request is kept for tests ({@link #received}).
 */
public final class LegacyPushApi implements Backend.Area {

    /** One request as the server got it: the service name and its parameters (name -> value text). */
    public static final class Push {
        public final String service;
        public final Map<String, String> params;

        Push(String service, Map<String, String> params) {
            this.service = service;
            this.params = new LinkedHashMap<>(params);
        }
    }

    private final List<Push> received = new ArrayList<>();
    /** LocalProposalID or ProposalID -> {ProposalID, PushAccounter, ProposalTag, Name, InsuredName, Amount} */
    private final Map<String, JsonObject> proposals = new LinkedHashMap<>();
    /** server id -> a product's page {Name, InsuredName} */
    private final Map<String, JsonObject> products = new LinkedHashMap<>();

    /** For tests: the requests of this service, oldest first. */
    public synchronized List<Push> received(String service) {
        List<Push> out = new ArrayList<>();
        for (Push p : received) {
            if (p.service.equals(service)) {
                out.add(p);
            }
        }
        return out;
    }

    @Override
    public void register(Backend b) {
        b.soap("DeliverActionProposal", c -> {
            JsonObject push = json(c.soapParams.get("PushInfo"));
            return proposalPush(c, "DeliverActionProposal", str(push, "Phone"), str(push, "Email"));
        });
        b.soap("NoticeProposal", c -> {
            JsonArray notice = array(c.soapParams.get("NoticeInfo"));
            return proposalPush(c, "NoticeProposal", item(notice, 0), item(notice, 1));
        });
        b.soap("GetShareLinkForDifPushAccount", this::shareLink);
        b.soap("NoticeProduct", c -> {
            JsonArray notice = array(c.soapParams.get("NoticeInfo"));
            String productId = str(json(c.soapParams.get("Products")), "ProductID");
            String name = "产品" + productId;
            for (ProposalsApi.Product p : c.backend.area(ProposalsApi.class).catalogue()) {
                name = String.valueOf(p.productId).equals(productId) ? p.name : name;
            }
            synchronized (this) {
                received.add(new Push("NoticeProduct", c.soapParams));
                if (blank(item(notice, 0)) && blank(item(notice, 1))) {
                    return obj("Result", 0, "ErrorInfo", "未填写手机号码或邮箱");
                }
                String index = product(String.valueOf(c.backend.nextId()), name, str(json(c.soapParams.get("PushInfo")), "Name"));
                return obj("Result", 1, "Index", index, "ProductLink", Backend.url() + "/legacy/product/" + index);
            }
        });
        b.get("legacy/proposal/{id}", c -> page(proposal(c.param("id")), "计划书"));
        b.get("legacy/product/{id}", c -> page(product(c.param("id")), "产品"));
    }

    /**
     * GetShareLinkForDifPushAccount: the share links of a proposal or product (Category) for one
     * customer (PushInfo); the proposal keeps its server id (ServerID) or gets one.
     */
    private synchronized Object shareLink(Call c) {
        received.add(new Push("GetShareLinkForDifPushAccount", c.soapParams));
        String id = c.soapParams.get("ServerID");
        String name = c.soapParams.get("ProposalName");
        JsonObject to = json(c.soapParams.get("PushInfo"));
        if ("proposal".equals(c.soapParams.get("Category"))) {
            id = proposal(c, obj("LocalProposalID", c.soapParams.get("LocalProductID"), "ProposalID", id, "Name", name))
                    .get("ProposalID").getAsString();
        } else {
            id = product(blank(id) ? String.valueOf(c.backend.nextId()) : id, name, str(to, "Name"));
        }
        String link = Backend.url() + "/legacy/" + c.soapParams.get("Category") + "/" + id + "?to=" + str(to, "AndroidAccountID");
        return obj("Result", 1, "ServerID", id, "Link", link, "WeiXinLink", link + "&wx=1");
    }

    private synchronized Object proposalPush(Call c, String service, String phone, String email) {
        received.add(new Push(service, c.soapParams));
        if (blank(phone) && blank(email)) {
            return obj("Result", 0, "ErrorInfo", "未填写手机号码或邮箱");
        }
        JsonObject p = proposal(c, json(c.soapParams.get("ProposalInfo")));
        p.addProperty("PushAccounter", p.get("PushAccounter").getAsInt() + 1);
        return answer(c, p, Backend.url() + "/legacy/proposal/" + p.get("ProposalID").getAsString());
    }

    /**
     * The proposal that a ProposalInfo names (by LocalProposalID, else ProposalID) as the server keeps it,
     * or a new one with a server id; it takes the name, insured and amount sent.
     */
    synchronized JsonObject proposal(Call c, JsonObject info) {
        String key = !blank(str(info, "LocalProposalID")) ? str(info, "LocalProposalID") : str(info, "ProposalID");
        JsonObject p = blank(key) ? null : proposals.get(key);
        if (p == null) {
            String id = !blank(str(info, "ProposalID")) ? str(info, "ProposalID") : String.valueOf(c.backend.nextId());
            p = obj("ProposalID", id, "PushAccounter", 0, "ProposalTag", "P" + id);
            proposals.put(blank(key) ? id : key, p);
        }
        for (String k : new String[]{"Name", "InsuredName", "Amount"}) {
            if (!blank(str(info, k))) {
                p.addProperty(k, str(info, k));
            }
        }
        return p;
    }

    /** What the app stores of a made or pushed proposal: the agent who asked and the proposal as kept. */
    static JsonObject answer(Call c, JsonObject p, String link) {
        JsonObject agent = json(c.soapParams.get("AgentInfo"));
        return obj("Result", 1,
                "AgentID", blank(str(agent, "AgentID")) ? 0 : Integer.parseInt(str(agent, "AgentID")),
                "ProposalID", p.get("ProposalID").getAsString(),
                "PushAccounter", p.get("PushAccounter").getAsInt(),
                "ProposalLink", link,
                "ProposalTag", p.get("ProposalTag").getAsString(),
                "PushDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
    }

    /** The proposal kept under this server id, or null. */
    synchronized JsonObject proposal(String id) {
        for (JsonObject p : proposals.values()) {
            if (id.equals(str(p, "ProposalID"))) {
                return p;
            }
        }
        return null;
    }

    /** The product page kept under this server id, else a new one of this name and insured; the id. */
    synchronized String product(String id, String name, String insured) {
        products.putIfAbsent(id, obj("Name", name, "InsuredName", insured));
        return id;
    }

    synchronized JsonObject product(String id) {
        return products.get(id);
    }

    /** The page of a kept proposal or product (title: what it is). */
    static Backend.Reply page(JsonObject p, String title) {
        if (p == null) {
            throw new Backend.Fault(404, "404", title + "不存在");
        }
        return ProposalsApi.page(title, str(p, "Name"), "投保人：" + str(p, "InsuredName"),
                p.has("Amount") ? "总保费：" + str(p, "Amount") + "元" : null);
    }

    static JsonObject json(String text) {
        try {
            JsonElement e = text == null ? null : JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonArray array(String text) {
        try {
            JsonElement e = text == null ? null : JsonParser.parseString(text);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String item(JsonArray a, int i) {
        return a.size() > i && !a.get(i).isJsonNull() ? a.get(i).getAsString() : null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
