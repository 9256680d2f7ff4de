/*
 * Exercises the first proposal maker under Robolectric, using a local library product and the fake
 * backend. lifeProduct() prepares product 101 the way the app holds it: a package served by
 * ProductDataApi, fetched by opening the product detail, plus a cProduct row, all wrapped with an
 * insured person. makerWithProduct() opens the maker and posts that product on EventBus. The tests
 * then save a draft and reopen it, check the insured-person fragment against a product's limits,
 * and make a proposal whose preview the server builds.
 */
package com.calvivik.m.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.LegacyMakeApi;
import com.calvivik.backend.ProductDataApi;
import com.calvivik.m.R;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.ProductConstraint;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.bean.EventMasterProductBridgeObj;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.wiki.ActProductDetail;
import com.calvivik.m.wiki.WikiScreens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The v1 proposal maker (ActAddProposal): a proposal for a library product, saved as a draft and reopened. */
@RunWith(RobolectricTestRunner.class)
public class AddProposalTest extends WikiScreens {

    /** Product 101 in the local library (as the data sync writes cProduct), its package downloaded by the product detail. */
    private static ProductBridgeObj lifeProduct() throws Exception {
        // The product JSON comes from a private static method of a test in another package, so it
        // is reached by reflection. invoke(null) works because the method is static.
        java.lang.reflect.Method m = Class.forName("com.calvivik.m.wiki.ProductDetailTest").getDeclaredMethod("lifeProduct");
        m.setAccessible(true);   // the package of the wiki tests
        ProductDataApi packages = Backend.state(ProductDataApi.class);
        // The 2 and 1 given here are the same values as ProductVersion and ResourceVersion in the
        // cProduct row written below.
        packages.product(101, (String) m.invoke(null), 2, 1);
        packages.file("https://resources.example/Doc/101/autoexplain.xml", "<Explains/>".getBytes());
        packages.file("https://resources.example/Doc/101/term.html", "<html><body>第一条</body></html>".getBytes());
        // Opening the detail makes it download the package. The premium view appearing is taken as
        // the sign that loading is done, and the screen is then closed.
        ActProductDetail detail = open(ActProductDetail.class, new Intent().putExtra("productId", 101));
        waitFor(() -> detail.findViewById(R.id.premium) != null);
        close(detail);
        // insert or replace overwrites any existing row with Id 101, so the ages, sex, occupation
        // and versions set here hold whether or not the detail already stored a row.
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open().execSQL("insert or replace into cProduct (Id, ProductName,"
                + " CompanyId, MinAge, MaxAge, AccSex, AccOccupation, ProductVersion, ResourceVersion) values (101, '安康终身寿险', 3, '18', '60', 0, 6, 2, 1)");
        // The product is read back through WikiProvider, so the ProductInfo carries what the
        // library returns for that row.
        ProductInfo p = new WikiProvider(RuntimeEnvironment.getApplication()).getProduct(101);
        InsuredPerson person = new InsuredPerson();
        // An insured aged 30 is the age at which the draft test's expected premium is worked out.
        person.age = 30;
        person.sex = "1";
        person.profession = 1;
        return new ProductBridgeObj(p, person);
    }

    /** The maker opened as the library opens it (ProposalUtils.startAddProposal), product 101 chosen in its card. */
    private ActAddProposal makerWithProduct() throws Exception {
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        ProductBridgeObj product = lifeProduct();
        ActAddProposal maker = open(ActAddProposal.class, new Intent().putExtra("com.calvivik.m.proposal.mode_data", 101));
        // Before a product arrives, the maker shows its choose-main-product prompt.
        assertTrue(text(maker.getWindow().getDecorView(), "+ 选择主险").isShown());
        // The product reaches the maker as an EventMasterProductBridgeObj on the default EventBus.
        // idle() runs queued main-looper work before the fields are read.
        EventBus.getDefault().post(new EventMasterProductBridgeObj(product));
        idle();
        // The proposal name is derived as the product name with 计划 appended.
        assertEquals("安康终身寿险计划", ((EditText) maker.findViewById(R.id.et_proName)).getText().toString());
        assertEquals("安康终身寿险", ((TextView) maker.findViewById(R.id.tvProductName)).getText().toString());
        return maker;
    }

