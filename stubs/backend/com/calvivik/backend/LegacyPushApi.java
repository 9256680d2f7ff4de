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
    /** LocalProposalID or ProposalID -> {ProposalID, PushAccounter, ProposalTag} */
    private final Map<String, JsonObject> proposals = new LinkedHashMap<>();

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
            synchronized (this) {
                received.add(new Push("NoticeProduct", c.soapParams));
                if (blank(item(notice, 0)) && blank(item(notice, 1))) {
                    return obj("Result", 0, "ErrorInfo", "未填写手机号码或邮箱");
                }
                return obj("Result", 1, "Index", received("NoticeProduct").size() - 1,
                        "ProductLink", Backend.url() + "/legacy/product/" + productId);
            }
        });
    }

    /**
     * GetShareLinkForDifPushAccount: the share links of a proposal or product (Category) for one
     * customer (PushInfo); the proposal keeps its server id (ServerID) or gets one.
     */
    private synchronized Object shareLink(Call c) {
        received.add(new Push("GetShareLinkForDifPushAccount", c.soapParams));
        String id = c.soapParams.get("ServerID");
        if (blank(id)) {
            id = String.valueOf(c.backend.nextId());
        }
        String link = Backend.url() + "/legacy/" + c.soapParams.get("Category") + "/" + id
                + "?to=" + str(json(c.soapParams.get("PushInfo")), "AndroidAccountID");
        return obj("Result", 1, "ServerID", id, "Link", link, "WeiXinLink", link + "&wx=1");
    }

    private synchronized Object proposalPush(Call c, String service, String phone, String email) {
        received.add(new Push(service, c.soapParams));
        if (blank(phone) && blank(email)) {
            return obj("Result", 0, "ErrorInfo", "未填写手机号码或邮箱");
        }
        JsonObject info = json(c.soapParams.get("ProposalInfo"));
        String key = !blank(str(info, "LocalProposalID")) ? str(info, "LocalProposalID") : str(info, "ProposalID");
        JsonObject p = blank(key) ? null : proposals.get(key);
        if (p == null) {
            String id = !blank(str(info, "ProposalID")) ? str(info, "ProposalID") : String.valueOf(c.backend.nextId());
            p = obj("ProposalID", id, "PushAccounter", 0, "ProposalTag", "P" + id);
            if (!blank(key)) {
                proposals.put(key, p);
            }
        }
        p.addProperty("PushAccounter", p.get("PushAccounter").getAsInt() + 1);
        JsonObject agent = json(c.soapParams.get("AgentInfo"));
        return obj("Result", 1,
                "AgentID", blank(str(agent, "AgentID")) ? 0 : Integer.parseInt(str(agent, "AgentID")),
                "ProposalID", p.get("ProposalID").getAsString(),
                "PushAccounter", p.get("PushAccounter").getAsInt(),
                "ProposalLink", Backend.url() + "/legacy/proposal/" + p.get("ProposalID").getAsString(),
                "ProposalTag", p.get("ProposalTag").getAsString(),
                "PushDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
    }

    private static JsonObject json(String text) {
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

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
