/*
 * Covers the first proposal design screen and the customer picker that leads to it. Each test runs
 * under Robolectric with a fresh local database, a company row with Id 7 and the app's shipped
 * templates. The design test chooses a template, plays the page's side of the JavaScript bridge,
 * and follows the result to the stored proposal, its design, the server request and the preview
 * page. The other tests check that recreating the screen keeps one plan, that picking a customer
 * opens the design for that customer, and that the bridge answers a benefit text from an encrypted
 * product file.
 */
package com.calvivik.m.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.LegacyMakeApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.cache.CustomerGeneralCache;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.proposal_v2.ProposalScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Date;
import java.util.List;

/** The v1 proposal design screen (ActDesignPro) and the customer picker that opens it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDesignTest extends ProposalScreens {

    private DaoSession session;

    @Before
    public void freshDatabase() throws Exception {
        AppContext app = freshLocalDatabase();
        session = app.getDaoSession();
        // Company 7 is the CompanyId of the products used below.
        DatabaseManager.getInstance(app).open().execSQL("insert into cCompany (Id, Name, ShortName, Alpha, Weight,"
                + " IsAgency, Offline, ImageResourceVersion, VideoResVersion, LocalImageResourceVersion, LocalVideoResVersion,"
                + " UpdateFlag, productWeight, BrandTypeID) values (7, '安康人寿', '安康', 'A', 0, 0, 0, 0, 0, 0, 0, 0, 0, 1)");
        com.calvivik.m.utils.AppInitializer.init(app);   // as the start screen does: the app's own templates too
    }

    @After
    public void forgetCustomers() {
        // The customer cache is obtained through getInstance(), so it is emptied after each test
        // to keep customers from carrying over.
        CustomerGeneralCache.getInstance().clearCustomers();
    }

    /**
     * The applicant used throughout: uuid c1, aged 32, sex 1.
     */
    private static Customer customer() {
        Customer c = new Customer();
        c.setUuid("c1");
        c.setName("李娜");
        c.setSex(1);
        c.setAge(32);
        c.setChangeStatus(0);
        c.setCreateTime(new Date());
        return c;
    }

    @Test
    public void designsAProposalForTheProductAndOpensItsPreview() throws Exception {
        ProductInfo product = new ProductInfo();
        product.Id = 101;
        product.ProductId = 101;
        product.CompanyId = 7;
        product.Name = "安康终身寿险";
        // The product carries its options as JSON: coverage 100000 and premium 1200 for the
        // person, with no extra items.
        product.insProductOptionsJson = "{\"person\":{\"coverage\":100000,\"premium\":1200},\"items\":[]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActDesignPro.class)
                .putExtra("PROPOSAL_APPLICANT", customer())
                .putExtra("PROPOSAL_FORWARD_FROM_WIKI", true).putExtra("PROPOSAL_PRODUCT", product);
        ActDesignPro screen = open(ActDesignPro.class, intent);
        assertEquals("李娜", ((EditText) screen.findViewById(R.id.et_csName)).getText().toString());
        assertTrue(text(screen.findViewById(R.id.ll_insp_options)), text(screen.findViewById(R.id.ll_insp_options)).contains("安康终身寿险"));

        // the template: its page gets the agent, applicant, module and products
        click(screen.findViewById(R.id.rl_module));
        // The template list opens in a dialog, and item 0 is the shipped standard template.
        ListView modules = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_list);
        modules.performItemClick(modules.getAdapter().getView(0, null, modules), 0, 0);
        idle();
        assertEquals("(标准模板)", ((TextView) screen.findViewById(R.id.tv_module)).getText().toString());   // the shipped one
        WebView web = (WebView) screen.findViewById(R.id.wv_option);
        ShadowWebView page = shadowOf(web);
        String url = page.getLastLoadedUrl();
        try (java.util.Scanner shipped = new java.util.Scanner(screen.getAssets().open(url.substring("file:///android_asset/".length())), "UTF-8")) {
            String html = shipped.useDelimiter("\\A").next();   // the page takes the params and answers through the bridge
            assertTrue(html.contains("function setProposalParams(") && html.contains("function getConfigInfo(") && html.contains("Android.getConfigInfo("));
        }
        // Robolectric's WebView runs no page, so the finished-page callback is called by hand. The
        // screen answers by loading a javascript: URL that passes the params.
        page.getWebViewClient().onPageFinished(web, url);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:setProposalParams("));
        // The params hold a sections list whose first entry is the applicant section.
        assertTrue(page.getLastLoadedUrl().contains("{\"sections\":[{\"id\":\"applicant\""));

        click(screen.findViewById(R.id.btn_generate_pro));
        // Without a name, generating stops at a toast.
        assertEquals("请输入计划书名称。", toast());
        ((EditText) screen.findViewById(R.id.et_proName)).setText("李娜的保障计划");
        pause(1100);   // a second tap within a second is taken for a double click
        click(screen.findViewById(R.id.btn_generate_pro));
        // A valid tap does not save yet. It asks the page for its config, and saving waits for the
        // reply.
        assertEquals("javascript:getConfigInfo()", page.getLastLoadedUrl());
        String setting = "{\"sections\":[{\"id\":\"plan\",\"name\":\"保障计划\",\"show\":true}]}";   // as the page answers
        ((ActDesignPro.WebAppInterface) page.getJavascriptInterface("Android")).getConfigInfo(setting, setting);

        ActPreviewProposal preview = follow(screen, ActPreviewProposal.class);
        Proposal saved = session.getProposalDao().queryBuilder().list().get(0);
        assertEquals("李娜的保障计划", saved.getPName());
        assertEquals(setting, saved.getModuleConfigForShare());
        assertEquals(setting, saved.getCustomModuleContent());
        // The push link is built on the backend's legacy preview path.
        assertTrue(saved.getPushProposalLink(), saved.getPushProposalLink().startsWith(Backend.url() + "/legacy/preview/proposal/"));
        List<ProposalDesign> designs = session.getProposalDesignDao().loadAll();
        assertEquals(1, designs.size());
        assertEquals(101, designs.get(0).getProductId());
        // The server was asked for a PreviewProposal naming product 101.
        assertTrue(Backend.state(LegacyMakeApi.class).received("PreviewProposal").get(0).get("Products").contains("101"));
        assertEquals(saved.getPushProposalLink(), preview.getIntent().getStringExtra("ProposalLink"));
        // what the server answered of it: the agent and its index, and the preview page shows the proposal
        assertEquals(Integer.valueOf((int) agent.userId), saved.getAgentUuId());
        // The link ends with the server's proposal id, so the link and the stored id come from the
        // same answer.
        assertTrue(saved.getPushProposalLink().endsWith("/legacy/preview/proposal/" + saved.getServerProposalID()));
        String html = fetch(shadowOf((WebView) preview.findViewById(R.id.wv_option)).getLastLoadedUrl());
        assertTrue(html, html.contains("李娜的保障计划") && html.contains("投保人：李娜"));
    }

    @Test
    public void turningTheScreenKeepsOnePlanForTheApplicant() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActDesignPro.class).putExtra("PROPOSAL_APPLICANT", customer());
        // The controller is kept so the activity can be recreated as on a rotation and torn down
        // at the end.
        ActivityController<ActDesignPro> screen = Robolectric.buildActivity(ActDesignPro.class, intent).setup();
        screen.recreate();
        LinearLayout plans = (LinearLayout) screen.get().findViewById(R.id.ll_insp_options);
        // After recreation there is still exactly one plan, and it is for the applicant.
        assertEquals(1, plans.getChildCount());
        assertTrue(text(plans), text(plans).contains("李娜"));
        screen.pause().stop().destroy();
    }

    @Test
    public void pickingAStoredCustomerOpensTheDesignForThatApplicant() {
        CustomerData data = new CustomerData(RuntimeEnvironment.getApplication());
        Customer other = customer();
        other.setUuid("c2");
        other.setName("王强");
        // Two customers are stored; the list is expected to put the L customer first and 王强 at
        // position 1.
        data.insertObject("customer", customer());
        data.insertObject("customer", other);
        ActChooseCustomer picker = open(ActChooseCustomer.class, new Intent(RuntimeEnvironment.getApplication(), ActChooseCustomer.class));
        ListView list = (ListView) picker.findViewById(R.id.fragment_customer_lv_content);
        // Laying out the list creates its child views, which getChildAt(1) below needs.
        layout(list);
        // The section header shows the first customer's letter.
        assertEquals("L", ((TextView) picker.findViewById(R.id.fragment_customer_import_tv_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(23, picker.getSectionForPosition(1));   // 王: W
        // The section and position lookups map both ways between position 1 and section 23.
        assertEquals(1, picker.getListPositionForSection(23));
        list.performItemClick(list.getChildAt(1), 1, 1);

        ActDesignPro design = follow(picker, ActDesignPro.class);
        // Picking a customer finishes the picker and opens the design with that customer as
        // applicant.
        assertTrue(picker.isFinishing());
        assertEquals("王强", ((EditText) design.findViewById(R.id.et_csName)).getText().toString());
    }

    @Test
    public void theTemplatePageGetsTheBenefitsForTheInsuredItNames() {
        // the product as the downloader keeps it: its json, encrypted with the device's id; its own insured is 30
        String json = "{\"productObj\":[" + node("PIAge", "EInt", "30") + "," + node("PISex", "EInt", "0") + ","
                + node("Coverage", "EDouble", "150000") + "," + node("Premium", "EDouble", "0") + ","
                + node("DeathBenefit", "EUmbrellaBenefit",
                "{\"name\":\"身故保险金\",\"sortNo\":1,\"dictation\":\"!max_e(<PIAge>,0)!岁身故给付!max_e(<Coverage>,0)!元\"}") + "]}";
        // The file is written at the path EBTFilePathHelper gives for company 7 and product 9001,
        // and then encrypted in place.
        String path = EBTFilePathHelper.getJsonFileName("7", "9001");
        new File(path).getParentFile().mkdirs();
        new EBTFileOption().EBTCreatFile(path, json);
        new EBTFileOption().EBTFileContentEncrypt(path, EBTGetAdviceInfo.getUid());
        // A matching cProduct row lets WikiProvider load product 9001.
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open()
                .execSQL("insert into cProduct (Id, ProductName, ShortName, CompanyId) values (9001, '安康终身寿险', '安康终身', 7)");

        ProductInfo product = new WikiProvider(RuntimeEnvironment.getApplication()).getProduct(9001);
        // The options JSON is set after loading; its coverage of 150000 matches the file.
        product.insProductOptionsJson = "{\"person\":{\"coverage\":150000,\"premium\":0},\"items\":[]}";
        ActDesignPro screen = open(ActDesignPro.class, new Intent(RuntimeEnvironment.getApplication(), ActDesignPro.class)
                .putExtra("PROPOSAL_APPLICANT", customer())
                .putExtra("PROPOSAL_FORWARD_FROM_WIKI", true).putExtra("PROPOSAL_PRODUCT", product));
        click(screen.findViewById(R.id.rl_module));
        ListView modules = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_list);
        modules.performItemClick(modules.getAdapter().getView(0, null, modules), 0, 0);
        ActDesignPro.WebAppInterface page = (ActDesignPro.WebAppInterface) shadowOf((WebView) screen.findViewById(R.id.wv_option))
                .getJavascriptInterface("Android");
        // Asked for an insured aged 45, the dictation fills <PIAge> with 45 rather than the file's
        // 30, and <Coverage> with 150000. The answer is 45岁身故给付150000元 inside a one-element JSON
        // array.
        assertEquals("[\"45岁身故给付150000元\"]", page.getProposalBenefit("9001", "李娜", 45, "0"));
    }

    /**
     * Builds one field node. valueJsonStr is the inner eDataType and value object, serialized by
     * GSON as a JSON string, so it is quoted and escaped inside the outer JSON. The value is
     * inserted raw, so callers pass a number or JSON text.
     */
    private static String node(String field, String type, String value) {
        return "{\"fieldName\":\"" + field + "\",\"eDataType\":\"" + type + "\",\"valueJsonStr\":"
                + Backend.GSON.toJson("{\"eDataType\":\"" + type + "\",\"value\":" + value + "}") + "}";
    }
}
