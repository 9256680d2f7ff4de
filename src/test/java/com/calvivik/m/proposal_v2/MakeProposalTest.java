/*
 * Robolectric tests that drive the proposal-making screens against the in-process backend
 * inherited through ProposalScreens. Each test starts a proposal, adds an applicant, a main
 * product and a rider, then checks the totals, the saved records and the activities that were
 * started. newProposalWithProducts builds the shared starting point, which tests then submit, save
 * as a draft or try to save offline. Most steps pass a condition to waitFor before asserting,
 * because the screens fill their lists and totals after the click rather than during it. The last
 * tests lay out a RadioBox by hand and show an EBTListDialog on a bare activity.
 */
package com.calvivik.m.proposal_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.CustomerApi;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.view.ProposeItemView;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.ui.MainProductActivity;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.ui.ProposalDetailActivity;
import com.calvivik.m.proposal_v2.ui.SearchProductsActivity;
import com.calvivik.m.proposal_v2.ui.view.MainProductItemView;
import com.calvivik.m.proposal_v2.ui.view.SpecProductSearchListView;
import com.calvivik.m.proposal_v2.widget.dialog.AdditionalRiskChooseDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomWebDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTListDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.proposal_v2.widget.view.RadioBox;
import com.calvivik.m.wiki.SectionProductFilterBrand;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PV-2 making a proposal, PV-3 choosing the main product, PV-4 riders. */
@RunWith(RobolectricTestRunner.class)
public class MakeProposalTest extends ProposalScreens {

    /**
     * Reads the making screen's total premium label; tests compare its text with a computed amount
     * followed by 元.
     */
    private TextView totalPremium(MakeProposalActivity make) {
        return (TextView) make.findViewById(R.id.proposal_make_totalPremium);
    }

    /** From the list's "新建": the applicant, the main product from the common products, a rider. */
    private MakeProposalActivity newProposalWithProducts() {
        // Each step waits for the screen to settle before the next one. The common-products list
        // must hold its single product before it is tapped, and the total must show the main
        // product's premium before the rider is added.
        MakeProposalActivity make = newProposal();
        EditText name = (EditText) make.findViewById(R.id.proposal_make_applicant).findViewById(R.id.person_name_input);
        name.setText("张三");
        click(make.findViewById(R.id.proposal_make_insurance).findViewById(R.id.btnAddInsurance));
        MainProductActivity choose = follow(make, MainProductActivity.class);
        waitFor(() -> {
            RecyclerView products = (RecyclerView) choose.findViewById(R.id.common_products_list);
            return products != null && products.getAdapter() != null && products.getAdapter().getItemCount() == 1;
        });
        // A RecyclerView has child views only after layout, so the list is laid out before its row
        // is tapped.
        click(laidOut((RecyclerView) choose.findViewById(R.id.common_products_list)).getChildAt(0));
        waitFor(() -> totalPremium(make).getText().toString().equals(ProposalsApi.premium(lifeProduct, 30, 1, 100000) + "元"));
        // the rider (the add button takes one click in half a second)
        pause(600);
        click(make.findViewById(R.id.proposal_make_insurance).findViewById(R.id.btnAddInsurance));
        // The rider chooser is a dialog fragment looked up by its tag; its list is the
        // RecyclerView found inside its view.
        AdditionalRiskChooseDialog riders = dialog(make, "chooseAttachProduct");
        RecyclerView riderList = find(riders.getView(), RecyclerView.class);
        waitFor(() -> riderList.getAdapter() != null && riderList.getAdapter().getItemCount() == 1);
        click(laidOut(riderList).getChildAt(0));
        click(riders.getView().findViewById(R.id.EBTBottomDialog_positive));
        // The expected total is the sum of the premiums the backend computes for the main product
        // and the rider, both at coverage 100000.
        long both = ProposalsApi.premium(lifeProduct, 30, 1, 100000) + ProposalsApi.premium(rider, 30, 1, 100000);
        waitFor(() -> totalPremium(make).getText().toString().equals(both + "元"));
        return make;
    }

