package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import static com.calvivik.backend.Accounts.str;
import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.Backend.ok;
import static com.calvivik.backend.CustomerApi.arr;
import static com.calvivik.backend.ProductApi.num;

/**
 * Stand-in for the online policy service (REST erisk/online/policy/..., proposal/convertPolicyOnline,
 * policy/shareSignStatus): the catalogue's products that can be insured online (ProposalsApi.Product
 * with an insuranceUrl), by filter, brand and keyword, the agent's proposals of such products, and the
 * policies sent for signing. Not the real service.
 */
public final class OnlinePolicyApi implements Backend.Area {

    private final Set<String> signing = ConcurrentHashMap.newKeySet();

    /** For tests: whether a policy was sent for signing (policy/shareSignStatus/to/shareSigning). */
    public boolean isSigning(String policyId) {
        return signing.contains(policyId);
    }

    @Override
    public void register(Backend b) {
        b.get("erisk/online/policy/product/filter/collection", c -> {
            Map<Integer, String> brands = new TreeMap<>();
            for (ProposalsApi.Product p : online(c.user(), null)) {
                brands.put(p.brandId, p.brandName);
            }
            JsonArray brandItems = new JsonArray();
            for (Map.Entry<Integer, String> e : brands.entrySet()) {
                brandItems.add(obj("key", "brandId", "value", String.valueOf(e.getKey()), "label", e.getValue()));
            }
            JsonArray ages = new JsonArray();
            for (String[] r : new String[][]{{"0", "0-17岁"}, {"18", "18-40岁"}, {"41", "41-60岁"}, {"61", "61岁以上"}}) {
                ages.add(obj("key", "age", "value", r[0], "label", r[1]));
            }
            List<JsonObject> list = new ArrayList<>();
            list.add(obj("label", "保险公司", "paramKey", "brandId", "item", brandItems));
            list.add(obj("label", "投保年龄", "paramKey", "age", "item", ages));
            return ok(list);
        });
        b.get("erisk/online/policy/products", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (ProposalsApi.Product p : online(c.user(), c)) {
                list.add(item(p));
            }
            return Backend.page(list, c);
        });
        b.get("erisk/online/policy/products/viaBrand", c -> {
            Map<Integer, JsonObject> brands = new TreeMap<>();
            for (ProposalsApi.Product p : online(c.user(), c)) {
                JsonObject br = brands.computeIfAbsent(p.brandId, k -> obj("brandId", p.brandId, "name", p.brandName,
                        "shortName", p.brandName, "minLogo", Backend.url() + "/images/brand/" + p.brandId + ".png",
                        "productCount", 0, "productItems", new JsonArray()));
                br.addProperty("productCount", br.get("productCount").getAsInt() + 1);
                br.getAsJsonArray("productItems").add(item(p));
            }
            return Backend.page(new ArrayList<>(brands.values()), c);
        });
        b.get("erisk/online/policy/products/viaProposal", c -> ok(proposals(c, c.param("wd"))));
        b.get("erisk/online/policy/products/search", c -> {
            Account a = c.user();
            String wd = c.param("wd");
            c.backend.area(ProductApi.class).history(c, wd, 2, 0, 5, 0);   // the online policy search's history (from 5)
            JsonObject r = new JsonObject();
            List<JsonObject> products = new ArrayList<>();
            for (ProposalsApi.Product p : online(a, null)) {
                if (wd == null || p.name.contains(wd) || p.brandName.contains(wd)) {
                    products.add(item(p));
                }
            }
            r.add("products", Backend.GSON.toJsonTree(products));
            r.add("proposals", Backend.GSON.toJsonTree(proposals(c, wd)));
            return ok(r);
        });
        b.get("proposal/convertPolicyOnline/url/get", c -> {
            Account a = c.user();
            JsonObject p = c.backend.area(ProposalsApi.class).proposal(c.param("pickNum"));
            if (p == null || p.get("ownerId").getAsLong() != a.userId) {
                throw fail("8001", "计划书不存在");
            }
            ProposalsApi.Product product = mainProduct(c, p);
            if (product == null || product.insuranceUrl == null) {
                throw fail("8002", "该计划书的产品不支持在线投保");
            }
            return ok(obj("url", product.insuranceUrl + (product.insuranceUrl.contains("?") ? "&" : "?") + "pickNum=" + c.param("pickNum")));
        });
        b.post("policy/shareSignStatus/to/shareSigning", c -> {
            c.user();
            String policyId = c.form().get("policyId");
            if (policyId == null || policyId.isEmpty()) {
                throw fail("8003", "保单号不能为空");
            }
            signing.add(policyId);
            return ok(obj("isSuccess", true));
        });
    }

    /** The agent's company's products that can be insured online, under the call's filters (brandId, age, keyword wd). */
    private static List<ProposalsApi.Product> online(Account a, Call c) {
        List<ProposalsApi.Product> list = new ArrayList<>();
        for (ProposalsApi.Product p : Backend.state(ProposalsApi.class).catalogue()) {
            if (p.main && p.insuranceUrl != null && p.companyId == a.companyId
                    && (c == null || c.param("brandId") == null || c.param("brandId").equals(String.valueOf(p.brandId)))
                    && (c == null || c.param("age") == null || (c.intParam("age", 0) >= Integer.parseInt(p.accMinAge)
                    && c.intParam("age", 0) <= Integer.parseInt(p.accMaxAge)))
                    && (c == null || c.param("wd") == null || p.name.contains(c.param("wd")) || p.brandName.contains(c.param("wd")))) {
                list.add(p);
            }
        }
        return list;
    }

    /** ProductItemsBean. */
    private static JsonObject item(ProposalsApi.Product p) {
        return obj("productId", p.productId, "name", p.name, "shortName", p.name, "brandShortName", p.brandName,
                "categoryName", p.main ? "主险" : "附加险", "channel", 1, "insuranceUrl", p.insuranceUrl,
                "accMinAge", p.accMinAge, "accMinAgeName", p.accMinAge + "岁", "accMaxAge", p.accMaxAge,
                "accMaxAgeName", p.accMaxAge + "岁", "thumbnail", Backend.url() + "/images/product/" + p.productId + ".png",
                "tagInfo", new JsonArray());
    }

    private static ProposalsApi.Product mainProduct(Call c, JsonObject proposal) {
        for (JsonElement i : arr(proposal, "insured")) {
            for (JsonElement r : arr(i.getAsJsonObject(), "risk")) {
                if (num(r.getAsJsonObject(), "isMain", 0) == 1) {
                    for (ProposalsApi.Product p : c.backend.area(ProposalsApi.class).catalogue()) {
                        if (p.productId == num(r.getAsJsonObject(), "productId", 0)) {
                            return p;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** PolicyProposal: the agent's made proposals whose main product can be insured online, by applicant. */
    private static List<JsonObject> proposals(Call c, String wd) {
        Account a = c.user();
        Map<String, JsonObject> byApplicant = new TreeMap<>();
        for (JsonObject p : c.backend.area(ProposalsApi.class).proposalsOf(a)) {
            ProposalsApi.Product product = mainProduct(c, p);
            JsonObject applicant = p.has("applicant") && p.get("applicant").isJsonObject() ? p.getAsJsonObject("applicant") : new JsonObject();
            String name = str(applicant, "name") == null ? "" : str(applicant, "name");
            if (product == null || product.insuranceUrl == null || num(p, "status", 1) == ProposalsApi.DRAFT
                    || (wd != null && !name.contains(wd) && !String.valueOf(str(p, "proposalName")).contains(wd))) {
                continue;
            }
            JsonObject group = byApplicant.computeIfAbsent(name, k -> obj("name", k, "prefixes", k.isEmpty() ? "" : k.substring(0, 1),
                    "proposalCount", 0, "proposalItems", new JsonArray(), "pushAccountId", 0));
            group.addProperty("proposalCount", group.get("proposalCount").getAsInt() + 1);
            group.getAsJsonArray("proposalItems").add(obj("pickNum", str(p, "pickNum"), "proposalStatus", num(p, "status", 0),
                    "name", str(p, "proposalName"), "thumbnail", str(p, "thumbnail"), "previewUrl", Backend.url() + "/proposal/preview/" + str(p, "pickNum") + "?header=true",
                    "viewUrl", Backend.url() + "/proposal/view/" + str(p, "pickNum"), "createTime", str(p, "createTime"), "coverage", str(p, "totalCoverage"),
                    "premium", str(p, "totalPremium")));
        }
        return new ArrayList<>(byApplicant.values());
    }
}
