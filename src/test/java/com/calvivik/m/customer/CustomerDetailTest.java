/*
 * Drives the customer detail activity end to end against the backend's in-memory state. It covers
 * the six-page pager and deleting a customer. It also covers uploading, downloading, renaming and
 * removing attachments, and the proposals page with its timeline entry. Most tests open the detail
 * through detail(), which pauses the main looper until the pager has an adapter. Results are taken
 * at the user's level: choosers and file pickers are answered through Robolectric's pending
 * activity results, and dialogs are found through ShadowDialog or by fragment tag. Outcomes are
 * checked against the customer, Oss and proposals state, and against files in the attachment cache
 * directory.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.Oss;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.dialog.FakeDialog;
import com.calvivik.m.customer.dialogutil.FakeDialogUtils;
import com.calvivik.m.customer.net.remote.OssTransferClient;
import com.calvivik.m.customer.ui.ActivityAttachmentDoload;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.fileExplore.ui.ActivityFileExplore;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.ui.ProposalDetailActivity;
import com.calvivik.m.view.ProposeItemView;
import com.calvivik.m.widget.ActionSheet;
import com.calvivik.m.widget.image_chooser.ImageChooserActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** CU-5 the six-tab detail and delete, CU-8 attachments, CU-10 the proposals tab, CU-11 a read proposal's timeline row. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest extends CustomerScreens {

    /**
     * The id and start page go in as the same extras the fragment tests use as arguments.
     */
    private ActivityCustomerAll detail(String id, int page) {
        ActivityCustomerAll all = open(ActivityCustomerAll.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCustomerAll.class).putExtra("customerUuid", id).putExtra("VIEW_PAGER_INDEX", page));
        // Lets the main looper run delayed work for 500 ms so the screen's startup posts run
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The pager's adapter appears only after loading, so the waits and casts that follow
        // depend on this wait.
        waitFor(() -> ((ViewPager) all.findViewById(R.id.fragment_customer_all_view_pager)).getAdapter() != null);
        return all;
    }

    @Test
    public void showsTheSixTabsAndDeletesTheCustomer() {
        String id = seed("张三", "13900000001");
        ActivityCustomerAll all = detail(id, 0);
        // The name header fills in asynchronously, so the wait comes before any page check.
        waitFor(() -> "张三".equals(((TextView) all.findViewById(R.id.name)).getText().toString()));
        ViewPager pages = (ViewPager) all.findViewById(R.id.fragment_customer_all_view_pager);
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals("动态", pages.getAdapter().getPageTitle(5));
        // Each info unit contains a view with the same inner id. The lookup first narrows to the
        // phone unit, then takes its edit text.
        TextView phone = (TextView) all.findViewById(R.id.fragment_customer_detail_info_unit_phone)
                .findViewById(R.id.customer_info_unit_edittext);
        waitFor(() -> "13900000001".equals(phone.getText().toString()));

        // Delete asks for confirmation first; the yes button is found on the latest dialog
        // Robolectric saw.
        click(all.findViewById(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        // Both the server-side removal and the activity finishing are awaited together, so neither
        // can satisfy the wait alone.
        waitFor(() -> customers.get(id) == null && all.isFinishing());
        assertTrue(toasted("客户删除成功"));
    }

    @Test
    public void uploadsAPictureAndDownloadsItAgain() throws Exception {
        String id = seed("张三", "13900000001");
        ActivityCustomerAll all = detail(id, 3);                             // the attachments tab
        // The floating button opens an animated menu whose item ids are offsets from
        // customer_dailog_id_first. They can be found only after the idle below lets the menu
        // appear.
        click(all.findViewById(R.id.floating_action_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));    // the menu opens
        click(all.findViewById(R.id.customer_dailog_id_first + 1));          // 上传附件
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        CustomerEditTest.chooseSheetItem(1);                                 // 图库
        // The gallery choice starts ImageChooserActivity for a result. The test replies in its
        // place with a selectedImgs list holding one file path.
        ShadowActivity.IntentForResult asked = shadowOf(all).getNextStartedActivityForResult();
        assertEquals(ImageChooserActivity.class.getName(), asked.intent.getComponent().getClassName());
        File photo = CustomerEditTest.photo();
        shadowOf(all).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("selectedImgs", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Idling runs the result handling, which shows the mobile-network confirmation clicked
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));  // 确定在移动网络下上传
        waitFor(() -> customers.attachmentsOf(id).size() == 1);
        // The stored path is a URL, and the object key is everything after the slash that precedes
        // customer/. For a path ending in /customer/1/a.jpg the key is customer/1/a.jpg.
        String url = customers.attachmentsOf(id).get(0).get("path").getAsString();
        assertNotNull(Backend.state(Oss.class).object(url.substring(url.indexOf("/customer/") + 1)));

        // the copy kept at upload gone, the row offers the download
        File copy = new File(CustomerConstants.AttachmentCacheKeys.attachmentCacheKey, url.substring(url.lastIndexOf('/') + 1));
        assertTrue(copy.delete());
        ListView rows = (ListView) all.findViewById(R.id.lv_content);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);   // the row and the footer
        // The row view is built by the adapter on the spot rather than taken from the laid-out
        // ListView children.
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_main_content));
        // The operations dialog is a DialogFragment found by its tag, and its buttons live on the
        // dialog it holds.
        click(((DialogFragment) all.getSupportFragmentManager().findFragmentByTag("Dialog4CustomerAttachmentOperate"))
                .getDialog().findViewById(R.id.btn_download));
        ActivityAttachmentDoload download = follow(all, ActivityAttachmentDoload.class);
        click(download.findViewById(R.id.to_download));
        waitFor(() -> copy.length() == photo.length());                      // written whole (it exists from the first byte)
    }

    @Test
    public void theMenuOpensWithThreeItemsToo() {
        // A bare FragmentActivity with one 100 by 100 anchor view isolates the menu from the
        // detail screen.
        Activity screen = open(android.support.v4.app.FragmentActivity.class, new Intent());
        RelativeLayout root = new RelativeLayout(screen);
        View anchor = new View(screen);
        root.addView(anchor, new RelativeLayout.LayoutParams(100, 100));
        screen.setContentView(root);
        ArrayList<FakeDialog.FakeDialogItem> items = new ArrayList<>();
        for (String text : new String[]{"上传附件", "写跟进笔记", "做计划书"}) {
            items.add(new FakeDialog.FakeDialogItem(text, R.drawable.ic_action_note));
        }
        // Only three items are passed. The same id offset 5 that the proposals test clicks must
        // still resolve to a visible view.
        FakeDialogUtils.addFakeDialog(screen, anchor, items, null, false, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));    // the menu opens
        assertEquals(View.VISIBLE, screen.findViewById(R.id.customer_dailog_id_first + 5).getVisibility());
    }

    @Test
    public void anAttachmentOverAMegabyteOffWifiAsksFirstThenDownloads() {
        detail(seed("张三", "13900000001"), 3);                             // the screen that sets up OSS
        // 1,200,000 bytes is above one mebibyte (1,048,576), so the download takes the large-file
        // branch that asks first.
        byte[] data = new byte[1200000];
        // The object is placed under the key attachmentKey builds, and the path below ends in that
        // same key, so the download resolves to these bytes.
        Backend.state(Oss.class).put(OssTransferClient.attachmentKey("big.bin"), data);
        EntityCustomerAttachment big = new EntityCustomerAttachment();
        big.fileName = "big.bin";
        big.path = "http://oss.example/" + OssTransferClient.attachmentKey("big.bin");
        ActivityAttachmentDoload download = open(ActivityAttachmentDoload.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityAttachmentDoload.class).putExtra("data", big));
        click(download.findViewById(R.id.to_download));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionSheet);   // 下载提醒, on the mobile network
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        File copy = new File(CustomerConstants.AttachmentCacheKeys.attachmentCacheKey, "big.bin");
        // The file exists from the first byte written, so only a full length shows the download
        // completed.
        waitFor(() -> copy.length() == data.length);
    }

    @Test
    public void anAttachmentThatFailsToDownloadSaysSoAndOffersTheDownloadAgain() {
        detail(seed("张三", "13900000001"), 3);                             // the screen that sets up OSS
        // Nothing is stored under this key, so the fetch fails.
        EntityCustomerAttachment gone = new EntityCustomerAttachment();      // not in the bucket
        gone.fileName = "gone.bin";
        gone.path = "http://oss.example/" + OssTransferClient.attachmentKey("gone.bin");
        ActivityAttachmentDoload download = open(ActivityAttachmentDoload.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityAttachmentDoload.class).putExtra("data", gone));
        click(download.findViewById(R.id.to_download));
        // The download button hides while a download runs. Its return to visible marks the end of
        // the failed attempt.
        waitFor(() -> download.findViewById(R.id.to_download).getVisibility() == View.VISIBLE);
        assertEquals("附件下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileFromTheExplorerIsNamedWithARemarkAndUploaded() throws Exception {
        String id = seed("张三", "13900000001");
        ActivityCustomerAll all = detail(id, 3);                             // the attachments tab
        click(all.findViewById(R.id.floating_action_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(all.findViewById(R.id.customer_dailog_id_first + 1));          // 上传附件
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        CustomerEditTest.chooseSheetItem(2);                                 // 其他
        ShadowActivity.IntentForResult asked = shadowOf(all).getNextStartedActivityForResult();
        assertEquals(ActivityFileExplore.class.getName(), asked.intent.getComponent().getClassName());
        Bundle picked = new Bundle();
        // The explorer's reply carries the chosen File as a Serializable extra under "file", not
        // as a data Uri.
        picked.putSerializable("file", CustomerEditTest.photo());
        shadowOf(all).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtras(picked));
        shadowOf(Looper.getMainLooper()).idle();
        // The name-and-remark dialog is a DialogFragment found by the change_file_name tag.
        Dialog name = ((DialogFragment) all.getSupportFragmentManager().findFragmentByTag("change_file_name")).getDialog();
        ((EditText) name.findViewById(R.id.customer_add_attachment_dialog_file_name_et)).setText("体检报告");
        ((EditText) name.findViewById(R.id.customer_add_attachment_dialog_file_remark_et)).setText("2023年体检");
        click(name.findViewById(R.id.EBTDialogFooter_positive));
        waitFor(() -> customers.attachmentsOf(id).size() == 1);
        // The picked file is portrait.png. The typed name keeps that extension, giving 体检报告.png.
        assertEquals("体检报告.png", customers.attachmentsOf(id).get(0).get("fileName").getAsString());
        assertEquals("2023年体检", customers.attachmentsOf(id).get(0).get("remark").getAsString());
    }

    /**
     * Opens the first row's own menu button and returns the operations dialog it shows. The list
     * must already hold at least one attachment row besides the footer.
     */
    private static Dialog menu(ActivityCustomerAll all, ListView rows) {
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.fl_menu));
        return ((DialogFragment) all.getSupportFragmentManager().findFragmentByTag("Dialog4CustomerAttachmentOperate")).getDialog();
    }

    @Test
    public void renamesAnAttachmentFromItsMenuAndDeletesIt() {
        String id = seed("张三", "13900000001");
        // The attachment is stored before the screen opens, so the first load lists it.
        customers.attach(id, "保单.jpg", "http://oss.example/customer/1/a.jpg");
        ActivityCustomerAll all = detail(id, 3);
        ListView rows = (ListView) all.findViewById(R.id.lv_content);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        click(menu(all, rows).findViewById(R.id.btn_rename));
        Dialog rename = ((DialogFragment) all.getSupportFragmentManager().findFragmentByTag("change_file_name")).getDialog();
        EditText name = (EditText) rename.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        // The rename field drops the extension: 保单.jpg shows as 保单.
        assertEquals("保单", name.getText().toString());
        click(rename.findViewById(R.id.EBTDialogFooter_positive));          // unchanged: nothing sent
        assertTrue(toasted("相同的文件名"));
        name.setText("身份证");
        click(rename.findViewById(R.id.EBTDialogFooter_positive));
        // The extension survives the rename: 身份证 is saved as 身份证.jpg.
        waitFor(() -> "身份证.jpg".equals(customers.attachmentsOf(id).get(0).get("fileName").getAsString()));
        waitFor(() -> texts(rows.getAdapter().getView(0, null, rows)).contains("身份证.jpg"));   // the list reloaded

        // Remove is tapped in the menu with no confirmation step, and the server list empties
        // directly.
        click(menu(all, rows).findViewById(R.id.btn_remove));
        waitFor(() -> customers.attachmentsOf(id).isEmpty());
        waitFor(() -> rows.getAdapter().getCount() == 1);                    // the footer only
    }

    @Test
    public void theProposalsTabListsTheCustomersOwnDeletesOneAndStartsOne() {
        String id = seed("张三", "13900000001");
        ProposalsApi proposals = Backend.state(ProposalsApi.class);
        // Only this proposal names the customer through clientAccountId. The second has an
        // applicant of another name and no account id.
        String his = proposals.add(agent, JsonParser.parseString("{\"proposalName\":\"安康终身寿险\","
                + "\"applicant\":{\"name\":\"张三\",\"clientAccountId\":\"" + id + "\"},\"insured\":[]}").getAsJsonObject(), ProposalsApi.SENT);
        proposals.add(agent, JsonParser.parseString("{\"proposalName\":\"少儿教育金\","
                + "\"applicant\":{\"name\":\"李四\"},\"insured\":[]}").getAsJsonObject(), ProposalsApi.SENT);
        ActivityCustomerAll all = detail(id, 1);                             // the proposals tab
        View list = all.findViewById(R.id.fragment_customer_propose_list_view);
        waitFor(() -> shown(list).contains("张三"));                          // the applicant
        // The other customer's proposal must not appear anywhere in the list's text.
        assertFalse(texts(list).contains("李四"));

        // Delete on the first proposal row needs a confirm tap on a separate dialog button before
        // the backend drops it.
        click(find(list, ProposeItemView.class).findViewById(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_submit));
        waitFor(() -> proposals.proposal(his) == null);

        click(all.findViewById(R.id.floating_action_button));               // 做计划书: a new one for him
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(all.findViewById(R.id.customer_dailog_id_first + 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View applicant = follow(all, MakeProposalActivity.class).findViewById(R.id.proposal_make_applicant);
        EditText name = (EditText) applicant.findViewById(R.id.person_name_input);
        // The proposal form pre-fills the applicant from the customer, and that arrives
        // asynchronously.
        waitFor(() -> "张三".equals(name.getText().toString()));
    }

    @Test
    public void aProposalTakesACustomerWithAContactOfNoType() {
        String id = seed("张三", "13900000001");
        JsonArray contacts = new JsonArray();
        // The new contact carries only a value.
        contacts.add(JsonParser.parseString("{\"cvalue\":\"zhang@example.com\"}"));   // its type left out by the source
        // The typeless contact is put first in the list, ahead of the seeded ones, before the list
        // is written back.
        contacts.addAll(customers.get(id).getAsJsonArray("listCustomerContact"));
        customers.get(id).add("listCustomerContact", contacts);
        ArgProposalMake arg = new ArgProposalMake();                          // as the detail's 做计划书 starts it
        // Sets the flag the detail's menu would pass when starting this screen for a known
        // customer.
        arg.flag = 2;
        arg.customerId = id;
        View applicant = open(MakeProposalActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MakeProposalActivity.class).putExtra("param", arg)).findViewById(R.id.proposal_make_applicant);
        EditText name = (EditText) applicant.findViewById(R.id.person_name_input);
        // The form reaching the customer's name shows the typeless contact did not stop the
        // applicant from loading.
        waitFor(() -> "张三".equals(name.getText().toString()));
    }

    @Test
    public void aReadProposalShowsOnTheTimelineAndOpensItsTrace() throws Exception {
        String id = seed("张三", "13900000001");
        String pick = Backend.state(ProposalsApi.class).add(agent, JsonParser.parseString("{\"proposalName\":\"安康终身寿险\","
                + "\"applicant\":{\"name\":\"张三\",\"clientAccountId\":\"" + id + "\"},\"insured\":[]}").getAsJsonObject(), ProposalsApi.SENT);
        new URL(Backend.url() + "/proposal/view/" + pick).openStream().close();   // the customer opens the link he was sent
        ActivityCustomerAll all = detail(id, 0);
        ViewPager pages = (ViewPager) all.findViewById(R.id.fragment_customer_all_view_pager);
        waitFor(() -> pages.getAdapter() != null);                             // set up once the detail has come
        pages.setCurrentItem(5);                                               // 动态
        // The timeline is the RecyclerView inside the view of page 5's fragment.
        RecyclerView timeline = (RecyclerView) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(5).getView()
                .findViewById(R.id.content_view);
        waitFor(() -> timeline.getAdapter().getItemCount() == 2);               // the new customer and the read proposal
        RecyclerView.Adapter rows = timeline.getAdapter();
        // The row order is not assumed, so the read row is picked by view type at either index.
        int at = rows.getItemViewType(0) == 4 ? 0 : 1;                          // 4: read
        // A holder is created and bound by hand, giving a filled row view to read and click
        // without laying out the RecyclerView.
        RecyclerView.ViewHolder read = rows.createViewHolder(timeline, rows.getItemViewType(at));
        rows.bindViewHolder(read, at);
        assertTrue(texts(read.itemView), texts(read.itemView).contains("安康终身寿险"));

        click(read.itemView.findViewById(R.id.tv_time_span));                  // 轨迹回放
        Intent trace = shadowOf(all).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), trace.getComponent().getClassName());
        // The trace page is a web screen whose link is the backend URL plus /proposal/trace/ and
        // the proposal's id.
        assertEquals(Backend.url() + "/proposal/trace/" + pick, trace.getStringExtra("web_type_link"));
        click(read.itemView);                                                  // the proposal itself
        // Clicking the row itself, outside the time span, opens the proposal's detail screen
        // instead.
        assertEquals(ProposalDetailActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }
}
