package com.calvivik.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calvivik.backend.Accounts.str;
import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.Backend.ok;
import static com.calvivik.backend.ProductApi.num;

/**
 * Stand-in for the home and apps services (REST user/modules/..., erp/..., customer/dynamicsCount,
 * proposal/bsnsOprtnty/..., and the message center proposal/message/center/...): the agent's modules
 * (apps), ERP figures made from the agent's own customers' policies, and messages kept per agent.
 * Not the real service.
 */
public final class HomeApi implements Backend.Area {

    /** Message center types (MsgTypeBean.type). */
    public static final int SYSTEM = 1, PROPOSAL = 2, CUSTOMER = 3;
    private static final String[] TYPE_NAMES = {"", "系统通知", "计划书消息", "客户动态"};

    /** All modules (ModulesBean); type 1 personal, 2 company, 3 the authentication page; status 2 open, 1 coming. */
    private final List<JsonObject> modules = new CopyOnWriteArrayList<>();
    private final Map<Long, List<JsonObject>> messages = new ConcurrentHashMap<>();
    private int messageIds;

    public HomeApi() {
        module(1, "展业工具", 1, 2);
        module(2, "机构应用", 2, 2);
        module(3, "机构认证", 3, 2);
    }

    // ---- for tests -------------------------------------------------------------------------------------

    public JsonObject module(int id, String name, int type, int status) {
        JsonObject m = obj("id", id, "moduleName", name, "moduleUrl", "/modules/" + id, "moduleType", type,
                "status", status, "iconUrl", "/images/module/" + id + ".png", "iconId", id, "count", 0);
        modules.removeIf(x -> num(x, "id", 0) == id);
        modules.add(m);
        return m;
    }

    /** A message for the agent's message center (TypeMsg); returns its id. */
    public synchronized int message(Account a, int type, String title, String content, String url) {
        int id = ++messageIds;
        mine(a).add(0, obj("id", id, "messageId", id, "type", type, "title", title, "content", content, "icon", "",
                "url", url == null ? "" : url, "status", 1, "jumpMode", url == null ? 1 : 2, "time", System.currentTimeMillis()));
        return id;
    }

    // ---- the service -------------------------------------------------------------------------------

