/*
 * Robolectric tests for the v1 proposal's product pickers, run over a local product library that
 * is seeded by SQL into cCompany and cProduct. Product packages are served from the ProductDataApi
 * backend state. localProduct writes a library row and also registers a package, built from field
 * nodes, plus its term and explain files; libraryRow alone gives a product the server has no
 * package for. oneDatabaseFile makes two database paths name one file before each test, and
 * forgetTheSavedCompany removes the saved company after it. Tests open a picker screen or dialog
 * and tap rows through pick, which may trigger a download. They then check the result intent, the
 * EventBus event captured by Submitted, or the pick heard by Host or a callback.
 */
package com.calvivik.m.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.ProductDataApi;
import com.calvivik.m.R;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.service.ProductService;
import com.calvivik.m.proposal.adapter.ProductListAdapter;
import com.calvivik.m.proposal.adapter.ProductSelectListener;
import com.calvivik.m.proposal.bean.EventMasterProductBridgeObj;
import com.calvivik.m.proposal.view.EbtAccordion;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.utils.PathConstants;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.android.ProductDownloader;
import com.calvivik.m.wiki.WikiScreens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The v1 proposal's product pickers over the local product library (cCompany/cProduct, as the sync writes them). */
@RunWith(RobolectricTestRunner.class)
public class ProductPickersTest extends WikiScreens {

    /**
     * The downloads record a product's local versions through FrontProvider, which opens ebt.db by
     * ConfigData's path. Both paths are fixed when their class loads, each under the external storage
     * of the test that loaded it, so here they are made to name the one database.
     */
    @Before
    public void oneDatabaseFile() throws Exception {
        // The two paths come from static fields, each fixed when its class first loaded.
        File db = new File(PathConfig.EBT_DB_FILE_PATH);
        File front = new File(PathConstants.DATABASE_PATH);
        // When both already resolve to the same file, no link is made.
        if (!front.getAbsolutePath().equals(db.getAbsolutePath())) {
            // The parent directory must exist for the link, and any file already at the path must
            // go first, because createSymbolicLink fails on an existing target.
            front.getParentFile().mkdirs();
            front.delete();
            Files.createSymbolicLink(front.toPath(), db.toPath());
        }
    }

    /** StateManager keeps the preferences of the test that first used it: the saved company would outlive this test. */
    @After
    public void forgetTheSavedCompany() {
        StateManager.getInstance(RuntimeEnvironment.getApplication()).remove("WIKI_CHOOSED_COMPANY_ID");
    }

    /** A product of the company in the local library; its package is at the product data stand-in. */
    static void localProduct(int company, int id, String name, int contract, int fav) {
        // The library row comes first; the package registered below must match it by id.
        libraryRow(company, id, name, contract, fav);
        ProductDataApi data = Backend.state(ProductDataApi.class);
        // Coverage 150000 is CUnitValue 1000 times 150, a multiple inside CMultipleMin 10 to
        // CMultipleMax 1000 and on the step of 10. policyTermURL points at the term file served
        // below. The trailing 3 and 2 are the same numbers libraryRow writes as ProductVersion and
        // ResourceVersion.
        data.product(id, "{\"productObj\":[" + node("PIAge", "EInt", "30") + "," + node("PISex", "EInt", "0") + ","
                + node("Coverage", "EDouble", "150000") + "," + node("Premium", "EDouble", "0") + ","
                + node("CPCalculateMode", "EBoolean", "true") + "," + node("DefaultCoverage", "EDouble", "150000") + ","
                + node("CUnitValue", "EDouble", "1000") + "," + node("CMultipleMin", "EInt", "10") + ","
                + node("CMultipleMax", "EInt", "1000") + "," + node("CMultipleStep", "EDouble", "10") + ","
                + node("PUnitValue", "EDouble", "1") + "," + node("CUnit", "EString", "\"元\"") + ","
                + node("PUnit", "EString", "\"元\"") + "," + node("DecimalDigits", "EInt", "2") + ","
                + node("policyTermURL", "EString", "\"" + doc(id) + "term.html\"") + "]}", 3, 2);
        data.file(doc(id) + "term.html", "<html><body>保险责任</body></html>".getBytes(StandardCharsets.UTF_8));
        data.file(doc(id) + "autoexplain.xml", "<Explains/>".getBytes(StandardCharsets.UTF_8));
    }

