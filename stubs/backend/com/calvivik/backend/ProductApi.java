package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calvivik.backend.Accounts.str;
import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.Backend.ok;
import static com.calvivik.backend.CustomerApi.arr;

/**
 * Stand-in for the product library service (REST erisk/product/{id}/get, rates, search, recommended
 * products, follows, search history, risk/brand/..., product tags and product order, and the catalogue's
 * images): it reads the catalogue that ProposalsApi keeps (ProposalsApi.addProduct) and answers in the
 * shapes of ApiProduct, NewProductInfo, Brand, ProductByBrandBean. Rate tables for the product
 * calculator are set with rate(); the term explanations of the explain server (ashx/getexplain.ashx,
 * JSONP) with explain(). Not the real service.
 */
public final class ProductApi implements Backend.Area {

    /** productId -> "age|sex" -> rate name -> rate. */
    private final Map<Integer, Map<String, Map<String, Double>>> rates = new ConcurrentHashMap<>();
    /** "brand|category|item" -> ExplainData {explain, refImg}. */
    private final Map<String, JsonObject> explanations = new ConcurrentHashMap<>();
    /** userId -> followed product ids. */
    private final Map<Long, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** userId -> search history (SearchHistory: searchId, keyword, category, from). */
    private final Map<Long, List<JsonObject>> history = new ConcurrentHashMap<>();
    private int historyIds;
    private static final int RECOMMENDED = 100000;
    private Backend backend;

    /** The rates that /erisk/product/rate/get gives for the product at this age and sex. */
    public void rate(int productId, int age, int sex, Map<String, Double> values) {
        rates.computeIfAbsent(productId, k -> new ConcurrentHashMap<>()).put(age + "|" + sex, values);
    }

    private List<ProposalsApi.Product> catalogue() {
        return backend.area(ProposalsApi.class).catalogue();
    }

    private ProposalsApi.Product product(int id) {
        for (ProposalsApi.Product p : catalogue()) {
            if (p.productId == id) {
                return p;
            }
        }
        throw fail("4001", "产品不存在");
    }

    /** The brands the catalogue holds (Brand / risk/brand/list items), in brandId order. */
    private List<JsonObject> brands() {
        Map<Integer, JsonObject> brands = new java.util.TreeMap<>();
        for (ProposalsApi.Product p : catalogue()) {
            brands.put(p.brandId, obj("brandId", p.brandId, "brandName", p.brandName, "brandShortName", p.brandName,
                    "name", p.brandName, "shortName", p.brandName, "minLogo", image("brand", p.brandId)));
        }
        return new ArrayList<>(brands.values());
    }

    /** The explanation of a clause term (brand, category, item as the term links name them), as HTML. */
    public void explain(String brand, String category, String item, String html) {
        explanations.put(brand + "|" + category + "|" + item, obj("explain", html, "refImg", ""));
    }