    @Override
    public void register(Backend b) {
        b.get("user/modules/new/get", c -> {
            Account a = c.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : modules) {
                JsonObject x = m.deepCopy();
                x.addProperty("moduleUrl", Backend.url() + str(m, "moduleUrl"));
                x.addProperty("iconUrl", Backend.url() + str(m, "iconUrl"));
                list.add(x);
            }
            JsonObject r = new JsonObject();
            r.addProperty("status", a.isAuthenticated() ? 2 : 1);
            r.add("modules", Backend.GSON.toJsonTree(list));
            return ok(r);
        });
        b.get("user/modules/message/count/get", c -> {
            Account a = c.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : modules) {
                list.add(obj("moduleId", num(m, "id", 0), "count", num(m, "count", 0)));
            }
            return ok(list);
        });
        b.get("modules/{id}", c -> new Backend.Reply(200, "text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"></head><body>" + Backend.escape(moduleName(c.intParam("id", 0)))
                        + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        b.get("erp/user/newpolicy/count", c -> {
            Account a = c.user();
            List<JsonObject> policies = policies(a);
            JsonObject all = new JsonObject();
            String[] names = {"count", "month", "quarter", "year"};
            int[] fields = {-1, Calendar.MONTH, -2, Calendar.YEAR};
            for (int i = 0; i < names.length; i++) {
                int n = 0;
                double fyp = 0;
                for (JsonObject p : policies) {
                    if (within(p, fields[i])) {
                        n++;
                        fyp += Double.parseDouble(str(p, "premium") == null || str(p, "premium").isEmpty() ? "0" : str(p, "premium"));
                    }
                }
                all.add(names[i], obj("categoryValue", i, "fyc", 0, "fyp", fyp, "newContractCount", n, "newcatractCount", n,
                        "checkInCount", n, "issueCount", n, "newContractLink", Backend.url() + "/erp/newContract/" + a.userId));
            }
            return ok(all);
        });
        b.get("erp/newContract/{userId}", c -> {
            // the performance card's page (newContractLink): the agent's new contracts
            Account a = c.backend.area(Accounts.class).byId(Long.parseLong(c.param("userId")));
            if (a == null) {
                throw new Backend.Fault(404, "404", "代理人不存在");
            }
            List<String> lines = new ArrayList<>();
            for (JsonObject p : entities(a, false)) {
                lines.add(str(p, "mainRiskName") + " " + str(p, "applicantName"));
            }
            return ProposalsApi.page("新契约", "新契约 " + lines.size() + "件", lines.toArray(new String[0]));
        });
        b.get("erp/policy/receivable", c -> Backend.page(entities(c.user(), false), c));
        b.get("erp/policy/unreceiptback", c -> Backend.page(entities(c.user(), true), c));
        b.get("erp/user/info/get", c -> {
            Account a = c.user();
            if (!a.isAuthenticated()) {
                throw fail("5001", "未认证机构");
            }
            long now = System.currentTimeMillis();
            return ok(obj("name", a.realName != null ? a.realName : a.userName, "nickName", a.userName,
                    "companyName", a.companyName, "sexValue", "", "employeeNo", String.valueOf(a.userId), "phone", a.phone,
                    "licenseNo", "", "imgUrl", "", "valStartDate", now, "valEndDate", now + 365L * 24 * 3600 * 1000));
        });
        b.get("customer/dynamicsCount/get", c -> {
            CustomerApi customers = c.backend.area(CustomerApi.class);
            int calls = 0;
            int sent = 0;
            for (JsonObject d : customers.dynamicsOf(c.user())) {
                calls += num(d, "activeType", -1) == CustomerApi.PHONE_CALL ? 1 : 0;
                sent += num(d, "activeType", -1) == CustomerApi.SEND_PROPOSAL ? 1 : 0;
            }
            return ok(obj("phoneTalkCount", calls, "sendProposalCount", sent));
        });

        // the message center (MsgTypeBean, TypeMsgItems) and the opportunities made from proposal messages
        b.get("proposal/message/center/type/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (int type = 1; type < TYPE_NAMES.length; type++) {
                int unread = 0;
                String newest = null;
                for (JsonObject m : mine(c.user())) {
                    if (num(m, "type", 0) == type) {
                        unread += num(m, "status", 1) == 1 ? 1 : 0;
                        newest = newest == null ? str(m, "title") : newest;
                    }
                }
                JsonObject t = obj("type", type, "name", TYPE_NAMES[type], "unReadCount", unread, "label", new String[0]);
                if (newest != null) {
                    t.add("newly", obj("title", newest));
                }
                list.add(t);
            }
            return ok(list);
        });
        b.get("proposal/message/center/content/list", c -> {
            int type = c.intParam("type", 0);
            Map<String, List<JsonObject>> byDate = new LinkedHashMap<>();
            for (JsonObject m : mine(c.user())) {
                if (type == 0 || num(m, "type", 0) == type) {
                    byDate.computeIfAbsent(String.format("%tF", m.get("time").getAsLong()), k -> new ArrayList<>()).add(m);
                }
            }
            List<JsonObject> days = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byDate.entrySet()) {
                days.add(obj("date", e.getKey(), "items", e.getValue()));
            }
            return Backend.page(days, c);
        });
        b.put("proposal/message/center/content/read", c -> {
            JsonObject m = find(c.user(), c.intParam("id", -1));
            m.addProperty("status", 2);
            return ok(new JsonObject());
        });
        b.get("proposal/bsnsOprtnty/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : mine(c.user())) {
                if (num(m, "type", 0) == PROPOSAL) {
                    // OpportunityDataResult: type 1 (a proposal was read), status 0 unread / 1 read
                    list.add(obj("id", num(m, "id", 0), "type", 1, "status", num(m, "status", 1) == 1 ? 0 : 1, "createTime", m.get("time").getAsLong(),
                            "caseObj", obj("fromerName", str(m, "content"), "proposalName", str(m, "title"), "traceUrl", str(m, "url")).toString()));
                }
            }
            return Backend.page(list, c);
        });
        b.put("proposal/bsnsOprtnty/{id}/read", c -> {
            find(c.user(), c.intParam("id", -1)).addProperty("status", 2);
            return ok(obj("isSuccess", true));
        });
    }

    private String moduleName(int id) {
        for (JsonObject m : modules) {
            if (num(m, "id", 0) == id) {
                return str(m, "moduleName");
            }
        }
        throw fail("404", "no module " + id);
    }

    private List<JsonObject> mine(Account a) {
        return messages.computeIfAbsent(a.userId, k -> new CopyOnWriteArrayList<>());
    }

    private JsonObject find(Account a, int id) {
        for (JsonObject m : mine(a)) {
            if (num(m, "id", 0) == id) {
                return m;
            }
        }
        throw fail("5002", "消息不存在");
    }

    private static List<JsonObject> policies(Account a) {
        return Backend.state(CustomerApi.class).policiesOf(a);
    }

    /** PolicyEntity of the agent's policies: all of them, or those whose receipt is not back. */
    private static List<JsonObject> entities(Account a, boolean unreceipted) {
        CustomerApi customers = Backend.state(CustomerApi.class);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : policies(a)) {
            if (unreceipted && str(p, "receiptDate") != null && !str(p, "receiptDate").isEmpty()) {
                continue;
            }
            JsonObject customer = customers.get(str(p, "customerUUId"));
            list.add(obj("policyId", str(p, "uuid"), "customerId", str(p, "customerUUId"),
                    "applicantName", customer == null ? "" : str(customer, "name"), "applicantPhone", "",
                    "brandName", str(p, "brandName"), "mainRiskName", str(p, "insuranceName"), "effectiveDate", created(p)));
        }
        return list;
    }

    private static long created(JsonObject p) {
        return p.has("createdAt") ? p.get("createdAt").getAsLong() : 0;
    }

    /** Whether the policy was made in this period: -1 ever, MONTH, -2 this quarter, YEAR. */
    private static boolean within(JsonObject p, int field) {
        if (field == -1) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(created(p));
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return false;
        }
        return field == Calendar.YEAR || (field == Calendar.MONTH ? then.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                : then.get(Calendar.MONTH) / 3 == now.get(Calendar.MONTH) / 3);
    }
}