    /** The product's row in the local library (cCompany/cProduct), as the data sync writes it. */
    static void libraryRow(int company, int id, String name, int contract, int fav) {
        SQLiteDatabase db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        // insert or replace lets two products of one company each write the company row without a
        // key clash; every company gets the same names, so tabs show the same short name for any
        // id.
        db.execSQL("insert or replace into cCompany (Id, Name, ShortName, Alpha, Weight, IsAgency, Offline, ImageResourceVersion,"
                + " VideoResVersion, LocalImageResourceVersion, LocalVideoResVersion, UpdateFlag, productWeight, BrandTypeID)"
                + " values (?, '安康人寿', '安康', 'A', 1, 0, 0, 0, 0, 0, 0, 0, 0, 1)", new Object[]{company});
        // Weight is set to the product id; contract goes to ContractProperty, where the tests pass
        // 1 for main products and 0 for riders. Every product accepts sex 0, occupation up to 6
        // and ages '0' to '65', stored as text.
        db.execSQL("insert or replace into cProduct (Id, ProductName, ShortName, CompanyId, ContractProperty, isFav, Weight,"
                + " ProductVersion, ResourceVersion, AccSex, AccOccupation, MinAge, MaxAge) values (?, ?, ?, ?, ?, ?, ?, 3, 2, 0, 6, '0', '65')",
                new Object[]{id, name, name, company, contract, fav, id});
    }

    private static String doc(int id) {
        return "https://resources.example/Doc/" + id + "/";
    }

    /**
     * valueJsonStr holds a JSON object as a string, so the inner object is built as text and
     * passed through GSON.toJson as a String, which quotes and escapes it. String values must
     * therefore bring their own quotes, as the "\"元\"" arguments do.
     */
    private static String node(String field, String type, String value) {
        return "{\"fieldName\":\"" + field + "\",\"eDataType\":\"" + type + "\",\"valueJsonStr\":"
                + Backend.GSON.toJson("{\"eDataType\":\"" + type + "\",\"value\":" + value + "}") + "}";
    }

    /**
     * Age 30, sex 0 and career category 1 fall inside the age, sex and occupation limits every
     * library row is given.
     */
    static ProposalInsurant insurant() {
        ProposalInsurant insurant = new ProposalInsurant();
        insurant.setName("张三");
        insurant.setAge(30);
        insurant.setSex(0);
        insurant.setCareerCategory(1);
        return insurant;
    }