    @Override
    public void register(Backend b) {
        b.get("ashx/getexplain.ashx", c -> {
            JsonObject e = explanations.get(c.param("brand") + "|" + c.param("category") + "|" + c.param("item"));
            return "explainCallback(" + (e == null ? obj("explain", "", "refImg", "") : e) + ")";
        });
        backend = b;
        // the logos, thumbnails and icons that the catalogue, companies and modules name: a plain image each
        b.get("images/{kind}/{name}", c -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new java.awt.Color((c.param("kind") + c.param("name")).hashCode() & 0xffffff));
            g.fillRect(0, 0, 48, 48);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return new Backend.Reply(200, "image/png", out.toByteArray());
        });

        b.get("risk/brand/list", c -> Backend.page(brands(), c));
        b.get("risk/brand/{brandId}/products", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (ProposalsApi.Product p : byBrand(c.intParam("brandId", 0), null)) {
                list.add(obj("productId", p.productId, "name", p.name, "shortName", p.name));
            }
            return Backend.page(list, c);
        });
        b.get("risk/product/brandListWithTopN", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject br : brands()) {
                br.addProperty("totalProductCount", byBrand(br.get("brandId").getAsInt(), null).size());
                list.add(br);
            }
            return ok(list);
        });
        b.get("risk/product/search/category/get", c -> {
            JsonObject cat = new JsonObject();
            cat.add("brandList", Backend.GSON.toJsonTree(brands()));
            cat.add("riskTypeList", Backend.GSON.toJsonTree(new String[]{"主险", "附加险"}));
            cat.add("dividendTypeList", Backend.GSON.toJsonTree(new String[]{"分红", "不分红"}));
            return ok(cat);
        });
        b.get("erisk/product/{productId}/get", c -> {
            ProposalsApi.Product p = product(c.intParam("productId", 0));
            JsonObject d = json(p);
            JsonArray objs = c.backend.area(ProductDataApi.class).productObj(p.productId);   // the product package's nodes
            if (objs == null) {
                objs = new JsonArray();
                objs.add(obj("fieldName", "coverage", "valueJsonStr", String.valueOf(p.coverage)));
                objs.add(obj("fieldName", "coveragePeriod", "valueJsonStr", p.coveragePeriodValue));
                objs.add(obj("fieldName", "paymentPeriod", "valueJsonStr", p.paymentPeriodValue));
            }
            d.add("productObj", objs);
            return ok(d);
        });
        b.get("erisk/product/rate/get", c -> {
            Map<String, Map<String, Double>> all = rates.get(product(c.intParam("productId", 0)).productId);
            Map<String, Double> r = all == null ? null : all.get(c.intParam("age", -1) + "|" + c.intParam("sex", -1));
            return ok(r == null ? new LinkedHashMap<String, Double>() : r);
        });
        b.post("erisk/product/search/v2", c -> {
            JsonObject req = c.json();
            String kw = str(req, "keyword");
            int from = num(req, "requestFrom", 0);
            history(c, kw, 2, 0, from, 0);
            JsonObject cat = req.has("category") && req.get("category").isJsonObject() ? req.getAsJsonObject("category") : new JsonObject();
            List<Integer> brandIds = new ArrayList<>();
            for (JsonElement e : arr(cat, "brandList")) {
                int brandId = ProductApi.num(e.getAsJsonObject(), "brandId", 0);
                if (brandId != RECOMMENDED) {   // 100000: the app's "推荐产品" entry, not a brand
                    brandIds.add(brandId);
                    history(c, str(e.getAsJsonObject(), "brandShortName"), 1, brandId, from, num(e.getAsJsonObject(), "isOpenInsurance", 0));
                }
            }
            List<String> types = new ArrayList<>();
            for (JsonElement e : arr(cat, "riskTypeList")) {
                types.add(e.getAsString());
            }
            List<JsonObject> list = new ArrayList<>();
            for (ProposalsApi.Product p : catalogue()) {
                if (matches(p, kw) && (brandIds.isEmpty() || brandIds.contains(p.brandId))
                        && (types.isEmpty() || types.contains(p.main ? "主险" : "附加险"))) {
                    list.add(info(c, p));
                }
            }
            Map<String, Object> page = Backend.page(list, c);
            page.put("data", obj("items", page.get("data")));
            return page;
        });
        b.get("erisk/company/product/recommend/list/v2/get", c -> {
            Account a = c.user();
            List<JsonObject> list = new ArrayList<>();
            for (ProposalsApi.Product p : catalogue()) {
                if (p.main && p.companyId == a.companyId) {
                    list.add(info(c, p));
                }
            }
            return Backend.page(list, c);
        });
        b.get("risk/product/companySellingAndFollowList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (ProposalsApi.Product p : byBrand(c.intParam("companyId", 0), null)) {
                list.add(info(c, p));
            }
            return Backend.page(list, c);
        });
        b.get("risk/product/company/{companyId}/sellingProductCount", c -> ok(byBrand(c.intParam("companyId", 0), null).size()));
        b.get("proposal/product/maybeSearch/get", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (ProposalsApi.Product p : catalogue()) {
                if (p.main) {
                    list.add(obj("brandId", p.brandId, "brandName", p.brandName, "brandShortName", p.brandName,
                            "productId", p.productId, "name", p.name, "isOpenInsurance", p.insuranceUrl == null ? 0 : 1));
                }
            }
            return Backend.page(list, c);
        });

        b.post("risk/product/{productId}/follow", c -> {
            followed(c.user()).add(product(c.intParam("productId", 0)).productId);
            return ok(obj("isSuccess", true));
        });
        b.post("risk/product/{productId}/cancelFollow", c -> {
            followed(c.user()).remove(c.intParam("productId", 0));
            return ok(obj("isSuccess", true));
        });
        b.get("risk/product/{productId}/isFollow", c -> ok(obj("isFollow", followed(c.user()).contains(c.intParam("productId", 0)))));
        b.get("risk/product/followList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Integer id : followed(c.user())) {
                list.add(info(c, product(id)));
            }
            return Backend.page(list, c);
        });
        b.post("risk/product/{productId}/commonUse", c -> ok(obj("isSuccess", true)));
        b.post("risk/product/{productId}/cancelCommonUse", c -> ok(obj("isSuccess", true)));

        b.get("erisk/product/searchHistory/get", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : searches(c.user())) {
                if ((c.param("category") == null || c.param("category").equals(str(h, "category")))
                        && (c.param("from") == null || c.param("from").equals(str(h, "from")))) {
                    list.add(0, h);
                }
            }
            return Backend.page(list, c);
        });
        b.delete("erisk/product/searchHistory/delete", c -> {
            List<JsonObject> mine = searches(c.user());
            int before = mine.size();
            mine.removeIf(h -> (c.param("category") == null || c.param("category").equals(str(h, "category")))
                    && (c.param("from") == null || c.param("from").equals(str(h, "from"))));
            return obj("deleteNum", before - mine.size());   // DeleteResult is read unwrapped
        });

        for (String prefix : new String[]{"data/", "dat/", ""}) {
            b.get(prefix + "product/tags/brand/{brandid}", c -> tags(byBrand(c.intParam("brandid", 0), null)));
            b.get(prefix + "product/tags/product/{productIds}", c -> {
                List<ProposalsApi.Product> list = new ArrayList<>();
                for (String id : c.param("productIds").split(",")) {
                    if (!id.trim().isEmpty()) {
                        list.add(product(Integer.parseInt(id.trim())));
                    }
                }
                return tags(list);
            });
            b.get(prefix + "brand/productorder/{companyid}", c -> {
                List<String> ids = new ArrayList<>();
                for (ProposalsApi.Product p : byBrand(c.intParam("companyid", 0), null)) {
                    ids.add(String.valueOf(p.productId));
                }
                return ids;
            });
        }
    }

    // ---- helpers -----------------------------------------------------------------------------------

    private static String image(String kind, int id) {
        return Backend.url() + "/images/" + kind + "/" + id + ".png";
    }

    /** ApiProduct. */
    private static JsonObject json(ProposalsApi.Product p) {
        JsonObject d = obj("productId", p.productId, "brandId", p.brandId, "productCategoryId", p.main ? 1 : 2,
                "categoryName", p.main ? "主险" : "附加险", "name", p.name, "shortName", p.name, "description", p.name,
                "hasDividends", 0, "thumbnail", image("product", p.productId), "coveragePeriod", p.coveragePeriod,
                "paymentPeriod", p.paymentPeriod, "accMinAge", p.accMinAge, "accMaxAge", p.accMaxAge,
                "compositionProperty", p.main ? 1 : 2, "accSex", p.accSex == null ? "0" : p.accSex, "contractProperty", "1",
                "accOccupation", p.accOccupation, "brandName", p.brandName, "brandShortName", p.brandName);
        d.add("modelMap", obj("key", new String[0], "value", new String[0]));
        return d;
    }

    /** NewProductInfo for the caller. */
    private JsonObject info(Call c, ProposalsApi.Product p) {
        Account a = c.userOrNull();
        return obj("productId", p.productId, "name", p.name, "brandShortName", p.brandName, "description", p.name,
                "thumbnail", image("product", p.productId), "isMain", p.main, "isOpenInsurance", p.insuranceUrl == null ? 0 : 1,
                "insuranceUrl", p.insuranceUrl, "followState", a != null && followed(a).contains(p.productId) ? 1 : 0,
                "tagInfo", new JsonArray());
    }

    private List<ProposalsApi.Product> byBrand(int brandId, String keyword) {
        List<ProposalsApi.Product> list = new ArrayList<>();
        for (ProposalsApi.Product p : catalogue()) {
            if (p.brandId == brandId && p.main && matches(p, keyword)) {
                list.add(p);
            }
        }
        return list;
    }

    private static boolean matches(ProposalsApi.Product p, String keyword) {
        return keyword == null || keyword.isEmpty() || p.name.contains(keyword) || p.brandName.contains(keyword);
    }

    /** ResponseProductTag: a product id with its tags (ProductTag); the catalogue holds none yet. */
    private static List<JsonObject> tags(List<ProposalsApi.Product> list) {
        List<JsonObject> out = new ArrayList<>();
        for (ProposalsApi.Product p : list) {
            out.add(obj("productId", p.productId, "tags", new JsonArray()));
        }
        return out;
    }

    private Set<Integer> followed(Account a) {
        return follows.computeIfAbsent(a.userId, k -> ConcurrentHashMap.newKeySet());
    }

    private List<JsonObject> searches(Account a) {
        return history.computeIfAbsent(a.userId, k -> new CopyOnWriteArrayList<>());
    }

    /** Keeps a search in the agent's history: category 2 a keyword, 1 a brand (searchId = brandId); from = the screen that searched. */
    void history(Call c, String keyword, int category, int brandId, int from, int isOpenInsurance) {
        Account a = c.userOrNull();
        if (a == null || keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        List<JsonObject> mine = searches(a);
        mine.removeIf(h -> keyword.equals(str(h, "keyword")) && String.valueOf(category).equals(str(h, "category"))
                && String.valueOf(from).equals(str(h, "from")));
        mine.add(obj("searchId", category == 1 ? brandId : ++historyIds, "keyword", keyword, "category", category, "from", from,
                "isOpenInsurance", isOpenInsurance));
    }

    static int num(JsonObject o, String name, int def) {
        String v = o == null ? null : str(o, name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
