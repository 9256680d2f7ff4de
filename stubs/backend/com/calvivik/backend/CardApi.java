package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.calvivik.backend.Accounts.str;
import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.Backend.ok;
import static com.calvivik.backend.CustomerApi.arr;

/**
 * Stand-in for the agent card service (REST user/myCard/...): each agent's card (CardData: userName,
 * phone, portraitAddress, companyName, post, introduction, shareUrl, honour and service lists of
 * CardHonour / CardService: attachmentId (a number), title, description, date, imgAddress), kept in
 * memory. Saves and deletes answer {"num": rows changed}, an attachment save its attachmentId. The SOAP
 * service GetBusnsCardInfo (AgentID) gives the same card in the older sync format (AgentCard,
 * AgentCredential, AgentServiceProject, AgentHonor and the card links). Not the real service.
 */
public final class CardApi implements Backend.Area {

    private final Map<Long, JsonObject> cards = new ConcurrentHashMap<>();

    /** The agent's card, made from the account the first time. */
    public JsonObject card(Account a) {
        return cards.computeIfAbsent(a.userId, k -> {
            JsonObject c = obj("userName", a.realName != null ? a.realName : a.userName, "phone", a.phone,
                    "portraitAddress", "", "companyName", a.companyName, "post", "", "introduction", "",
                    "shareUrl", Backend.url() + "/card/" + a.userId);
            c.add("honour", new JsonArray());
            c.add("service", new JsonArray());
            return c;
        });
    }

    @Override
    public void register(Backend b) {
        b.get("user/myCard/get", c -> ok(card(c.user())));
        b.post("user/myCard/base/save", c -> {
            JsonObject card = card(c.user());
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                if (!e.getKey().equals("honour") && !e.getKey().equals("service") && !e.getKey().equals("shareUrl")) {
                    card.add(e.getKey(), e.getValue());
                }
            }
            return ok(obj("num", 1));
        });
        b.post("user/myCard/introduction/save", c -> {
            card(c.user()).addProperty("introduction", str(c.json(), "introduction"));
            return ok(obj("num", 1));
        });
        b.post("user/myCard/attachment/honour/save", c -> ok(save(c.backend, card(c.user()), "honour", c.json())));
        b.post("user/myCard/attachment/service/save", c -> ok(save(c.backend, card(c.user()), "service", c.json())));
        b.delete("user/myCard/attachment/delete", c -> {
            JsonObject card = card(c.user());
            String id = c.param("attachmentId");
            for (String list : new String[]{"honour", "service"}) {
                JsonArray kept = new JsonArray();
                for (JsonElement e : arr(card, list)) {
                    if (!String.valueOf(id).equals(str(e.getAsJsonObject(), "attachmentId"))) {
                        kept.add(e);
                    }
                }
                if (kept.size() != arr(card, list).size()) {
                    card.add(list, kept);
                    return ok(obj("num", 1));
                }
            }
            throw fail("6001", "附件不存在");
        });
        b.soap("GetBusnsCardInfo", c -> {
            Account a = c.backend.area(Accounts.class).byId(Long.parseLong(c.soapParams.get("AgentID")));
            return a == null ? "{\"Result\":\"0\"}" : syncFormat(card(a));
        });
        b.get("card/{userId}", c -> {
            Account a = c.backend.area(Accounts.class).byId(Long.parseLong(c.param("userId")));
            if (a == null) {
                throw fail("404", "名片不存在");
            }
            JsonObject card = card(a);
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + Backend.escape(String.valueOf(str(card, "userName")))
                    + "</h1><p>" + Backend.escape(String.valueOf(str(card, "introduction"))) + "</p></body></html>";
            return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /** Adds a CardHonour / CardService, or replaces the one with the same attachmentId. */
    private static JsonObject save(Backend backend, JsonObject card, String list, JsonObject item) {
        String id = str(item, "attachmentId");
        JsonArray items = arr(card, list);
        JsonArray out = new JsonArray();
        boolean replaced = false;
        for (JsonElement e : items) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "attachmentId"))) {
                out.add(item);
                replaced = true;
            } else {
                out.add(e);
            }
        }
        if (!replaced) {
            item.addProperty("attachmentId", id != null && !id.isEmpty() && !"0".equals(id) ? id : String.valueOf(backend.nextId()));
            out.add(item);
        }
        card.add(list, out);
        return obj("attachmentId", Long.parseLong(str(item, "attachmentId")));
    }

    /** The card as GetBusnsCardInfo sends it: the links at the top, the tables' rows in lists. */
    private static JsonObject syncFormat(JsonObject card) {
        String link = str(card, "shareUrl");
        JsonObject out = obj("CardLink", link, "ZoneLink", link + "/zone", "ZoneEdtLink", link + "/zone/edit",
                "MCardEditLink", link + "/edit", "MCardLink", link + "/m");
        out.add("AgentCard", obj("AgentName", str(card, "userName"), "Post", str(card, "post"), "Phone", str(card, "phone"),
                "PortraitAddress", str(card, "portraitAddress"), "CompanyName", str(card, "companyName"),
                "Sign", str(card, "introduction")));
        out.add("AgentCredential", new JsonArray());
        for (String[] list : new String[][]{{"honour", "AgentHonor"}, {"service", "AgentServiceProject"}}) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : arr(card, list[0])) {
                JsonObject item = e.getAsJsonObject();
                rows.add(obj("ID", str(item, "attachmentId"), "Title", str(item, "title"), "Description",
                        list[0].equals("honour") ? str(item, "date") : str(item, "description"),
                        "Content", str(item, "description"), "ImgAddress", str(item, "imgAddress"), "AttachURL", ""));
            }
            out.add(list[1], rows);
        }
        return out;
    }
}
