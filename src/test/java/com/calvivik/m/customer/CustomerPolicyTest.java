/*
 * Robolectric tests for customer policies: PhotoPicker's gallery request, and one test that adds a
 * policy from ActivityCustomerAll through PolicyEditActivity, checks the server copy, the policies
 * list and the timeline, then deletes it through the row's menu. The brand and main risk come from
 * a single product placed in the ProposalsApi state and are chosen on CheckCompanyOrRiskActivity
 * by pickFirst, which hands the result back to the edit screen itself. Like the other screen
 * tests, each step polls with waitFor or advances the main looper before asserting.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.R;
import com.calvivik.m.customer.helper.PhotoPicker;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.CheckCompanyOrRiskActivity;
import com.calvivik.m.customer.ui.PolicyEditActivity;
import com.calvivik.m.customer.view.MenuForPolicyEdit;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** CU-9 a policy added from the detail page (brand and main risk from the server) and deleted, CU-11 its timeline row. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPolicyTest extends CustomerScreens {

    /** Opens the brand or risk page from the edit screen, picks the first row and brings the choice back. */
    private static void pickFirst(PolicyEditActivity edit, int menu, int list) {
        click(edit.findViewById(menu));
        CheckCompanyOrRiskActivity check = follow(edit, CheckCompanyOrRiskActivity.class);
        AbsListView rows = (AbsListView) check.findViewById(list);
        // Exactly one row is expected: the single product added to the backend.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // performItemClick with a null view selects position 0 on the list's own listener.
        rows.performItemClick(null, 0, 0);
        click(check.findViewById(R.id.top_complete));
        assertTrue(check.isFinishing());
        // The finished picker's result is delivered by hand: the request edit started is paired
        // with the picker's result code and intent, because the test framework does not pass the
        // result back on its own.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // Idling lets edit process the received result before the next pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePhotoPickerOpensTheGalleryFromItsScreen() {
        Activity screen = open(Activity.class, new Intent());
        new PhotoPicker(screen).onItemSelected(0, 1, "从图库选择");
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals(12, asked.requestCode);
    }

    @Test
    public void addsAPolicyThatTheTabsShow() {
        // Product 501 is the only one, so both pick pages list it; 安康人寿 later appears as the
        // policy's company.
        Backend.state(ProposalsApi.class).addProduct(501, "安康终身寿险", 7, 70, "安康人寿");
        String id = seed("张三", "13900000001");
        ActivityCustomerAll all = open(ActivityCustomerAll.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCustomerAll.class).putExtra("customerUuid", id).putExtra("VIEW_PAGER_INDEX", 5));   // the policies tab
        click(all.findViewById(R.id.floating_action_button));
        // Looper time lets the floating button's menu appear before one of its items is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(all.findViewById(R.id.customer_dailog_id_first + 7));          // 添加保单
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PolicyEditActivity edit = follow(all, PolicyEditActivity.class);

        click(edit.findViewById(R.id.policy_details_complete));             // nothing filled in yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The required-field toast shows that nothing is submitted until brand, main risk, premium
        // and pay mode are set.
        assertTrue(toasted("请填写必填选项"));

        pickFirst(edit, R.id.policy_details_brand, R.id.grid_company);
        pickFirst(edit, R.id.policy_details_mainRisk, R.id.list_risk);
        ((MenuForPolicyEdit) edit.findViewById(R.id.policy_details_totalCost)).setContent("3000");
        click(edit.findViewById(R.id.policy_details_payMode));
        Dialog modes = ShadowDialog.getLatestDialog();
        ListView list = (ListView) modes.findViewById(R.id.dialog_list_listView);
        // Chooses the second pay mode in the dialog's list.
        list.performItemClick(null, 1, 1);
        click(edit.findViewById(R.id.policy_details_complete));
        // The server copy must hold the customer's id under customerUUId and the premium exactly
        // as typed.
        waitFor(() -> customers.policiesOf(agent).size() == 1);
        JsonObject p = customers.policiesOf(agent).get(0);
        assertEquals(id, p.get("customerUUId").getAsString());
        assertEquals("3000", p.get("premium").getAsString());
        waitFor(edit::isFinishing);

        ListView policies = (ListView) all.findViewById(R.id.customer_active_policy_list);
        // The policies tab reloads after the edit screen closes, so its single row is polled for.
        waitFor(() -> policies.getAdapter() != null && policies.getAdapter().getCount() == 1);
        TextView company = (TextView) policies.getAdapter().getView(0, null, policies)
                .findViewById(R.id.item_customer_policy_companyName);
        assertEquals("安康人寿", company.getText().toString());

        ViewPager pages = (ViewPager) all.findViewById(R.id.fragment_customer_all_view_pager);
        pages.setCurrentItem(5);                                               // 动态
        RecyclerView timeline = (RecyclerView) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(5).getView()
                .findViewById(R.id.content_view);
        waitFor(() -> timeline.getAdapter().getItemCount() == 2);               // the new customer and the new policy
        RecyclerView.Adapter rows = timeline.getAdapter();
        RecyclerView.ViewHolder newest = rows.createViewHolder(timeline, rows.getItemViewType(0));
        rows.bindViewHolder(newest, 0);
        assertTrue(texts(newest.itemView), texts(newest.itemView).contains("安康终身寿险"));

        shown(policies);                                                       // the row's menu: 删除, confirmed
        // The row's option button opens a popup whose second item is delete, which is then
        // confirmed in a dialog.
        click(policies.getChildAt(0).findViewById(R.id.item_customer_policy_opt));
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.window_listview)).performItemClick(null, 1, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_submit));
        // Both the server list and the tab's adapter must be empty before the success toast is
        // checked.
        waitFor(() -> customers.policiesOf(agent).isEmpty() && policies.getAdapter().getCount() == 0);
        assertTrue(toasted("删除保单成功"));
    }
}
