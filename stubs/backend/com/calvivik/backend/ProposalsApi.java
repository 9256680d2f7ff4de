package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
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
 * Stand-in for the proposal service and the product catalogue it draws on (REST proposal/...,
 * erisk/...): the products a company sells (tests add them with {@link #addProduct}), premiums
 * worked out from each product's rate for the insured's age and sex, the product calculator page
 * (the page the app loads in a WebView and reads through getCalculatorData()), the agent's proposals
 * and drafts as the app saves them, their preview and share pages, and their voice messages. Not the
 * real service.
 */
public final class ProposalsApi implements Backend.Area {

    /** Proposal status as the list tabs show it. */
    public static final int DRAFT = 1, UNSENT = 2, SENT = 3, VIEWED = 4;

    /** One product of the catalogue; tests set the fields they need after addProduct. */
    public static final class Product {
        public final int productId;
        public String name;
        public int companyId;
        public int brandId;
        public String brandName;
        public boolean main = true;
        /** 1 common, 2 exemption, 3 applicant's guarantee */
        public int riskType = 1;
        public String exemptPerson;
        public String accMinAge = "0";
        public String accMaxAge = "65";
        public String accSex;
        public String accOccupation = "6";
        /** premium per 1000 of coverage at age 30 */
        public double rate = 10;
        public long coverage = 100000;
        public String coveragePeriod = "终身";
        public String coveragePeriodValue = "105";
        public String paymentPeriod = "20年";
        public String paymentPeriodValue = "20";
        public final List<Integer> riders = new ArrayList<>();
        public final List<Integer> necessaryRiders = new ArrayList<>();
        /** "产说会" material: {title, url} */
        public final List<JsonObject> learn = new ArrayList<>();
        /** set: the product can be insured online (在线投单) at this address */
        public String insuranceUrl;

        Product(int productId) {
            this.productId = productId;
        }
    }

    private final Map<Integer, Product> products = new ConcurrentHashMap<>();
    /** pickNum -> the proposal as saved (DraftParam / ProposalParam JSON) plus owner, status, times */
    private final Map<String, JsonObject> proposals = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> messages = new ConcurrentHashMap<>();

    public Product addProduct(int productId, String name, int companyId, int brandId, String brandName) {
        Product p = new Product(productId);
        p.name = name;
        p.companyId = companyId;
        p.brandId = brandId;
        p.brandName = brandName;
        products.put(productId, p);
        return p;
    }

    /** The whole catalogue by product id (the product library of ProductApi reads it too). */
    public List<Product> catalogue() {
        return sorted();
    }

    /** The account's saved proposals and drafts (the online policy list reads them too). */
    public List<JsonObject> proposalsOf(Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : proposals.values()) {
            if (p.get("ownerId").getAsLong() == a.userId) {
                list.add(p);
            }
        }
        return list;
    }

    /** Keeps a proposal for the agent as the app would have saved it (status DRAFT .. VIEWED); its pickNum. */
    public String add(Account a, JsonObject proposal, int status) {
        return store(a, proposal, status);
    }

    /** A saved proposal or draft, or null. */
    public JsonObject proposal(String pickNum) {
        return proposals.get(pickNum);
    }

    public JsonArray messages(String pickNum) {
        return messages.get(pickNum);
    }

    /** What the product costs a year for this person: coverage / 1000 * rate, more with age, less for women. */
    public static long premium(Product p, int age, int sex, long coverage) {
        double v = coverage / 1000.0 * p.rate * (1 + Math.max(0, age - 30) / 50.0) * (sex == 0 ? 0.9 : 1.0);
        return Math.round(v);
    }

    @Override
    public void register(Backend b) {
        // ---- catalogue ----
        b.get("erisk/product/{productId}/default/get", c -> {
            c.user();
            Product p = product(c.intParam("productId", -1));
            int age = age(c.param("age"));
            int sex = c.intParam("sex", 1);
            JsonObject d = new JsonObject();
            d.addProperty("productId", p.productId);
            d.addProperty("name", p.name);
            d.addProperty("shortName", p.name);
            d.addProperty("productCode", "P" + p.productId);
            d.addProperty("brandId", p.brandId);
            d.addProperty("brandName", p.brandName);
            d.addProperty("brandShortName", p.brandName);
            d.addProperty("description", p.name);
            d.addProperty("accMinAge", p.accMinAge);
            d.addProperty("accMaxAge", p.accMaxAge);
            d.addProperty("accSex", p.accSex);
            d.addProperty("accOccupation", p.accOccupation);
            d.add("options", options(p, age, sex, p.coverage));
            JsonArray necessary = new JsonArray();
            for (int id : p.necessaryRiders) {
                necessary.add(attach(product(id), age, sex));
            }
            d.add("necessaryAddRisk", necessary);
            d.add("defaultInsured", obj("age", age, "sex", sex, "profession", c.intParam("profession", 1)));
            return ok(d);
        });
        b.post("erisk/product/addRisk/list/v2", c -> {
            c.user();
            JsonObject param = c.json();
            Product main = product(param.get("mainProductId").getAsInt());
            JsonObject insured = param.getAsJsonObject("insured");
            JsonObject applicant = param.getAsJsonObject("applicant");
            List<JsonObject> list = new ArrayList<>();
            for (int id : main.riders) {
                Product r = product(id);
                JsonObject person = "Applicant".equals(r.exemptPerson) ? applicant : insured;
                list.add(attach(r, age(str(person, "age")), person.get("sex").getAsInt()));
            }
            return ok(list);
        });
        b.get("erisk/product/learn/list", c -> ok(product(c.intParam("productId", -1)).learn));
        b.get("erisk/company/product/isOpenInsurance", c -> {
            Product p = product(c.intParam("productId", -1));
            return ok(obj("productId", p.productId, "isOpenInsurance", p.insuranceUrl == null ? 0 : 1,
                    "insuranceUrl", p.insuranceUrl));
        });
        b.get("proposal/product/newly/get", c -> {
            Account a = c.user();
            int age = age(c.param("age"));
            int sex = c.intParam("sex", 1);
            int profession = c.intParam("profession", 1);
            List<Product> list = new ArrayList<>();
            for (Product p : products.values()) {
                if (p.main && p.companyId == a.companyId && accepts(p, age, sex, profession)) {
                    list.add(p);
                }
            }
            // the agent's most recently used products first
            list.sort(Comparator.comparingLong((Product p) -> -lastUsed(a, p.productId)).thenComparingInt(p -> p.productId));
            List<JsonObject> out = new ArrayList<>();
            for (Product p : list) {
                out.add(mainItem(p));
            }
            return Backend.page(out, c);
        });
        b.get("erisk/company/brand/list/byAgent/get", c -> {
            Account a = c.user();
            Map<Integer, JsonObject> brands = new java.util.TreeMap<>();
            for (Product p : products.values()) {
                if (p.main && p.companyId == a.companyId) {
                    brands.put(p.brandId, obj("brandId", p.brandId, "brandName", p.brandName,
                            "brandShortName", p.brandName, "from", 1));
                }
            }
            return ok(new ArrayList<>(brands.values()));
        });
        b.get("erisk/company/products/byAgent/get", c -> {
            Account a = c.user();
            int brandId = c.intParam("brandId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (Product p : sorted()) {
                if (p.main && p.companyId == a.companyId && (brandId == 0 || p.brandId == brandId)) {
                    out.add(brandProduct(p));
                }
            }
            return Backend.page(out, c);
        });
        b.get("erisk/company/{companyId}/productList/get", c -> {
            c.user();
            int companyId = c.intParam("companyId", -1);
            String keyword = c.param("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (Product p : sorted()) {
                if (p.main && p.companyId == companyId && (keyword == null || p.name.contains(keyword))) {
                    out.add(brandProduct(p));
                }
            }
            return Backend.page(out, c);
        });
        b.get("proposal/calculator", c -> calculatorPage(c));

        // ---- proposals ----
        b.post("proposal/draft/save", c -> ok(obj("pickNum", store(c.user(), c.json(), DRAFT))));
        b.post("proposal/check", c -> {
            c.user();
            check(c.json());
            return ok(new ArrayList<String>());
        });
        b.post("proposal/save", c -> {
            JsonObject p = c.json();
            check(p);
            String pickNum = store(c.user(), p, UNSENT);
            return ok(obj("pickNum", pickNum, "previewUrl", previewUrl(pickNum), "viewUrl", viewUrl(pickNum)));
        });
        b.get("proposal/{pickNum}/get", c -> ok(mine(c, c.param("pickNum"))));
        b.delete("proposal/{pickNum}/delete", c -> {
            mine(c, c.param("pickNum"));
            proposals.remove(c.param("pickNum"));
            messages.remove(c.param("pickNum"));
            return ok(obj("isSuccess", true));
        });
        b.get("proposal/{pickNum}/send", c -> {
            JsonObject p = mine(c, c.param("pickNum"));
            if (p.get("status").getAsInt() < SENT) {
                p.addProperty("status", SENT);
                customerDynamic(c, p, CustomerApi.SEND_PROPOSAL);
            }
            return ok(obj("pickNum", c.param("pickNum"), "viewUrl", viewUrl(c.param("pickNum")),
                    "proposalName", str(p, "proposalName")));
        });
        b.get("proposal/list/get", c -> {
            Account a = c.user();
            int status = c.intParam("status", -1);
            String customerId = c.param("customerId");   // the customer's proposals tab: the applicant's customer id
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : proposals.values()) {
                JsonObject applicant = p.has("applicant") && p.get("applicant").isJsonObject() ? p.getAsJsonObject("applicant") : new JsonObject();
                if (customerId != null && !customerId.isEmpty() && !customerId.equals(str(applicant, "clientAccountId"))) {
                    continue;
                }
                if (p.get("ownerId").getAsLong() == a.userId && (status == -1 || p.get("status").getAsInt() == status)) {
                    list.add(listItem(p));
                }
            }
            list.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(str(o, "createTime"))).reversed());
            return Backend.page(list, c);
        });
        b.get("proposal/preview/{pickNum}", c -> page(proposals.get(c.param("pickNum")), "计划书预览"));
        b.get("proposal/view/{pickNum}", c -> {
            // the customer opens the shared link
            JsonObject p = proposals.get(c.param("pickNum"));
            if (p != null && p.get("status").getAsInt() == SENT) {
                p.addProperty("status", VIEWED);
                p.addProperty("viewTime", System.currentTimeMillis());
                customerDynamic(c, p, CustomerApi.READ_PROPOSAL);
            }
            return page(p, "计划书");
        });
        b.get("proposal/trace/{pickNum}", c -> {
            // the reading trace a read row of the customer's timeline opens: when the customer opened the link
            JsonObject p = proposals.get(c.param("pickNum"));
            if (p == null || !p.has("viewTime")) {
                throw new Backend.Fault(404, "404", "计划书不存在");
            }
            String html = String.format("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>轨迹回放</title></head>"
                    + "<body><h3>%s</h3><p>查看时间：%tF %<tT</p></body></html>", str(p, "proposalName"), p.get("viewTime").getAsLong());
            return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // ---- voice messages ----
        b.post("proposal/leaveMessage/save", c -> {
            JsonObject body = c.json();
            mine(c, str(body, "pickNum"));
            JsonArray list = body.has("message") && body.get("message").isJsonArray() ? body.getAsJsonArray("message") : new JsonArray();
            messages.put(str(body, "pickNum"), list);
            return ok(obj("number", list.size()));
        });
        b.get("proposal/leaveMessage/list", c -> {
            mine(c, c.param("pickNum"));
            JsonArray list = messages.get(c.param("pickNum"));
            return ok(list == null ? new JsonArray() : list);
        });
    }

    // ---- catalogue helpers ----

    private Product product(int id) {
        Product p = products.get(id);
        if (p == null) {
            throw fail("2001", "产品不存在");
        }
        return p;
    }

    private List<Product> sorted() {
        List<Product> list = new ArrayList<>(products.values());
        list.sort(Comparator.comparingInt(p -> p.productId));
        return list;
    }

    /** The app sends ages as "35", or "0.00DDD" (days) under one year; "30" when it has none. */
    static int age(String age) {
        if (age == null || age.isEmpty()) {
            return 30;
        }
        try {
            return (int) Double.parseDouble(age);
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    private static boolean accepts(Product p, int age, int sex, int profession) {
        if (age < Double.parseDouble(p.accMinAge) || age > Double.parseDouble(p.accMaxAge)) {
            return false;
        }
        // accSex "1" women only, "2" men only (app sex: 1 man, 0 woman)
        if ("1".equals(p.accSex) && sex != 0 || "2".equals(p.accSex) && sex != 1) {
            return false;
        }
        return p.accOccupation == null || profession <= Integer.parseInt(p.accOccupation);
    }

    private static JsonObject option(String fieldName, String displayName, String value) {
        return obj("fieldName", fieldName, "displayName", displayName, "value", value);
    }

    static JsonArray options(Product p, int age, int sex, long coverage) {
        JsonArray a = new JsonArray();
        a.add(option("Coverage", String.valueOf(coverage), String.valueOf(coverage)));
        String premium = String.valueOf(premium(p, age, sex, coverage));
        a.add(option("Premium", premium, premium));
        a.add(option("CoveragePeriod", p.coveragePeriod, p.coveragePeriodValue));
        a.add(option("PaymentPeriod", p.paymentPeriod, p.paymentPeriodValue));
        return a;
    }

    private static JsonObject attach(Product p, int age, int sex) {
        JsonObject o = obj("productId", p.productId, "productName", p.name, "planCode", "P" + p.productId,
                "riskType", p.riskType, "isEnable", 1, "accSex", p.accSex, "accMinAge", p.accMinAge,
                "accMaxAge", p.accMaxAge, "accOccupation", p.accOccupation, "exemptPerson", p.exemptPerson);
        o.add("options", options(p, age, sex, p.coverage));
        return o;
    }

    private static JsonObject mainItem(Product p) {
        return obj("productId", p.productId, "name", p.name, "shortName", p.name, "isEnable", 1,
                "brandId", p.brandId, "brandName", p.brandName, "brandShortName", p.brandName,
                "isOpenInsurance", p.insuranceUrl == null ? 0 : 1, "insuranceUrl", p.insuranceUrl);
    }

    private static JsonObject brandProduct(Product p) {
        return obj("productId", p.productId, "productName", p.name, "isEnable", 1, "brandId", p.brandId,
                "brandName", p.brandName, "brandShortName", p.brandName,
                "isOpenInsurance", p.insuranceUrl == null ? 0 : 1, "insuranceUrl", p.insuranceUrl);
    }

    /**
     * The calculator page: the product's options for the person (coverage from the options the app
     * passes), with the premium worked out here. The page tells the app it has loaded through the
     * bridge (EbtJsBridge.loadSuccess) and answers getCalculatorData() with {"options": [...]}.
     */
    private Backend.Reply calculatorPage(Call c) {
        Product p = product(c.intParam("proId", -1));
        long coverage = p.coverage;
        JsonElement given = Backend.parseOrNull(c.param("options"));
        if (given != null && given.isJsonObject() && given.getAsJsonObject().has("options")) {
            for (JsonElement e : given.getAsJsonObject().getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                if ("Coverage".equals(str(o, "fieldName")) && str(o, "value") != null) {
                    coverage = (long) Double.parseDouble(str(o, "value"));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("options", options(p, age(c.param("age")), c.intParam("sex", 1), coverage));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.name + "</title>\n"
                + "<script>\nvar calculatorData = " + data + ";\n"
                + "function getCalculatorData() { return calculatorData; }\n"
                + "window.onload = function () { if (window.EbtJsBridge) EbtJsBridge.loadSuccess('1'); };\n"
                + "</script></head><body><h3>" + p.name + "</h3></body></html>";
        return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- proposal helpers ----

    /** The applicant's timeline (customer dynamics) records that the proposal was sent or read. */
    private static void customerDynamic(Call c, JsonObject p, int type) {
        JsonObject applicant = p.has("applicant") && p.get("applicant").isJsonObject() ? p.getAsJsonObject("applicant") : null;
        String customerId = applicant == null ? null : str(applicant, "clientAccountId");
        if (customerId != null && !customerId.isEmpty()) {
            CustomerApi customers = c.backend.area(CustomerApi.class);
            // CustomerActiveJson as the rows read it: proposalId (the pickNum) and the agent's preview open the proposal
            customers.dynamic(customers.get(customerId), type, obj("proposalName", str(p, "proposalName"),
                    "proposalId", str(p, "pickNum"), "proposalUrl", previewUrl(str(p, "pickNum")),
                    "traceUrl", type == CustomerApi.READ_PROPOSAL ? Backend.url() + "/proposal/trace/" + str(p, "pickNum") : null));
        }
    }

    private static String previewUrl(String pickNum) {
        return Backend.url() + "/proposal/preview/" + pickNum + "?header=true";
    }

    private static String viewUrl(String pickNum) {
        return Backend.url() + "/proposal/view/" + pickNum;
    }

    private String store(Account a, JsonObject p, int status) {
        String pickNum = str(p, "pickNum");
        if (pickNum == null || pickNum.isEmpty()) {
            pickNum = UUID.randomUUID().toString();
            p.addProperty("pickNum", pickNum);
        }
        JsonObject old = proposals.get(pickNum);
        if (old != null && old.get("ownerId").getAsLong() != a.userId) {
            throw fail("3003", "计划书不存在");
        }
        p.addProperty("ownerId", a.userId);
        p.addProperty("status", status);
        p.addProperty("createTime", old == null ? String.valueOf(System.currentTimeMillis()) : str(old, "createTime"));
        p.addProperty("updateTime", System.currentTimeMillis());
        proposals.put(pickNum, p);
        return pickNum;
    }

    private JsonObject mine(Call c, String pickNum) {
        Account a = c.user();
        JsonObject p = pickNum == null ? null : proposals.get(pickNum);
        if (p == null || p.get("ownerId").getAsLong() != a.userId) {
            throw fail("3003", "计划书不存在");
        }
        return p;
    }

    private long lastUsed(Account a, int productId) {
        long last = 0;
        for (JsonObject p : proposals.values()) {
            if (p.get("ownerId").getAsLong() == a.userId && productId == mainRisk(p, "productId", -1)) {
                last = Math.max(last, p.get("updateTime").getAsLong());
            }
        }
        return last;
    }

    private static JsonObject firstInsured(JsonObject p) {
        if (!p.has("insured") || !p.get("insured").isJsonArray() || p.getAsJsonArray("insured").size() == 0) {
            return null;
        }
        JsonElement e = p.getAsJsonArray("insured").get(0);
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject main(JsonObject insured) {
        if (insured == null || !insured.has("risk") || !insured.get("risk").isJsonArray()) {
            return null;
        }
        for (JsonElement r : insured.getAsJsonArray("risk")) {
            if (r.isJsonObject() && r.getAsJsonObject().has("isMain") && r.getAsJsonObject().get("isMain").getAsInt() == 1) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private static int mainRisk(JsonObject p, String field, int def) {
        JsonObject m = main(firstInsured(p));
        return m == null || !m.has(field) ? def : m.get(field).getAsInt();
    }

    /** The product rules a proposal must meet (checked as it is edited and before it is saved); the first one broken is the answer. */
    private void check(JsonObject p) {
        JsonObject insured = firstInsured(p);
        if (main(insured) == null) {
            throw fail("3002", "请选择主险");
        }
        for (JsonElement e : p.getAsJsonArray("insured")) {
            JsonObject ins = e.getAsJsonObject();
            int age = ins.has("age") ? ins.get("age").getAsInt() : 30;
            for (JsonElement r : ins.getAsJsonArray("risk")) {
                Product product = products.get(r.getAsJsonObject().get("productId").getAsInt());
                if (product != null && (age < Double.parseDouble(product.accMinAge) || age > Double.parseDouble(product.accMaxAge))) {
                    throw fail("3004", product.name + "：被保人年龄须在" + (int) Double.parseDouble(product.accMinAge)
                            + "至" + (int) Double.parseDouble(product.accMaxAge) + "岁之间");
                }
            }
        }
    }

    private JsonObject listItem(JsonObject p) {
        String pickNum = str(p, "pickNum");
        JsonObject insured = firstInsured(p);
        JsonObject applicant = p.has("applicant") && p.get("applicant").isJsonObject() ? p.getAsJsonObject("applicant") : new JsonObject();
        JsonObject main = main(insured);
        int status = p.get("status").getAsInt();
        String[] names = {"", "草稿", "未发送", "已发送", "已查看"};
        JsonObject o = obj("pickNum", pickNum, "proposalName", str(p, "proposalName"),
                "mainRiskName", main == null ? "" : str(main, "productName"),
                "applicantName", str(applicant, "name"),
                "sex", applicant.has("sex") ? applicant.get("sex").getAsInt() : 1,
                "age", applicant.has("age") ? applicant.get("age").getAsInt() : 0,
                "status", status, "statusName", names[status], "createTime", str(p, "createTime"),
                "thumbnail", str(p, "thumbnail"),
                "totalPremium", str(p, "totalPremium") == null ? "0" : str(p, "totalPremium"),
                "totalCoverage", str(p, "totalCoverage") == null ? "0" : str(p, "totalCoverage"));
        if (status != DRAFT) {
            o.addProperty("previewUrl", previewUrl(pickNum));
            o.addProperty("viewUrl", viewUrl(pickNum));
        }
        return o;
    }

    private static Backend.Reply page(JsonObject p, String title) {
        if (p == null) {
            throw new Backend.Fault(404, "404", "计划书不存在");
        }
        JsonObject applicant = p.has("applicant") && p.get("applicant").isJsonObject() ? p.getAsJsonObject("applicant") : new JsonObject();
        return page(title, str(p, "proposalName"), "投保人：" + str(applicant, "name"), "总保费：" + str(p, "totalPremium") + "元");
    }

    /** A small HTML page of what the server keeps: a title, a heading and one paragraph a line (none for null). */
    static Backend.Reply page(String title, String heading, String... lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(Backend.escape(title)).append("</title></head><body><h3>").append(Backend.escape(String.valueOf(heading))).append("</h3>");
        for (String line : lines) {
            sb.append(line == null ? "" : "<p>" + Backend.escape(line) + "</p>");
        }
        return new Backend.Reply(200, "text/html; charset=utf-8", sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