    @Test
    public void theFavouritesPickerDownloadsThePickedProductAndHandsItBackWithItsOptions() {
        localProduct(9, 9011, "安康终身寿险", 1, 1);
        localProduct(9, 9002, "安康附加意外险", 0, 0);
        // The favourites screen lists the products of the company saved under this key; the @After
        // method removes it again.
        StateManager.getInstance(RuntimeEnvironment.getApplication()).putInt("WIKI_CHOOSED_COMPANY_ID", 9);

        ActProductFarvor screen = open(ActProductFarvor.class, new Intent().putExtra("CurrentInsPerson", insurant()));
        View root = screen.getWindow().getDecorView();
        idle();
        click(screen.findViewById(R.id.tv_ok_pro));
        assertEquals("请选择产品", toast());   // nothing picked yet

        EbtAccordion accordion = (EbtAccordion) screen.findViewById(R.id.ebtAccordion);
        ListView favourites = (ListView) accordion.getBodyView(0).getChildAt(0);
        ListView company = (ListView) accordion.getBodyView(1).getChildAt(0);
        // Only 9011 was stored with isFav 1, so favourites hold 1 row while the company list holds
        // both products of company 9.
        assertEquals(1, favourites.getCount());
        assertEquals(2, company.getCount());   // the saved company's products
        waitForText(root, "安康终身寿险");
        favourites.performItemClick(favourites.getChildAt(0), 0, 0);
        click(screen.findViewById(R.id.tv_ok_pro));   // not local yet: downloaded first

        com.calvivik.m.Screens.waitFor(screen::isFinishing, true);   // the download's progress loop runs on the clock
        // The screen returns result code 100. The intent carries the product, the same insurant it
        // was opened with, and options JSON longer than an empty "{}".
        assertEquals(100, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(9011, ((ProductInfo) result.getSerializableExtra("ProductInfo")).ProductId);
        assertEquals("张三", ((ProposalInsurant) result.getSerializableExtra("CurrentInsPerson")).getName());
        assertTrue(result.getStringExtra("InsProductOptions").length() > 2);
    }

    /** The insured person the master-product pickers check each product against. */
    static InsuredPerson person() {
        // Here sex is a string and career is profession, unlike the ProposalInsurant given to the
        // favourites screen.
        InsuredPerson p = new InsuredPerson();
        p.name = "张三";
        p.age = 30;
        p.sex = "0";
        p.profession = 1;
        return p;
    }

    /** Taps the select mark of the product's row in the company tab; not local yet, it is downloaded first. */
    static void pick(View root, String product) {
        // The matching text view's parent is the row that holds the select click area.
        View row = (View) waitForText(root, product).getParent();
        click(row.findViewById(R.id.adapter_select_inurance_clickarea));
    }

    /**
     * EventBus subscriber that keeps the last posted master product; product stays null when
     * nothing was posted.
     */
    public static class Submitted {
        ProductBridgeObj product;

        @Subscribe
        public void onEvent(EventMasterProductBridgeObj e) {
            product = e.getProductBridgeObj();
        }
    }

    @Test
    public void theMasterProductPickerPostsTheMainProductPickedInTheAgentsCompanyTab() {
        localProduct(7, 7001, "测试终身寿险", 1, 0);
        localProduct(7, 7002, "测试附加医疗", 0, 0);
        Submitted submitted = new Submitted();
        EventBus.getDefault().register(submitted);

        ActChooseMasterProduct screen = open(ActChooseMasterProduct.class, new Intent().putExtra("ARG_INSUREDPERSON", person()));
        View root = screen.getWindow().getDecorView();
        // Waits on the company short name that libraryRow writes for every company.
        waitForText(root, "安康");   // the agent's company tab, by its short name
        pick(root, "测试终身寿险");
        // text gives null when no view shows the string; 7002 was stored with ContractProperty 0.
        assertEquals(null, text(root, "测试附加医疗"));   // riders are not offered as the master product
        com.calvivik.m.Screens.waitFor(() -> screen.selectedProduct != null, true);
        // Closing submits the pick: the screen finishes and the event carries 7001.
        click(screen.findViewById(R.id.tv_close_master));

        assertTrue(screen.isFinishing());
        assertEquals(7001, submitted.product.getProductId());
        EventBus.getDefault().unregister(submitted);
    }

    @Test
    public void aSecondTapOnThePickedMasterProductUnpicksItAndNothingIsPosted() throws Exception {
        localProduct(7, 7001, "测试终身寿险", 1, 0);
        Submitted submitted = new Submitted();
        EventBus.getDefault().register(submitted);

        ActChooseMasterProduct screen = open(ActChooseMasterProduct.class, new Intent().putExtra("ARG_INSUREDPERSON", person()));
        View root = screen.getWindow().getDecorView();
        pick(root, "测试终身寿险");
        com.calvivik.m.Screens.waitFor(() -> screen.selectedProduct != null, true);
        Thread.sleep(1500);   // the rows take one tap a second, by the wall clock
        // The first tap downloaded the package, so this tap needs no download and unpicks at once.
        pick(root, "测试终身寿险");   // now local
        assertEquals(null, screen.selectedProduct);
        click(screen.findViewById(R.id.tv_close_master));

        assertEquals(null, submitted.product);
        EventBus.getDefault().unregister(submitted);
    }

    /** A product for men up to career class 2 is greyed out for a man of class 4. */
    @Test
    public void aMasterProductAboveTheInsuredsCareerClassCannotBePicked() {
        localProduct(7, 7001, "测试终身寿险", 1, 0);
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open()
                .execSQL("update cProduct set AccSex = 1, AccOccupation = 2 where Id = 7001");
        InsuredPerson man = person();
        man.profession = 4;
        ActChooseMasterProduct screen = open(ActChooseMasterProduct.class, new Intent().putExtra("ARG_INSUREDPERSON", man));
        View row = (View) waitForText(screen.getWindow().getDecorView(), "测试终身寿险").getParent();
        // Profession 4 is above the product's occupation limit of 2, so the row's select area is
        // disabled.
        assertTrue(!row.findViewById(R.id.adapter_select_inurance_clickarea).isEnabled());
    }

    @Test
    public void aMasterProductTheServerHasNoPackageForIsReportedAndNotPicked() throws Exception {
        libraryRow(7, 7003, "测试两全保险", 1, 0);   // no package at the product data service
        ActChooseMasterProduct screen = open(ActChooseMasterProduct.class, new Intent().putExtra("ARG_INSUREDPERSON", person()));
        pick(screen.getWindow().getDecorView(), "测试两全保险");
        com.calvivik.m.Screens.waitFor(() -> "下载失败".equals(toast()), true);
        Thread.sleep(300);   // no "finished" (26) may follow the failure
        idle();
        // The download dialog closes after the failure and the product stays unpicked.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, screen.selectedProduct);
    }

    /** A plain screen that hosts the product dialog and hears its pick. */
    public static class Host extends FragmentActivity implements ProductSelectListener {
        ProductBridgeObj product;
        /**
         * Starts at -9, outside any tab index, so reading 0 proves onProductSelected ran.
         */
        int index = -9;

        @Override
        public void onProductSelected(ProductBridgeObj product, int index) {
            this.product = product;
            this.index = index;
        }
    }

    /** A list of products freshly shown has none picked: the first row offers its select mark. */
    @Test
    public void theChooseProductListStartsWithNothingPicked() {
        // Built in memory rather than read from the library, with the same limits libraryRow
        // writes.
        ProductInfo product = new ProductInfo();
        product.Name = "测试终身寿险";
        product.ProductVersion = 3;
        product.ResourceVersion = 2;
        product.MinAge = "0";
        product.MaxAge = "65";
        product.AccOccupation = 6;
        List<ProductInfo> products = new ArrayList<>();
        products.add(product);
        Host host = open(Host.class, new Intent());
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        host.setContentView(list);
        list.setAdapter(new com.calvivik.m.proposal.adapter.AdapterChooseProduct(host, products, person(), 0, host));

        // The text view sits two levels below the row holding btnSelect and ivSelected.
        View row = (View) waitForText(host.getWindow().getDecorView(), "测试终身寿险").getParent().getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnSelect).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivSelected).getVisibility());
    }

    @Test
    public void theProductDialogHandsAFollowedProductToItsHostAndCloses() {
        localProduct(9, 9011, "安康终身寿险", 1, 0);   // the agent's company (7) is not in the library: no company tab list
        // Adds 9011 to the inherited backend catalogue, so following it below can succeed.
        catalogue.addProduct(9011, "安康终身寿险", 9, 9, "安康人寿");
        // blockingFirst waits until the follow completes, so the followed tab can list it when the
        // dialog opens.
        new ProductService().followProduct(9011).blockingFirst();
        Host host = open(Host.class, new Intent());
        DialogFragmentChooseProduct dialog = new DialogFragmentChooseProduct();
        Bundle args = new Bundle();
        args.putSerializable("ARG_INSUREDPERSON", person());
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "choose");
        // Runs the show transaction now, so getDialog is not null on the next line.
        host.getSupportFragmentManager().executePendingTransactions();

        View root = dialog.getDialog().getWindow().getDecorView();
        waitForText(root, "我的公司");
        pick(root, "安康终身寿险");   // in the followed products' tab
        com.calvivik.m.Screens.waitFor(() -> host.product != null, true);
        assertEquals(9011, host.product.getProductId());
        assertEquals(0, host.index);   // the followed products' tab
        // Either state counts as closed: the dialog was dismissed or its window is no longer
        // showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    /** The brands list's view made again (detached and attached, as from the back stack) shows the companies again. */
    @Test
    public void theBrandsListComesBackWhenItsViewIsMadeAgain() {
        localProduct(9, 9011, "安康终身寿险", 1, 0);
        Host host = open(Host.class, new Intent());
        FragmentBrandList brands = FragmentBrandList.newInstance(1, person());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, brands).commitNow();
        waitForText(host.getWindow().getDecorView(), "安康人寿");
        // Detaching and then attaching with commitNow destroys the fragment's view and creates it
        // again within the test.
        host.getSupportFragmentManager().beginTransaction().detach(brands).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(brands).commitNow();
        waitForText(host.getWindow().getDecorView(), "安康人寿");
    }

    /** The followed products' view made again lists each followed product once. */
    @Test
    public void theFollowedProductsAreListedOnceWhenTheirViewIsMadeAgain() {
        localProduct(9, 9011, "安康终身寿险", 1, 0);
        catalogue.addProduct(9011, "安康终身寿险", 9, 9, "安康人寿");
        new ProductService().followProduct(9011).blockingFirst();
        Host host = open(Host.class, new Intent());
        FragmentFavoriteProductList followed = FragmentFavoriteProductList.newInstance(1, person());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, followed).commitNow();
        waitForText(host.getWindow().getDecorView(), "安康终身寿险");
        host.getSupportFragmentManager().beginTransaction().detach(followed).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(followed).commitNow();
        // The adapter is captured after the re-attach; the wait is for the reload to set a new
        // one.
        ProductListAdapter before = followed.adapter;
        com.calvivik.m.Screens.waitFor(() -> followed.adapter != before, true);   // the favourites loaded again
        // One row: the reload replaced the list rather than adding the product a second time.
        assertEquals(1, followed.adapter.getItemCount());
    }

    @Test
    public void aBrandsDialogFiltersItsProductsAndItsConfirmSubmitsThePickAtOnce() {
        localProduct(9, 9011, "安康终身寿险", 1, 0);
        localProduct(9, 9003, "安康两全保险", 1, 0);
        Submitted submitted = new Submitted();
        EventBus.getDefault().register(submitted);
        ActChooseMasterProduct screen = open(ActChooseMasterProduct.class, new Intent().putExtra("ARG_INSUREDPERSON", person()));
        ((ViewPager) screen.findViewById(R.id.vp_choose_product)).setCurrentItem(2);   // 其它品牌
        tap(waitForText(screen.getWindow().getDecorView(), "安康人寿"));

        DialogFragmentBrandProduct brand = null;
        // The brand dialog is a child of one of the screen's fragments, so each fragment's child
        // manager is searched for its tag.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getChildFragmentManager().findFragmentByTag("GET_BRAND_PRODUCT") != null) {
                brand = (DialogFragmentBrandProduct) f.getChildFragmentManager().findFragmentByTag("GET_BRAND_PRODUCT");
            }
        }
        View root = brand.getDialog().getWindow().getDecorView();
        waitForText(root, "安康两全保险");
        ((EditText) root.findViewById(R.id.filter_edit_4_p)).setText("终身");
        waitFor(() -> text(root, "安康两全保险") == null);
        // Confirm with nothing picked shows the toast and does not close.
        click(root.findViewById(R.id.tv_confirm_choose));
        assertEquals("请选择主险", toast());
        pick(root, "安康终身寿险");
        com.calvivik.m.Screens.waitFor(() -> screen.selectedProduct != null, true);
        // After a pick, confirm finishes the screen and posts the product at once.
        click(root.findViewById(R.id.tv_confirm_choose));

        assertTrue(screen.isFinishing());
        assertEquals(9011, submitted.product.getProductId());
        EventBus.getDefault().unregister(submitted);
    }

    /** The rider dialog's host hears nothing; the picked riders go to the master plan's callback. */
    @Test
    public void theRiderDialogListsTheMainProductsRidersAndHandsThePickedOnesOver() {
        localProduct(9, 9011, "安康终身寿险", 1, 0);
        localProduct(9, 9002, "安康附加意外险", 0, 0);
        localProduct(9, 9004, "安康附加医疗险", 0, 0);
        // The catalogue entry for 9011 lists 9002 and 9004 as its riders; both also have library
        // rows and packages.
        catalogue.addProduct(9011, "安康终身寿险", 9, 9, "安康人寿").riders.addAll(java.util.Arrays.asList(9002, 9004));
        ProductInfo main = new ProductInfo();
        main.ProductId = 9011;
        main.CompanyId = 9;
        List<ProductBridgeObj> picked = new ArrayList<>();
        DialogFragmentAttatchProduct dialog = DialogFragmentAttatchProduct.newInstance(main, person(), null);
        // Picked riders reach this callback; the assertion on host.product shows the hosting
        // activity's listener is not called.
        dialog.setCallback(picked::addAll);
        Host host = open(Host.class, new Intent());
        dialog.show(host.getSupportFragmentManager(), "riders");
        host.getSupportFragmentManager().executePendingTransactions();

        View root = dialog.getDialog().getWindow().getDecorView();
        waitForText(root, "安康附加医疗险");
        pick(root, "安康附加意外险");
        com.calvivik.m.Screens.waitFor(() -> ((ProductListAdapter) ((RecyclerView) root.findViewById(R.id.rvAttatchProduct))
                .getAdapter()).getSelectedIndex() >= 0, true);
        click(root.findViewById(R.id.tv_close_master));
        assertEquals(1, picked.size());
        assertEquals(9002, picked.get(0).getProductId());
        assertEquals(null, host.product);
    }

    @Test
    public void theSearchDialogFindsAProductByAWordOfItsNameAndTheFavouritesScreenHandsItBack() {
        localProduct(9, 9011, "安康终身寿险", 1, 0);
        localProduct(9, 9003, "安康两全保险", 1, 0);
        StateManager.getInstance(RuntimeEnvironment.getApplication()).putInt("WIKI_CHOOSED_COMPANY_ID", 9);
        ActProductFarvor screen = open(ActProductFarvor.class, new Intent().putExtra("CurrentInsPerson", insurant()));
        click(screen.findViewById(R.id.tv_filter));
        DialogFrgSearchProduct search = (DialogFrgSearchProduct) screen.getSupportFragmentManager().findFragmentByTag("openSearchWindow");
        View root = search.getDialog().getWindow().getDecorView();
        ((SearchView) root.findViewById(R.id.sv_searchProduct)).setQuery("两全", false);
        waitForText(root, "安康两全保险");
        assertEquals(null, text(root, "安康终身寿险"));
        ListView results = (ListView) root.findViewById(R.id.lv_searchResult);
        // Tapping the result hands the product straight back: the favourites screen finishes with
        // 9003 in its result.
        results.performItemClick(results.getChildAt(0), 0, 0);

        com.calvivik.m.Screens.waitFor(screen::isFinishing, true);
        assertEquals(9003, ((ProductInfo) shadowOf(screen).getResultIntent().getSerializableExtra("ProductInfo")).ProductId);
    }

    /** The proposal's riders with their options: a row per design, deleted after a question. */
    @Test
    public void theRiderOptionsListShowsTheDesignsAndDeletesARowOnConfirm() {
        localProduct(9, 9002, "安康附加意外险", 0, 0);
        List<Message> done = new ArrayList<>();
        ProductDatainfo info = new ProductDatainfo();
        info.Id = info.ProductId = 9002;
        info.CompanyId = 9;
        // Downloads 9002 directly; each message is copied, because the handler's Message is
        // recycled once it has been handled.
        ProductDownloader.downloadProduct(info, new Handler(Looper.getMainLooper(), m -> done.add(Message.obtain(m))));
        // Message 26 marks the download finished; the rider list then works on a local package.
        com.calvivik.m.Screens.waitFor(() -> done.stream().anyMatch(m -> m.what == 26), true);
        ProposalDesign design = new ProposalDesign();
        design.setProductId(9002);
        // The design has empty options, yet its options text contains the age 30 of the person
        // passed with it.
        design.setJsonProductOptions("{}");
        List<View> deleted = new ArrayList<>();
        FragmentAttatchProductList list = FragmentAttatchProductList.newInstance(java.util.Collections.singletonList(design), person());
        list.setDeleteListener(deleted::add);
        host(list);

        assertTrue(list.hasProducts());
        assertEquals(9002, list.getProductList().get(0).ProductId);
        assertTrue(list.getProductOptionsList().get(0).contains("\"age\":30"));
        click(list.getView().findViewById(R.id.iv_icon_delete_product));
        // The delete asks first, and only the positive button removes the row and reports it to
        // the delete listener.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(!list.hasProducts());
        assertEquals(1, deleted.size());
    }
}
