/*
 * Builds insurance product packages as JSON and drives the product detail and calculator screens
 * against a fake backend. A package is a productObj array of nodes. Each node has a fieldName, a
 * node type and valueJsonStr, a JSON string holding the value's type and value. lifeProduct
 * assembles a whole-life product from node and controller, and its variants change one node.
 * openDetail serves the package and its files through the ProductDataApi state, opens
 * ActProductDetail and waits for its premium view. Tests then tap through tabs, the calculator,
 * clause pages and explanation windows, and compare amounts with the rate table's, as in 100000
 * coverage x 24 per 1000 = 2400.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.ProductDataApi;
import com.calvivik.m.R;
import com.calvivik.m.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The product detail: its package download, the insured summary, its tabs and the calculator. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends WikiScreens {

    /**
     * Served as the clause page by openDetail; the download-failure test leaves it unserved.
     */
    static final String TERM_URL = "https://resources.example/Doc/101/term.html";

    /** A whole-life product as its package holds it: premium per 1000 by age (18-60) and payment period (10, 20 years); its coverage may be typed. */
    public static String lifeProduct() {
        return lifeProduct(false);
    }

    /** online: its rates come from the server (rate/get) for the insured's age and sex, keyed "age_sex_period_cover". */
    static String lifeProduct(boolean online) {
        JsonArray nodes = new JsonArray();
        node(nodes, "PIAge", "EInt", "EInt", 30);
        node(nodes, "PISex", "EInt", "EInt", 1);
        node(nodes, "PIOccupationCategory", "EInt", "EInt", 1);
        // 43 rows, ages 18 to 60. Row i holds {30 + i, 18 + i x 0.5}, the rates per 1000 for 10
        // and 20 years of payment, so age 30 (row 12) gives 42 and 24, and age 35 (row 17) gives
        // 47 and 26.5.
        double[] ages = new double[43];
        double[][] rates = new double[43][];
        for (int i = 0; i < 43; i++) {
            ages[i] = 18 + i;
            rates[i] = new double[]{30 + i, 18 + i * 0.5};
        }
        // Index 12 makes 30 the default age; with no labels given, itemDisPlay becomes an array of
        // nulls.
        node(nodes, "AgeSet", "EIntArrayHideController", "EIntArrayHideController", controller("年龄", ages, null, 12, 0));
        node(nodes, "PaymentPeriod", "EIntArrayController", "EIntArrayController",
                controller("缴费期间", new double[]{10, 20}, new String[]{"10年", "20年"}, 1, 1));
        node(nodes, "CoveragePeriod", "EIntArrayController", "EIntArrayController",
                controller("保障期间", new double[]{0}, new String[]{"终身"}, 0, 2));
        // The offline rate depends on age and payment period only; the online one adds sex and
        // coverage period, matching the keys the server-rate test registers.
        node(nodes, "GetRateMethod", "EString", "EString", online ? "GetRate(AgeSet,SexSet,PaymentPeriod,CoveragePeriod)" : "GetRate(AgeSet,PaymentPeriod)");
        node(nodes, "RateTable", "EDoubleTable", "EDoubleTable", Backend.GSON.toJsonTree(rates));
        if (online) {
            // Index 1 selects sex 1, the sex part of the default key 30_1_20_0.
            node(nodes, "SexSet", "EIntArrayHideController", "EIntArrayHideController", controller("性别", new double[]{0, 1}, null, 1, 0));
            // Finds RateTable by position: after SexSet is appended it is second to last, so
            // SexSet must come right after RateTable. The node's value text is parsed, given a
            // valueType property and written back.
            JsonObject table = Backend.GSON.fromJson(nodes.get(nodes.size() - 2).getAsJsonObject().get("valueJsonStr").getAsString(), JsonObject.class);
            table.addProperty("valueType", "object");
            nodes.get(nodes.size() - 2).getAsJsonObject().addProperty("valueJsonStr", table.toString());
        }
        node(nodes, "CPCalculateMode", "EBoolean", "EBoolean", true);
        node(nodes, "CKeyboardAllowed", "EBoolean", "EBoolean", true);   // the coverage may be typed
        // With CUnitValue 1000, the multiples 10 to 1000 in steps of 10 bound the coverage to
        // 10000 to 1000000 in steps of 10000; the test comments use these steps.
        node(nodes, "Coverage", "EDouble", "EDouble", 100000);
        node(nodes, "Premium", "EDouble", "EDouble", 0);
        node(nodes, "DefaultCoverage", "EDouble", "EDouble", 100000);
        node(nodes, "CUnitValue", "EDouble", "EDouble", 1000);
        node(nodes, "CMultipleMin", "EInt", "EInt", 10);
        node(nodes, "CMultipleMax", "EInt", "EInt", 1000);
        node(nodes, "CMultipleStep", "EDouble", "EDouble", 10);
        node(nodes, "PUnitValue", "EDouble", "EDouble", 1);
        node(nodes, "CUnit", "EString", "EString", "元");
        node(nodes, "PUnit", "EString", "EString", "元");
        node(nodes, "DecimalDigits", "EInt", "EInt", 2);
        JsonObject death = new JsonObject();
        death.addProperty("name", "身故保险金");
        death.addProperty("sortNo", 1);
        death.addProperty("maxInsuredAge", 105);
        death.addProperty("color", "#37ac68");
        StringBuilder line = new StringBuilder();   // the sum paid at each age, in multiples of the coverage
        // Pairs [age, multiple] for ages 30 to 105, multiple 1 up to 60 and 2 after: [30,1] to
        // [60,1], then [61,2] to [105,2], 76 pairs in all.
        for (int age = 30; age <= 105; age++) {
            line.append(line.length() == 0 ? "" : ",").append("[").append(age).append(",").append(age <= 60 ? 1 : 2).append("]");
        }
        death.addProperty("expression", "!scale_e([" + line + "],<Coverage>)!");
        // The chart legend shows !max_e(<Coverage>,0)! as 100000; the showExplain arguments 3, 1
        // and 5 match those aTermInABenefitOpensItsExplanation registers.
        death.addProperty("dictation", "身故给付!max_e(<Coverage>,0)!元<a href=\"javascript:showExplain('a','b','3','1','5');\">身故保险金</a>");
        node(nodes, "DeathBenefit", "EAreaBenefit", "EAreaBenefit", death);
        node(nodes, "AreaBnftList", "EString", "EString", "DeathBenefit");
        node(nodes, "policyTermURL", "EString", "EString", TERM_URL);
        // Two brochure pages, shown as two image viewer pages. This is the last node, which the
        // no-brochure test removes by position.
        node(nodes, "catloguePictureURL", "EStringArray", "EStringArray",
                new String[]{Backend.url() + "/images/product/101-1.png", Backend.url() + "/images/product/101-2.png"});
        JsonObject product = new JsonObject();
        product.add("productObj", nodes);
        return product.toString();
    }

    /** The whole-life product with one node's value changed. */
    static String lifeProduct(String field, java.util.function.Consumer<JsonObject> change) {
        // Rebuilds the default offline product on each call, so changes never carry between tests;
        // a field that matches no node leaves the product unchanged.
        JsonObject product = Backend.GSON.fromJson(lifeProduct(), JsonObject.class);
        for (com.google.gson.JsonElement e : product.getAsJsonArray("productObj")) {
            JsonObject n = e.getAsJsonObject();
            if (field.equals(n.get("fieldName").getAsString())) {
                // The parsed value is {eDataType, value}; change may replace value, as the stepper
                // test does, or edit inside it, as the benefit link test does.
                JsonObject v = Backend.GSON.fromJson(n.get("valueJsonStr").getAsString(), JsonObject.class);
                change.accept(v);
                n.addProperty("valueJsonStr", v.toString());
            }
        }
        return product.toString();
    }

    /**
     * items are the choices; selected sets both selectedIndex and defalutIndex, and a null display
     * gives one null label per item.
     */
    private static JsonObject controller(String name, double[] items, String[] display, int selected, int weight) {
        JsonObject c = new JsonObject();
        c.addProperty("displayName", name);
        c.add("items", Backend.GSON.toJsonTree(items));
        c.add("itemDisPlay", Backend.GSON.toJsonTree(display == null ? new String[items.length] : display));
        c.addProperty("selectedIndex", selected);
        c.addProperty("defalutIndex", selected);
        c.addProperty("displayWeight", weight);
        return c;
    }

    /**
     * Wraps the value in {eDataType, value} and stores that JSON as a string in valueJsonStr, so a
     * reader parses it as a second JSON document, as lifeProduct(field, change) does.
     */
    private static void node(JsonArray nodes, String field, String nodeType, String valueType, Object value) {
        JsonObject v = new JsonObject();
        v.addProperty("eDataType", valueType);
        v.add("value", Backend.GSON.toJsonTree(value));
        JsonObject n = new JsonObject();
        n.addProperty("fieldName", field);
        n.addProperty("eDataType", nodeType);
        n.addProperty("valueJsonStr", v.toString());
        nodes.add(n);
    }

    private ActProductDetail openDetail() {
        return openDetail(lifeProduct());
    }

    private ActProductDetail openDetail(String product) {
        // Adds the catalogue entry only when the catalogue is empty, so a test that added its own,
        // such as one with accMaxAge, keeps it.
        if (catalogue.catalogue().isEmpty()) {
            catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        }
        ProductDataApi packages = Backend.state(ProductDataApi.class);
        // Serves the package, then its explanation file and clause page. A missing file fails the
        // download, as aPackageFileTheServerLacksEndsTheDownloadAndClosesTheDetail shows for the
        // clause page.
        packages.product(101, product, 2, 1);
        packages.file("https://resources.example/Doc/101/autoexplain.xml", "<Explains/>".getBytes());
        packages.file(TERM_URL, "<html><head><title>条款</title></head><body>第一条 保险责任</body></html>".getBytes());
        ActProductDetail detail = open(ActProductDetail.class, new Intent().putExtra("productId", 101));
        // findViewById returns null until the detail has inflated its content, so this polls until
        // the premium view exists.
        waitFor(() -> detail.findViewById(R.id.premium) != null);
        return detail;
    }

    @Test
    public void theDetailDownloadsThePackageAndShowsTheInsuredAndItsTabs() {
        ActProductDetail detail = openDetail();
        View root = detail.getWindow().getDecorView();
        assertEquals("100000", ((TextView) detail.findViewById(R.id.coverage)).getText().toString());
        assertEquals("2400", ((TextView) detail.findViewById(R.id.premium)).getText().toString());   // 100000 x 24 / 1000 at 30, 20 years
        assertEquals("30岁", ((TextView) detail.findViewById(R.id.age)).getText().toString());
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.wiki_corp_vp);
        // Four tabs: description, chart, clauses and rules, visited in that order below.
        assertEquals(4, tabs.getAdapter().getCount());
        waitForText(root, "身故保险金");   // the benefit of the description tab
        tap(detail.findViewById(R.id.pics_container));   // its brochure pages
        ActImgViewer brochure = follow(detail, ActImgViewer.class);
        // The two catloguePictureURL entries become two viewer pages.
        assertEquals(2, ((ViewPager) brochure.findViewById(R.id.view_pager)).getAdapter().getCount());
        tabs.setCurrentItem(1);
        idle();
        // The legend joins the benefit name, a colon and the dictation, with its expression
        // replaced by 100000; the link markup stays as plain text.
        waitForText(root, "身故保险金:身故给付100000元<a href=\"javascript:showExplain('a','b','3','1','5');\">身故保险金</a>");   // the chart's legend
        click(detail.findViewById(R.id.rd_chart));   // the table: ages by decade, the first decade open
        waitForText(root, "21—30岁");
        // The table groups thousands: 1 x coverage shows as 100,000.
        assertNotNull(text(root, "100,000"));
        tabs.setCurrentItem(2);   // the clauses, from the package
        idle();
        android.webkit.WebView clauses = (android.webkit.WebView) detail.findViewById(R.id.wiki_tab3_webview);
        // The clause tab loads the downloaded TERM_URL page through loadDataWithBaseURL.
        assertTrue(org.robolectric.Shadows.shadowOf(clauses).getLastLoadDataWithBaseURL().data.contains("第一条 保险责任"));
        tabs.setCurrentItem(3);
        idle();
        waitForText(root, "产品名称");   // the rules tab
        assertNotNull(text(root, "非分红型"));
    }

    /** The clause tab of a product whose package explains one term; its terms marked as the page shows them. */
    private com.calvivik.m.wiki.view.ClauseWebView openClausesExplaining(String term, String explanation, String clause) {
        // Unlike openDetail, this always adds the catalogue entry and serves the explanation file
        // encrypted.
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        ProductDataApi packages = Backend.state(ProductDataApi.class);
        packages.product(101, lifeProduct(), 2, 1);
        String explains = "<Explains><Explain><Name>" + term + "</Name><Description>" + explanation + "</Description></Explain></Explains>";
        packages.file("https://resources.example/Doc/101/autoexplain.xml",   // kept as it comes, read with the device's key
                com.calvivik.m.data.middle.Security.AESEncrypt(explains, com.calvivik.m.data.middle.EBTGetAdviceInfo.getUid()).getBytes());
        // The clause text holds non-ASCII characters, so it is encoded as UTF-8 explicitly.
        packages.file(TERM_URL, ("<html><head><title>条款</title></head><body>" + clause + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ActProductDetail detail = open(ActProductDetail.class, new Intent().putExtra("productId", 101));
        waitFor(() -> detail.findViewById(R.id.premium) != null);
        ((ViewPager) detail.findViewById(R.id.wiki_corp_vp)).setCurrentItem(2);
        idle();
        com.calvivik.m.wiki.view.ClauseWebView clauses = (com.calvivik.m.wiki.view.ClauseWebView) detail.findViewById(R.id.wiki_tab3_webview);
        // Reloads the page from the clause fragment's own "data" argument, passing true, so the
        // last loaded data shows the marked terms.
        clauses.setData(detail.productClauseFragment.getArguments().getStringArray("data"), true);
        return clauses;
    }

    @Test
    public void aClauseTermWithBracketsIsMarkedForItsExplanation() {
        com.calvivik.m.wiki.view.ClauseWebView clauses = openClausesExplaining("被保险人(成年)", "年满十八周岁的被保险人", "第一条 被保险人(成年)身故");
        // The brackets must not break the match: the whole term, brackets included, is wrapped in
        // one explain span.
        assertTrue(org.robolectric.Shadows.shadowOf(clauses).getLastLoadDataWithBaseURL().data
                .contains("<span class='explain'>被保险人(成年)</span>"));
    }

    @Test
    public void aClauseTermTappedOnThePageShowsItsExplanationInTheScreensOwnWindow() throws Exception {
        com.calvivik.m.wiki.view.ClauseWebView clauses = openClausesExplaining("现金价值", "保单所具有的价值", "第二条 现金价值");
        // onShow runs on this background thread instead of the main thread. quitSafely and join
        // wait until the posted call has run, and idle then runs whatever it posted to the main
        // looper before the window is checked.
        android.os.HandlerThread bridge = new android.os.HandlerThread("JavaBridge");   // where the page's calls arrive
        bridge.start();
        new android.os.Handler(bridge.getLooper()).post(() -> clauses.onShow("现金价值", 40, 20, 320, 480, 60, 20));
        bridge.quitSafely();
        bridge.join();
        idle();
        android.widget.PopupWindow window = clauses.getmPopupWindow();
        assertTrue(window.isShowing());
        // The popup text is the term, a full-width colon and its explanation.
        assertEquals("现金价值：保单所具有的价值", ((TextView) window.getContentView().findViewById(R.id.wiki_description)).getText().toString());
        window.dismiss();   // the screen's thread may close it
        assertTrue(!window.isShowing());
    }

    @Test
    public void aProductWithoutBrochurePagesStaysOpenWhenItsCoverIsTapped() {
        JsonObject product = Backend.GSON.fromJson(lifeProduct(), JsonObject.class);
        JsonArray nodes = product.getAsJsonArray("productObj");
        // Relies on lifeProduct appending catloguePictureURL last.
        nodes.remove(nodes.size() - 1);   // no catloguePictureURL
        ActProductDetail detail = openDetail(product.toString());
        waitForText(detail.getWindow().getDecorView(), "身故保险金");
        tap(detail.findViewById(R.id.img_cover));
        // Tapping the cover without brochure pages must not finish the detail.
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void theCalculatorChangesThePaymentPeriodAndTheDetailFollows() {
        ActProductDetail detail = openDetail();
        tap(detail.findViewById(R.id.to_cal));
        ActWikiCalc calc = follow(detail, ActWikiCalc.class);
        View sheet = calc.getWindow().getDecorView();
        // The calculator groups thousands, unlike the detail's plain 2400.
        waitForText(sheet, "2,400");   // the premium field
        tap(text(sheet, "10年"));
        // 10 years takes the other rate of row 12, 42.
        waitForText(sheet, "4,200");   // 100000 x 42 / 1000
        // The first InputView in the scroll container is the coverage input; its plus frame adds
        // one step.
        tap(first(calc.findViewById(R.id.wiki_tab2_scrollcontainer), com.calvivik.m.wiki.view.InputView.class).findViewById(R.id.wiki_input_plus_frame));
        waitForText(sheet, "110,000");   // one step (10 x 1000) up; the premium follows
        // 110000 x 42 / 1000 = 4620.
        waitForText(sheet, "4,620");
        tap(calc.findViewById(R.id.btn_sure));
        assertTrue(calc.isFinishing());
        // Confirming finishes the calculator, and the detail takes over its premium, coverage and
        // payment period.
        waitFor(() -> "4620".equals(((TextView) detail.findViewById(R.id.premium)).getText().toString()));
        assertEquals("110000", ((TextView) detail.findViewById(R.id.coverage)).getText().toString());
        assertEquals("10年", ((TextView) detail.findViewById(R.id.payment_period)).getText().toString());
    }

    @Test
    public void anAmountTypedInTheCalculatorTakesOnlyItsDigits() {
        ActProductDetail detail = openDetail();
        tap(detail.findViewById(R.id.to_cal));
        ActWikiCalc calc = follow(detail, ActWikiCalc.class);
        View sheet = calc.getWindow().getDecorView();
        tap(waitForText(sheet, "100,000"));   // the coverage: its input dialog
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText amount = dialog.findViewById(R.id.Dialog_RoundCorner_EditText);
        // The unit is typed along with the number; only the digits 120000 are kept.
        amount.getText().replace(0, amount.length(), "120000元");   // as the keyboard types it
        click(dialog.findViewById(R.id.Dialog_RoundCorner_PositiveButton));
        waitForText(sheet, "120,000");
        waitForText(sheet, "2,880");   // 120000 x 24 / 1000
    }

    @Test
    public void aLoneDotTypedForTheCoverageIsRefusedAndTheAmountStays() {
        ActProductDetail detail = openDetail();
        tap(detail.findViewById(R.id.to_cal));
        ActWikiCalc calc = follow(detail, ActWikiCalc.class);
        View sheet = calc.getWindow().getDecorView();
        tap(waitForText(sheet, "100,000"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText amount = dialog.findViewById(R.id.Dialog_RoundCorner_EditText);
        amount.getText().replace(0, amount.length(), ".");
        click(dialog.findViewById(R.id.Dialog_RoundCorner_PositiveButton));
        // A lone dot is no amount: it is refused with a format toast, and both the coverage and
        // the premium keep their values.
        assertEquals("保额(元)格式不正确", toast());
        assertNotNull(text(sheet, "100,000"));
        assertNotNull(text(sheet, "2,400"));
    }

    @Test
    public void anAmountRoundsToTwoDecimalsWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // GERMANY writes decimals with a comma, and the result must still be 1234.57; the default
        // locale is restored in finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(Double.valueOf(1234.57), StringUtils.roundTwoDecimals(1234.567));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void theMinusStepperStopsAtAMinimumOffTheStep() {
        ActProductDetail detail = openDetail(lifeProduct("CMultipleMin", v -> v.addProperty("value", 15)));   // 15000, off the 10000 step
        tap(detail.findViewById(R.id.to_cal));
        ActWikiCalc calc = follow(detail, ActWikiCalc.class);
        View sheet = calc.getWindow().getDecorView();
        waitForText(sheet, "2,400");
        // The same coverage input's minus frame takes one step of 10000 off per tap.
        View minus = first(calc.findViewById(R.id.wiki_tab2_scrollcontainer), com.calvivik.m.wiki.view.InputView.class).findViewById(R.id.wiki_input_minus_frame);
        for (int i = 0; i < 9; i++) {   // 100,000 down to 20,000, then once more
            tap(minus);
        }
        // The ninth tap stops at the minimum, 15,000, instead of going a full step down to 10,000.
        waitForText(sheet, "15,000");
        waitForText(sheet, "360");   // 15000 x 24 / 1000
    }

    @Test
    public void aProductWithServerRatesAsksForTheRatesOfTheInsuredsSex() {
        // Rates are served per product, age and sex, keyed age_sex_period_cover: the man at 30 has
        // 24 for 20 years and 42 for 10, the woman only 20 for 20 years.
        com.calvivik.backend.ProductApi products = Backend.state(com.calvivik.backend.ProductApi.class);
        java.util.Map<String, Double> man = new java.util.HashMap<>();
        man.put("30_1_20_0", 24.0);
        man.put("30_1_10_0", 42.0);
        products.rate(101, 30, 1, man);
        products.rate(101, 30, 0, java.util.Collections.singletonMap("30_0_20_0", 20.0));
        ActProductDetail detail = openDetail(lifeProduct(true));
        // The default insured has sex 1, so the man's 24 gives 2400.
        assertEquals("2400", ((TextView) detail.findViewById(R.id.premium)).getText().toString());
        tap(detail.findViewById(R.id.to_cal));
        ActWikiCalc calc = follow(detail, ActWikiCalc.class);
        View sheet = calc.getWindow().getDecorView();
        waitForText(sheet, "2,400");
        // Switching to female makes the calculator use the woman's rate, which the detail takes
        // after confirming.
        click(calc.findViewById(R.id.rb_female));
        waitForText(sheet, "2,000");   // 100000 x 20 / 1000, the woman's rate
        tap(calc.findViewById(R.id.btn_sure));
        waitFor(() -> "2000".equals(((TextView) detail.findViewById(R.id.premium)).getText().toString()));
    }

    /** A tap on a row of the detail's common insured list. */
    private static void pickCommonInsured(ActProductDetail detail, int row) {
        // Opens the list popup, lays its rows out so child views exist before the click, and idles
        // so the pick's posted work runs.
        click(detail.findViewById(R.id.customr_common));
        android.widget.ListView rows = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        layout(rows);
        rows.performItemClick(rows.getChildAt(row), row, row);
        idle();
    }

    @Test
    public void aCommonInsuredTheProductDoesNotTakeIsRefusedAndAnotherIsTaken() {
        // The catalogue entry caps the insured age at 40, so the 50-year-old is refused.
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿").accMaxAge = "40";
        com.calvivik.m.data.provider.WikiProvider local = new com.calvivik.m.data.provider.WikiProvider(org.robolectric.RuntimeEnvironment.getApplication());
        for (int age : new int[]{35, 50}) {   // as the calculator keeps them; the latest first
            com.calvivik.m.data.bean.CommonCustomer c = new com.calvivik.m.data.bean.CommonCustomer();
            c.age = age;
            c.sex = 1;
            c.pro = 1;
            c.updateTime = System.currentTimeMillis() + 60000 + age;   // after those the calculator kept in other tests
            local.saveCommonCustomer(c);
        }
        ActProductDetail detail = openDetail();
        pickCommonInsured(detail, 0);   // 50: older than the product takes
        assertEquals("被保人年龄或生日不符合投保规则", toast());
        // The refused pick leaves the default premium in place.
        assertEquals("2400", ((TextView) detail.findViewById(R.id.premium)).getText().toString());
        click(detail.findViewById(R.id.customr_common));   // after a pick the first tap only drops the closed list
        pickCommonInsured(detail, 1);
        waitFor(() -> "2650".equals(((TextView) detail.findViewById(R.id.premium)).getText().toString()));   // 100000 x 26.5 / 1000 at 35
        assertEquals("35岁", ((TextView) detail.findViewById(R.id.age)).getText().toString());
    }

    @Test
    public void aTermInABenefitOpensItsExplanation() {
        // Registers an explanation under the 3, 1 and 5 arguments the dictation's showExplain link
        // carries.
        Backend.state(com.calvivik.backend.ProductApi.class).explain("3", "1", "5", "<p>被保险人身故时给付的保险金</p>");
        ActProductDetail detail = openDetail();
        View root = detail.getWindow().getDecorView();
        tap(waitForText(root, "身故保险金"));   // the benefit opens
        TextView content = (TextView) first(detail.findViewById(R.id.accordion_benefit), android.view.ViewGroup.class).findViewById(R.id.content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // Exactly one clickable span: the dictation's single link.
        assertEquals(1, links.length);
        links[0].onClick(content);
        idle();
        // The explanation window is a fragment found by its class-name tag.
        ExplainWindow window = (ExplainWindow) detail.getSupportFragmentManager().findFragmentByTag(ExplainWindow.class.getName());
        android.webkit.WebView page = window.getDialog().findViewById(R.id.webview);
        // String.valueOf turns a missing load into "null", so the poll goes on until the page has
        // loaded the explanation text.
        waitFor(() -> String.valueOf(org.robolectric.Shadows.shadowOf(page).getLastLoadData() == null ? null
                : org.robolectric.Shadows.shadowOf(page).getLastLoadData().data).contains("被保险人身故时给付的保险金"));
    }

    @Test
    public void anOrdinaryLinkInABenefitOpensAWindowWithItsTitleOnly() {
        // The dictation's link now points at an ordinary page instead of showExplain.
        ActProductDetail detail = openDetail(lifeProduct("DeathBenefit", v -> v.getAsJsonObject("value")
                .addProperty("dictation", "身故给付!max_e(<Coverage>,0)!元<a href=\"terms.html\">保险条款</a>")));
        tap(waitForText(detail.getWindow().getDecorView(), "身故保险金"));   // the benefit opens
        TextView content = (TextView) first(detail.findViewById(R.id.accordion_benefit), android.view.ViewGroup.class).findViewById(R.id.content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(content);
        idle();
        ExplainWindow window = (ExplainWindow) detail.getSupportFragmentManager().findFragmentByTag(ExplainWindow.class.getName());
        // The window shows the link's text as its title.
        assertNotNull(text(window.getDialog().getWindow().getDecorView(), "保险条款"));
    }

    @Test
    public void leavingTheCalculatorWithoutConfirmingKeepsTheProductAsItWas() {
        ActProductDetail detail = openDetail();
        tap(detail.findViewById(R.id.to_cal));
        ActWikiCalc calc = follow(detail, ActWikiCalc.class);
        // Picks 10 years, which changes the premium to 4200 in the calculator only.
        tap(waitForText(calc.getWindow().getDecorView(), "10年"));
        waitForText(calc.getWindow().getDecorView(), "4,200");
        // Cancels and closes without confirming, so the detail keeps 20 years and 2400.
        tap(calc.findViewById(R.id.btn_cancel));
        close(calc);
        try {
            Thread.sleep(1000);  // the button takes one tap per 400 ms
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(detail.findViewById(R.id.to_cal));
        ActWikiCalc again = follow(detail, ActWikiCalc.class);
        // Reopening starts from the detail's unchanged product.
        waitForText(again.getWindow().getDecorView(), "2,400");   // 20 years again
        assertEquals("2400", ((TextView) detail.findViewById(R.id.premium)).getText().toString());
    }

    @Test
    public void aPackageFileTheServerLacksEndsTheDownloadAndClosesTheDetail() {
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        Backend.state(ProductDataApi.class).product(101, lifeProduct(), 2, 1);   // its clauses (TERM_URL) are not served
        ActProductDetail detail = open(ActProductDetail.class, new Intent().putExtra("productId", 101));
        // The detail finishes by itself once a package file cannot be fetched, and shows the
        // download-failed toast.
        waitFor(detail::isFinishing);
        assertEquals("下载失败", toast());
    }

    @Test
    public void aProductTheServerDoesNotKnowClosesTheDetail() {
        // No package is served for id 999, so opening fails and the detail finishes with a retry
        // toast.
        ActProductDetail detail = open(ActProductDetail.class, new Intent().putExtra("productId", 999));
        waitFor(detail::isFinishing);
        assertEquals("产品打开失败，请重试!", toast());
    }
}