    @Test
    public void makesAProposalWithPremiumsFromTheCalculatorPage() throws Exception {
        MakeProposalActivity make = newProposalWithProducts();
        // the main product's calculator page: coverage raised to 200000 in the page
        InsuranceCellView mainCell = find(make.findViewById(R.id.proposal_make_insurance), InsuranceCellView.class);
        click(mainCell.findViewById(R.id.insurance_cell_edit));
        EBTBottomWebDialog calculator = dialog(make, "proposal-main-or-attach-calculator");
        android.webkit.WebView web = (android.webkit.WebView) calculator.getView().findViewById(R.id.web_view);
        pageSetsCoverage(web, 200000);
        click(calculator.getView().findViewById(R.id.EBTBottomDialog_positive));
        calculatorPage(web, false);
        // Only the main product's coverage changed, so the expected total is its premium at 200000
        // plus the rider's unchanged premium at 100000.
        long total = ProposalsApi.premium(lifeProduct, 30, 1, 200000) + ProposalsApi.premium(rider, 30, 1, 100000);
        waitFor(() -> totalPremium(make).getText().toString().equals(total + "元"));

        // a rider already in the proposal is not offered again
        pause(600);
        click(make.findViewById(R.id.proposal_make_insurance).findViewById(R.id.btnAddInsurance));
        // The only rider is already in the proposal, so the chooser's text must contain the
        // no-available-rider message before 确定 is tapped in it.
        waitFor(() -> make.getSupportFragmentManager().findFragmentByTag("chooseAttachProduct") != null
                && text(make.getSupportFragmentManager().findFragmentByTag("chooseAttachProduct").getView()).contains("您选择的主险暂无可选的附加险"));
        click(button(make.getSupportFragmentManager().findFragmentByTag("chooseAttachProduct").getView(), "确定"));

        // Submitting opens the detail screen and stores the proposal with status UNSENT; the next
        // test shows that saving on leaving stores DRAFT instead.
        click(make.findViewById(R.id.proposal_make_submit));
        ProposalDetailActivity detail = follow(make, ProposalDetailActivity.class);
        JsonObject saved = proposals.proposalsOf(agent).get(0);
        assertEquals(ProposalsApi.UNSENT, saved.get("status").getAsInt());
        assertEquals("张三", saved.getAsJsonObject("applicant").get("name").getAsString());
        assertEquals(String.valueOf(total), saved.get("totalPremium").getAsString());
        // Two risks under the first insured: the main product and the rider.
        assertEquals(2, saved.getAsJsonArray("insured").get(0).getAsJsonObject().getAsJsonArray("risk").size());
        // The detail screen's preview link carries the saved proposal's pickNum, which ties it to
        // the stored record.
        assertTrue(detail.getArgument().previewUrl.contains(saved.get("pickNum").getAsString()));
    }