    @Test
    public void aProposalForALibraryProductIsSavedAsADraftAndReopens() throws Exception {
        ActAddProposal maker = makerWithProduct();
        ((EditText) maker.findViewById(R.id.et_ApplicantName)).setText("王五");
        // A back press saves the draft here. The maker finishes, and its uuid is then used to find
        // the stored proposal.
        maker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(maker.isFinishing());

        Proposal draft = new ProposalProvider(maker).getProposalByUuid(maker.getProposalUuid());
        assertEquals("安康终身寿险计划", draft.getPName());
        // A proposal saved this way carries state 2.
        assertEquals(2, draft.getPState());
        assertEquals("王五", draft.getApplicantName());
        ProposalDesign design = draft.getProposalDesigns().get(0);
        assertEquals(101, design.getProductId());
        assertTrue(design.getIsMainProduct());
        assertEquals(2400, design.getPremium(), 0.001);   // 100000 x 24 / 1000 at 30, 20 years
        // The expected insured name reduces to 先生, because removing the xx placeholder from xx先生
        // leaves only that.
        assertEquals("xx先生".replace("xx", ""), draft.getProposalInsurants().get(0).getName());

        // Opening a draft starts the maker again, which reloads the name, the applicant and the
        // product card.
        ProposalUtils.openProposal(maker, draft);   // a draft reopens in the maker
        ActAddProposal again = follow(maker, ActAddProposal.class);
        assertEquals("安康终身寿险计划", ((EditText) again.findViewById(R.id.et_proName)).getText().toString());
        assertEquals("王五", ((EditText) again.findViewById(R.id.et_ApplicantName)).getText().toString());
        assertEquals("安康终身寿险", ((TextView) again.findViewById(R.id.tvProductName)).getText().toString());   // its card, from the library
    }

    /** The insured-person part of the maker: the product allows men only and careers up to class 3. */
    @Test
    public void theInsuredPersonFragmentKeepsToTheProductsLimits() {
        InsuredPerson person = new InsuredPerson();
        person.age = 30;
        person.sex = "1";
        person.profession = 2;
        person.productAgeConstraint = new ProductConstraint(30, new int[]{18, 0, 0}, new int[]{60, 0, 0}, 2, 3);
        FragmentMakeProposalInsuredPerson fragment = FragmentMakeProposalInsuredPerson.newInstance(person);
        InsuredPerson[] told = new InsuredPerson[1];
        // The listener keeps the last person the fragment reports, which is checked after the
        // career change.
        fragment.setListener(p -> told[0] = p);
        View root = host(fragment).getWindow().getDecorView();
        assertEquals("30岁", ((TextView) root.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("二类", ((TextView) root.findViewById(R.id.tv_jobType)).getText().toString());
        assertTrue(((RadioButton) root.findViewById(R.id.rb_man)).isChecked());
        // The female button is disabled because the product allows men only.
        assertTrue(!root.findViewById(R.id.rb_female).isEnabled());
        tap(root.findViewById(R.id.tv_jobType));
        ListView careers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_list);
        // Three careers are offered, up to class three.
        assertEquals(3, careers.getAdapter().getCount());
        // Position 2 is the third entry, so the label becomes 三类 and the listener receives
        // profession 3.
        careers.performItemClick(careers.getAdapter().getView(2, null, careers), 2, 2);
        assertEquals("三类", ((TextView) root.findViewById(R.id.tv_jobType)).getText().toString());
        assertEquals(3, told[0].profession);
    }

    /** One product: the server makes its preview (PreviewProduct); the proposal is stored with it and the preview opens. */
    @Test
    public void makingTheProposalStoresItsPreviewAndOpensIt() throws Exception {
        ActAddProposal maker = makerWithProduct();
        // One tap makes the proposal: the maker asks the server and starts the preview.
        tap(maker.findViewById(R.id.btnOneKeyShare));
        Intent preview = next(maker);
        assertEquals(ActPreviewProduct.class.getName(), preview.getComponent().getClassName());
        // The fake LegacyMakeApi records each request under its name. Exactly one PreviewProduct
        // call must have been made, carrying 101 in its Products field.
        List<java.util.Map<String, String>> asked = Backend.state(LegacyMakeApi.class).received("PreviewProduct");
        assertEquals(1, asked.size());
        assertTrue(asked.get(0).get("Products").contains("101"));
        // The stored proposal is found by the uuid in the preview intent. Its preview URL and
        // server id must equal the intent's ProductLink and Index.
        Proposal made = new ProposalProvider(maker).getProposalByUuid(preview.getStringExtra("ProposalUuid"));
        assertEquals(preview.getStringExtra("ProductLink"), made.getPreviewUrl());
        assertEquals(preview.getStringExtra("Index"), made.getServerProposalID());
        assertEquals(1, made.getProposalDesigns().size());
        ActPreviewProduct shown = open(ActPreviewProduct.class, preview);   // its page: the proposal the server made
        // The page the preview web view last loaded is fetched, and it must contain the proposal
        // name.
        String html = fetch(shadowOf((WebView) shown.findViewById(R.id.wv_option)).getLastLoadedUrl());
        assertTrue(html, html.contains("安康终身寿险计划"));
    }
}
