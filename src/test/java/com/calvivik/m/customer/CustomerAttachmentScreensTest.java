/*
 * Tests the customer attachment screens against customer data seeded through the inherited
 * helpers. The first test walks the add flow from the add button through the menu, the file
 * explorer result and the name dialog to the stored attachment and the reloaded list. Other tests
 * check each attachments tab lists seeded files, still shows them after its view is rebuilt, and
 * keeps the server's update time. The last test drives the add dialog alone through its listener.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.ActivityCustomerAttachment;
import com.calvivik.m.customer.ui.DialogAttachmentAdd;
import com.calvivik.m.customer.ui.FragmentCustomerAttachment;
import com.calvivik.m.customer.ui.FragmentCustomerAttachment2;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.fileExplore.ui.ActivityFileExplore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The attachments screen and the add dialog of the other version of the detail. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAttachmentScreensTest extends CustomerScreens {

    /**
     * Writes a three-byte file into the app's files directory, so a later file pick has real
     * content to point to.
     */
    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    @Test
    public void listsTheCustomersAttachmentsAndAddsAFileFromTheExplorer() throws Exception {
        String id = seed("王五", "13900000003");
        customers.attach(id, "身份证.jpg", "http://oss.example/customer/1/a.jpg");
        ActivityCustomerAttachment screen = open(ActivityCustomerAttachment.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCustomerAttachment.class).putExtra("customerUuid", id));
        FragmentCustomerAttachment list = (FragmentCustomerAttachment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.activity_customer_attachment_fragment);
        // The list loads asynchronously, so both the adapter and its count are waited for.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        click(screen.findViewById(R.id.activity_customer_attachment_btn_add));
        // Advances the looper by 200 ms so the menu dialog has been shown before the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog menu = ShadowDialog.getLatestDialog();
        // The third entry of the menu content is the one that opens the file explorer.
        TextView other = (TextView) ((ViewGroup) menu.findViewById(R.id.ll_content)).getChildAt(2);
        assertEquals("其他", other.getText().toString());
        click(other);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ActivityFileExplore.class.getName(), pick.getComponent().getClassName());
        // The explorer result carries the picked File under "file", which fills the add dialog's
        // name field.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file", file("保单.pdf")));

        Dialog add = ShadowDialog.getLatestDialog();
        EditText name = (EditText) add.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        assertEquals("保单.pdf", name.getText().toString());
        name.setText("保单扫描件");
        click(add.findViewById(R.id.btn_yes));
        // The new attachment reaches the server under the edited name, not the file's name.
        waitFor(() -> customers.attachmentsOf(id).size() == 2);
        assertTrue(customers.attachmentsOf(id).toString().contains("保单扫描件"));
        waitFor(() -> list.getAdapter().getCount() == 2);                       // the list reloads
    }

    @Test
    public void theOtherAttachmentsTabListsTheCustomersFiles() {
        String id = seed("赵六", "13900000004");
        customers.attach(id, "户口本.jpg", "http://oss.example/customer/1/b.jpg");
        FragmentCustomerAttachment2 tab = FragmentCustomerAttachment2.newInstance(id);
        host(tab);
        ListView list = (ListView) tab.getView().findViewById(R.id.lv_content);
        // Footer views are subtracted because ListView counts them in its wrapped adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertTrue(shown(list), shown(list).contains("户口本.jpg"));
    }

    @Test
    public void aRebuiltAttachmentsViewShowsTheLoadedFilesAtOnce() {
        String id = seed("王五", "13900000003");
        customers.attach(id, "身份证.jpg", "http://oss.example/customer/1/a.jpg");
        FragmentCustomerAttachment tab = FragmentCustomerAttachment.newInstance(id);
        android.support.v4.app.FragmentActivity host = host(tab);
        waitFor(() -> listed(tab, R.id.lv_content) == 1);
        rebuildView(host, tab);
        assertEquals(1, listed(tab, R.id.lv_content));   // before the reload that the new view starts
    }

    @Test
    public void aListedAttachmentKeepsItsUpdateTime() {
        String id = seed("王五", "13900000003");
        customers.attach(id, "身份证.jpg", "http://oss.example/customer/1/a.jpg");
        FragmentCustomerAttachment tab = FragmentCustomerAttachment.newInstance(id);
        host(tab);
        waitFor(() -> listed(tab, R.id.lv_content) == 1);
        EntityCustomerAttachment listed = (EntityCustomerAttachment) tab.getAdapter().getItem(0);
        // The listed entity must carry the server's lastUpdateTime unchanged.
        assertEquals(customers.attachmentsOf(id).get(0).get("lastUpdateTime").getAsLong(), (long) listed.lastUpdateTime);
    }

    @Test
    public void aRebuiltOtherAttachmentsTabShowsTheLoadedFilesAtOnce() {
        String id = seed("赵六", "13900000004");
        customers.attach(id, "户口本.jpg", "http://oss.example/customer/1/b.jpg");
        FragmentCustomerAttachment2 tab = FragmentCustomerAttachment2.newInstance(id);
        android.support.v4.app.FragmentActivity host = host(tab);
        waitFor(() -> listed(tab, R.id.lv_content) == 1);
        rebuildView(host, tab);
        assertEquals(1, listed(tab, R.id.lv_content));   // before the reload that the new view starts
    }

    @Test
    public void addDialogHandsOnTheNamedFileAndAsksForAName() throws Exception {
        // A plain Activity is enough to host the dialog, with no customer screen around it.
        Activity host = open(Activity.class, new Intent());
        List<EntityCustomerAttachment> added = new ArrayList<>();
        DialogAttachmentAdd dialog = new DialogAttachmentAdd(host);
        dialog.loadEbtFile(file("体检报告.pdf"));
        dialog.setOnAttachmentAddedListener(added::add);
        dialog.show();
        EditText name = (EditText) dialog.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        assertEquals("体检报告.pdf", name.getText().toString());
        // An empty name raises a toast and reaches no listener.
        name.setText("");
        click(dialog.findViewById(R.id.customer_add_attachment_dialog_ok));
        assertTrue(toasted("请输入文件名称"));
        assertTrue(added.isEmpty());

        // The dialog is shown again before the second attempt, using the same name field.
        dialog.show();
        name.setText("2024体检");
        ((EditText) dialog.findViewById(R.id.customer_add_attachment_dialog_file_remark_et)).setText("年度");
        click(dialog.findViewById(R.id.customer_add_attachment_dialog_ok));
        // A valid name closes the dialog and passes one entity with the name, the remark and the
        // picked file's path.
        assertFalse(dialog.isShowing());
        assertEquals("2024体检", added.get(0).getFileName());
        assertEquals("年度", added.get(0).getRemark());
        assertTrue(added.get(0).getPath().endsWith("体检报告.pdf"));
    }
}