    @Test
    public void savesADraftOnLeavingAndOpensItAgainUnchanged() {
        MakeProposalActivity make = newProposalWithProducts();
        // Pressing back on a filled proposal opens a dialog tagged MakeProposalActivity; 保存 stores
        // the draft, and the condition waits for both the stored record and the screen finishing.
        make.onBackPressed();
        DialogFragment ask = dialog(make, "MakeProposalActivity");
        click(button(ask.getView(), "保存"));
        waitFor(() -> !proposals.proposalsOf(agent).isEmpty() && make.isFinishing());
        JsonObject draft = proposals.proposalsOf(agent).get(0);
        assertEquals(ProposalsApi.DRAFT, draft.get("status").getAsInt());

        // back on the list, which shows the draft: its row opens the making screen with the draft
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp_content);
        // list is the proposals list screen inherited from ProposalScreens. The first page of its
        // pager must lay out a ProposeItemView row before that row can be tapped.
        waitFor(() -> find(laidOut(find(pager.getChildAt(0), RecyclerView.class)), ProposeItemView.class) != null);
        click(find(find(pager.getChildAt(0), RecyclerView.class), ProposeItemView.class).findViewById(R.id.content));
        MakeProposalActivity again = follow(list, MakeProposalActivity.class);
        long both = ProposalsApi.premium(lifeProduct, 30, 1, 100000) + ProposalsApi.premium(rider, 30, 1, 100000);
        // The reopened draft brings back the same two products, so the total again equals the main
        // premium plus the rider premium.
        waitFor(() -> totalPremium(again).getText().toString().equals(both + "元"));
        EditText name = (EditText) again.findViewById(R.id.proposal_make_applicant).findViewById(R.id.person_name_input);
        assertEquals("张三", name.getText().toString());
        // Back on the reopened, unchanged draft finishes the screen at once, with no save dialog
        // in between.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aDraftThatFailsToSaveLeavesTheScreenOpenWithItsEntries() {
        MakeProposalActivity make = newProposalWithProducts();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) make.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The ConnectivityManager now reports no active network, so the save cannot go through.
        // The screen stays open with the applicant's name still entered.
        shadowOf(cm).setActiveNetworkInfo(null);
        make.onBackPressed();
        click(button(dialog(make, "MakeProposalActivity").getView(), "保存"));
        assertTrue(!make.isFinishing());
        assertEquals("张三", ((EditText) make.findViewById(R.id.proposal_make_applicant).findViewById(R.id.person_name_input)).getText().toString());
    }

    @Test
    public void offersOnlineInsuranceForAProductSoldOnline() {
        // Set before the proposal is built, so the chosen main product carries this purchase link;
        // the online button must appear and open a web screen with exactly this link.
        lifeProduct.insuranceUrl = "https://insure.example/buy/101";
        MakeProposalActivity make = newProposalWithProducts();
        View toudan = make.findViewById(R.id.proposal_online_toudan);
        waitFor(() -> toudan.getVisibility() == View.VISIBLE);
        click(toudan);
        Intent web = shadowOf(make).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(lifeProduct.insuranceUrl, web.getStringExtra("web_type_link"));
    }

    /** The brand tab of the main product screen, opened on a new proposal. */
    private MainProductActivity brandTab(MakeProposalActivity make) {
        // Opens the main product chooser from the add button and switches it to its second tab,
        // the brand tab.
        click(make.findViewById(R.id.proposal_make_insurance).findViewById(R.id.btnAddInsurance));
        MainProductActivity choose = follow(make, MainProductActivity.class);
        click(choose.findViewById(R.id.main_product_tab_2));
        return choose;
    }

    private static RecyclerView productsShown(MainProductActivity choose, int count) {
        // The count is taken from laid-out child views, so it means rows actually shown, not just
        // items in the adapter.
        waitFor(() -> choose.findViewById(R.id.list) != null && ((RecyclerView) choose.findViewById(R.id.list)).getAdapter() != null
                && laidOut((RecyclerView) choose.findViewById(R.id.list)).getChildCount() == count);
        return (RecyclerView) choose.findViewById(R.id.list);
    }

    @Test
    public void picksTheMainProductFromABrandAndShowsItsLearningMaterial() {
        // Company category 2, set before signing in again, gives the brand tab a menu of brands.
        // The next test uses the default agent and finds products listed directly, with no menu.
        agent.companyCategory = 2;
        signInAs(agent);
        // A second insurer's product with one learning entry; it is the only product expected
        // under the 康泰人寿 brand.
        ProposalsApi.Product other = proposals.addProduct(103, "康泰两全保险", 7, 5, "康泰人寿");
        other.rate = 12;
        other.learn.add(com.calvivik.backend.Backend.obj("title", "康泰两全产说会", "url", "https://learn.example/103"));
        MakeProposalActivity make = newProposal();
        MainProductActivity choose = brandTab(make);
        // the brand menu lists the company's brands; the second one's products
        waitFor(() -> choose.findViewById(R.id.recycler_view) != null
                && laidOut(find(choose.findViewById(R.id.recycler_view), RecyclerView.class)).getChildCount() == 3);
        // The menu lays out three rows, and the one at index 2 names 康泰人寿; its item_root is the
        // view that takes the tap.
        View brand = find(choose.findViewById(R.id.recycler_view), RecyclerView.class).getChildAt(2);
        assertEquals("康泰人寿", text(brand).split("\n")[0].trim());
        click(brand.findViewById(R.id.item_root));
        RecyclerView products = productsShown(choose, 1);
        assertEquals("康泰两全保险", text(products).split("\n")[0].trim());
        click(products.getChildAt(0));
        // Choosing the product returns to the making screen, whose total becomes this product's
        // premium at coverage 100000.
        waitFor(() -> totalPremium(make).getText().toString().equals(ProposalsApi.premium(other, 30, 1, 100000) + "元"));

        // PV-4 the chosen product's "产说会" list opens its material
        click(make.findViewById(R.id.proposal_make_productInfo));
        // The material dialog lists just the single learn entry added above, and tapping that
        // entry opens the web screen with its url.
        DialogFragment learn = dialog(make, "products-dialog-in-proposal-making");
        RecyclerView rows = find(learn.getView(), RecyclerView.class);
        waitFor(() -> laidOut(rows).getChildCount() == 1);
        assertEquals("康泰两全产说会", text(rows).trim());
        click(rows.getChildAt(0));
        Intent web = shadowOf(make).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://learn.example/103", web.getStringExtra("web_type_link"));
    }

    @Test
    public void anInsurersBrandTabListsItsProductsWithoutTheBrandMenu() {
        // With the default agent, the brand tab shows the insurer's products directly: the
        // existing 安康终身寿险 first, then the one added here.
        proposals.addProduct(102, "安康两全保险", 7, 3, "安康人寿");
        MainProductActivity choose = brandTab(newProposal());
        RecyclerView products = productsShown(choose, 2);
        assertEquals("安康终身寿险", text(products.getChildAt(0)).split("\n")[0].trim());
        assertEquals("安康两全保险", text(products.getChildAt(1)).split("\n")[0].trim());
        // No recycler_view is found, so no brand menu is present.
        assertNull(choose.findViewById(R.id.recycler_view));
    }

    @Test
    public void findsTheMainProductBySearch() {
        proposals.addProduct(102, "安康两全保险", 7, 3, "安康人寿");
        MakeProposalActivity make = newProposal();
        click(make.findViewById(R.id.proposal_make_insurance).findViewById(R.id.btnAddInsurance));
        MainProductActivity choose = follow(make, MainProductActivity.class);
        // The right button of the top bar opens the search screen.
        click(choose.findViewById(R.id.main_product_topBar).findViewById(R.id.rightBar));
        SearchProductsActivity search = follow(choose, SearchProductsActivity.class);
        ((EditText) search.findViewById(R.id.search_view)).setText("两全");
        click(search.findViewById(R.id.btn_search));
        waitFor(() -> find(laidOut(find(search.findViewById(R.id.content), RecyclerView.class)), MainProductItemView.class) != null);
        RecyclerView results = find(search.findViewById(R.id.content), RecyclerView.class);
        assertEquals("安康两全保险", text(find(results, MainProductItemView.class)).split("\n")[0].trim());
        // Tapping a result finishes both the search screen and the chooser, leaving the making
        // screen, whose total the condition below checks.
        click(find(results, MainProductItemView.class));
        waitFor(() -> totalPremium(make).getText().toString().equals(ProposalsApi.premium(lifeProduct, 30, 1, 100000) + "元"));
        assertTrue(search.isFinishing() && choose.isFinishing());
    }

    /** A search's further pages come one after the other: the third page follows the second. */
    @Test
    public void aSearchLoadsEachFurtherPage() {
        // All 25 products contain 两全, enough to need several pages of search results.
        for (int i = 1; i <= 25; i++) {
            proposals.addProduct(200 + i, "安康两全保险" + i, 7, 3, "安康人寿");
        }
        MakeProposalActivity make = newProposal();
        click(make.findViewById(R.id.proposal_make_insurance).findViewById(R.id.btnAddInsurance));
        MainProductActivity choose = follow(make, MainProductActivity.class);
        click(choose.findViewById(R.id.main_product_topBar).findViewById(R.id.rightBar));
        SearchProductsActivity search = follow(choose, SearchProductsActivity.class);
        ((EditText) search.findViewById(R.id.search_view)).setText("两全");
        click(search.findViewById(R.id.btn_search));
        SpecProductSearchListView list = find(search.findViewById(R.id.content), SpecProductSearchListView.class);
        RecyclerView results = find(list, RecyclerView.class);
        waitFor(() -> find(laidOut(results), MainProductItemView.class) != null);
        int first = results.getAdapter().getItemCount();
        // loadNext is called directly instead of scrolling. The second page adds ten rows and the
        // third adds five, which would cover all 25 matches if the first page held ten.
        list.loadNext();
        waitFor(() -> results.getAdapter().getItemCount() == first + 10);
        list.loadNext();
        waitFor(() -> results.getAdapter().getItemCount() == first + 15);
    }

    @Test
    public void makesAProposalForACustomerWithAnAgeButNoBirthday() {
        JsonObject d = new JsonObject();
        d.addProperty("name", "李四");
        d.addProperty("sex", 1);
        d.addProperty("birthday", 0);   // none given
        d.addProperty("age", 40);
        d.addProperty("careerCategory", 1);
        String id = Backend.state(CustomerApi.class).create(agent, d);
        // The helper starts the making screen from the application context, so the started intent
        // is read from the application's shadow and opened here.
        ProposalUtils.makeProposalWithCustomer(RuntimeEnvironment.getApplication(), id);
        MakeProposalActivity make = open(MakeProposalActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View applicant = make.findViewById(R.id.proposal_make_applicant);
        waitFor(() -> "李四".equals(((EditText) applicant.findViewById(R.id.person_name_input)).getText().toString()));
        // Birthday 0 leaves the birthday field on its placeholder 选择生日, while the age field shows
        // the stored age, 40岁.
        assertEquals("选择生日", ((TextView) applicant.findViewById(R.id.person_birthday)).getText().toString());
        assertEquals("40岁", ((TextView) applicant.findViewById(R.id.person_age)).getText().toString());
    }

    @Test
    public void editingTheApplicantClearsTheTickToSaveThemAsACustomer() {
        MakeProposalActivity make = newProposal();
        View applicant = make.findViewById(R.id.proposal_make_applicant);
        ((EditText) applicant.findViewById(R.id.person_name_input)).setText("张三");
        // Tapping applicant_customer ticks the option to save the applicant as a customer;
        // choosing another sex afterwards turns the tick back to the unchecked image.
        click(applicant.findViewById(R.id.applicant_customer));
        android.widget.ImageView tick = (android.widget.ImageView) applicant.findViewById(R.id.applicant_saveCustomerImg);
        // The drawable is identified by the resource it was created from, which the shadow
        // records.
        assertEquals(R.drawable.ic_checked_circle, shadowOf(tick.getDrawable()).getCreatedFromResId());
        click(applicant.findViewById(R.id.person_radio_female));
        assertEquals(R.drawable.ic_uncheck_circle, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }

    /** A RadioBox 200 by 100 with three items 80 by 40, 10 apart: the third wraps to a second row. */
    private static RadioBox radioBoxAt(int left, int top) {
        // Worked layout: the first item sits at 0 and the second at 80 + 10 = 90. A third item
        // would span 180 to 260, past 200, so it wraps to left 0 and top 40 + 10 = 50.
        RadioBox box = new RadioBox(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            box.addView(new View(RuntimeEnvironment.getApplication()), new android.widget.LinearLayout.LayoutParams(80, 40));
        }
        layOut(box, left, top);
        return box;
    }

    private static void layOut(RadioBox box, int left, int top) {
        // Both specs are EXACTLY, so the box is 200 by 100 however many rows it needs; layout
        // places it at the given offset in its parent.
        box.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        box.layout(left, top, left + 200, top + 100);
    }

    @Test
    public void aRadioBoxAwayFromItsParentsCornerWrapsItsItemsWithinItself() {
        // The box sits at 50,30 in its parent, yet child positions stay relative to the box: 0 and
        // 90 on the first row, and 0,50 for the wrapped item.
        RadioBox box = radioBoxAt(50, 30);
        assertEquals(0, box.getChildAt(0).getLeft());
        assertEquals(0, box.getChildAt(0).getTop());
        assertEquals(90, box.getChildAt(1).getLeft());
        assertEquals(0, box.getChildAt(2).getLeft());
        assertEquals(50, box.getChildAt(2).getTop());
    }

    @Test
    public void aRadioBoxKeepsItsItemsWrappedWhenLaidOutAgainInPlace() {
        RadioBox box = radioBoxAt(0, 0);
        box.requestLayout();   // as when an item's text or check changes
        // Measuring and laying out again at the same place must give the same wrap, with the third
        // item again at 0,50.
        layOut(box, 0, 0);
        assertEquals(0, box.getChildAt(2).getLeft());
        assertEquals(50, box.getChildAt(2).getTop());
    }

    @Test
    public void aWrapContentRadioBoxIsAsTallAsItsWrappedRows() {
        RadioBox box = radioBoxAt(0, 0);
        // AT_MOST 500 lets the box choose its own height: two rows of 40 plus the 10 gap between
        // them, which is 90.
        box.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(90, box.getMeasuredHeight());
    }

    @Test
    public void theListDialogShowsItsRowsAndTellsWhichOneIsTapped() {
        android.app.Activity screen = open(android.app.Activity.class, new Intent());
        // A one-element array lets the lambda record the position, because a local variable
        // captured by a lambda must be effectively final.
        int[] tapped = {-1};
        EBTListDialog dialog = new EBTListDialog(screen).setTitle("职业类别").setData(java.util.Arrays.asList("一类", "二类"))
                .setOnItemClickListener((row, position) -> tapped[0] = position);
        dialog.show();
        // The rows are looked up on the dialog itself after show; once laid out, there is one
        // child per data item.
        RecyclerView rows = laidOut((RecyclerView) dialog.findViewById(R.id.EBTListDialog_list));
        assertEquals(2, rows.getChildCount());
        // The second row, 二类, reports position 1.
        click(rows.getChildAt(1));
        assertEquals(1, tapped[0]);
        dialog.dismiss();
    }
}
