/*
 * Checks the customer add and edit form against the backend's in-memory customer store and Oss
 * state. Helpers here stand in for the user: type fills an info unit and chooseSheetItem taps an
 * action-sheet entry by tag. photo writes a small PNG, and answer replies to the screen's next
 * result request. chooseSheetItem and photo are package-visible so the attachment tests reuse
 * them. The tests cover adding with a portrait and editing, including a paste that lengthens the
 * name. They also cover a customer deleted before saving and input the form rejects without
 * sending anything.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.backend.Backend;
import com.calvivik.backend.Oss;
import com.calvivik.m.R;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.ui.ActivityCustomerDetail;
import com.calvivik.m.customer.view.CustomerInfoUnitEditText;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** CU-4: add (with a portrait, uploaded to OSS) and edit a customer; one deleted elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class CustomerEditTest extends CustomerScreens {

    /**
     * Writes into the EditText held by the info unit, because the unit itself is not the text
     * field.
     */
    private static void type(Activity a, int unit, String text) {
        ((CustomerInfoUnitEditText) a.findViewById(unit)).getEditText().setText(text);
    }

    /** Taps item i of the action sheet on screen. */
    static void chooseSheetItem(int i) {
        // Only the latest dialog is searched, so the sheet must be the most recent dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.ll_content);
        for (int c = 0; c < items.getChildCount(); c++) {
            View item = items.getChildAt(c);
            // Items are matched by an Integer tag equal to i, not by child position.
            // Integer.valueOf(i).equals also returns false for an untagged child instead of
            // failing.
            if (Integer.valueOf(i).equals(item.getTag())) {
                click(item);
                return;
            }
        }
        // Reached only when no child carries the tag, so a missing item fails the test.
        throw new AssertionError("no item " + i);
    }

    static File photo() throws Exception {
        // The same path is rewritten on every call, so repeated calls leave one current file.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "portrait.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 bitmap compressed as PNG yields a small but valid image file. The stream
            // is closed by try-with-resources before the file is returned.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the screen's next startActivityForResult with data. */
    static void answer(Activity a, Uri data) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Fails at once if the screen never asked for a result, instead of failing later on a
        // null.
        assertNotNull(asked);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(data));
        // Idling makes the screen handle the result before the next request is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void addsACustomerWithAPortraitFromTheList() throws Exception {
        MainActivity main = customerTab();
        click(tab(main).findViewById(R.id.customer_new));
        ActivityCustomerDetail add = follow(main, ActivityCustomerDetail.class);
        // Name and phone are filled before the portrait is chosen; the save below sends all three.
        type(add, R.id.fragment_customer_detail_info_unit_name, "赵六");
        type(add, R.id.fragment_customer_detail_info_unit_phone, "13900000006");

        click(add.findViewById(R.id.fragment_customer_detail_iv_avatar));
        chooseSheetItem(0);                       // 相册
        Uri picked = Uri.fromFile(photo());
        answer(add, picked);                      // the gallery's pick
        // The crop is answered with the picked image's Uri, since the test makes no cropped file.
        answer(add, picked);                      // the crop

        click(add.findViewById(R.id.btn_save));
        // The add runs asynchronously, so the stored customer is awaited by count.
        waitFor(() -> customers.mine(agent).size() == 1);
        JsonObject c = customers.mine(agent).get(0);
        assertEquals("赵六", c.get("name").getAsString());
        assertEquals("13900000006", c.getAsJsonArray("listCustomerContact").get(0).getAsJsonObject().get("cvalue").getAsString());
        String portrait = c.get("portraitPath").getAsString();
        // The portrait URL maps to the Oss key after the slash before customer/, as for
        // attachments.
        String key = portrait.substring(portrait.indexOf("/customer/") + 1);
        assertNotNull(Backend.state(Oss.class).object(key));
        // The add screen closes only after the save completes.
        waitFor(add::isFinishing);
    }

    /** The edit form of the customer 张三 the server holds, once it shows the name. */
    private static ActivityCustomerDetail edit(String id) {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ActivityCustomerDetail.class)
                .putExtra("customer_detail", "customer_detail_edit").putExtra("customerUuid", id);
        ActivityCustomerDetail screen = open(ActivityCustomerDetail.class, edit);
        waitFor(() -> "张三".equals(((CustomerInfoUnitEditText) screen.findViewById(R.id.fragment_customer_detail_info_unit_name)).getEditTextText()));
        return screen;
    }

    @Test
    public void editsTheCustomerTheServerHolds() {
        String id = seed("张三", "13900000001");
        ActivityCustomerDetail screen = edit(id);
        CustomerInfoUnitEditText name = (CustomerInfoUnitEditText) screen.findViewById(R.id.fragment_customer_detail_info_unit_name);
        name.getEditText().setText("张三丰");
        click(screen.findViewById(R.id.btn_save));
        waitFor(() -> "张三丰".equals(customers.get(id).get("name").getAsString()));
        // The save also sets namePrefix, here Z for the new name.
        assertEquals("Z", customers.get(id).get("namePrefix").getAsString());
    }

    @Test
    public void aLongerNamePastedOverTheSelectedNameIsSaved() {
        String id = seed("张三", "13900000001");
        ActivityCustomerDetail screen = edit(id);
        CustomerInfoUnitEditText name = (CustomerInfoUnitEditText) screen.findViewById(R.id.fragment_customer_detail_info_unit_name);
        // The selection covers both characters of the two-character name.
        name.getEditText().setSelection(0, 2);
        // Three characters replace two, so the saved name must be taken from the field's final
        // text and not the old length.
        name.getEditText().getText().replace(0, 2, "欧阳锋");   // the paste
        click(screen.findViewById(R.id.btn_save));
        waitFor(() -> "欧阳锋".equals(customers.get(id).get("name").getAsString()));
    }

    @Test
    public void aCustomerDeletedElsewhereIsNotSavedAndTheFormStays() {
        String id = seed("张三", "13900000001");
        ActivityCustomerDetail screen = edit(id);
        CustomerInfoUnitEditText name = (CustomerInfoUnitEditText) screen.findViewById(R.id.fragment_customer_detail_info_unit_name);
        // The removal happens after the form has loaded, so the form still shows the customer.
        customers.remove(id);                                     // deleted on another device
        name.getEditText().setText("张三丰");
        click(screen.findViewById(R.id.btn_save));
        waitFor(() -> toasted("网络连接失败，请检查网络"));
        // A failed save keeps the screen open with the typed text.
        assertFalse(screen.isFinishing());
        // No customer remains for the agent, so the failed save did not add the customer back as a
        // new one.
        assertTrue(customers.mine(agent).isEmpty());
    }

    @Test
    public void aWrongPhoneOrEmailIsNotSent() throws Exception {
        ActivityCustomerDetail add = open(ActivityCustomerDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCustomerDetail.class).putExtra("customer_detail", "customer_detail_add"));
        type(add, R.id.fragment_customer_detail_info_unit_name, "赵六");
        type(add, R.id.fragment_customer_detail_info_unit_phone, "12345");
        type(add, R.id.fragment_customer_detail_info_unit_email, "x@");
        click(add.findViewById(R.id.btn_save));
        // Both format errors come together in one toast, joined by a comma.
        assertTrue(toasted("电话号码格式有误,邮箱地址格式有误"));
        // a landline is a valid phone too; with no name nothing is sent either
        type(add, R.id.fragment_customer_detail_info_unit_phone, "010-62345678");
        type(add, R.id.fragment_customer_detail_info_unit_email, "");
        type(add, R.id.fragment_customer_detail_info_unit_name, "");
        Thread.sleep(1000);                       // the button takes one tap in 500 ms
        click(add.findViewById(R.id.btn_save));
        // With the name empty the name check alone is reported, even though the phone is now a
        // valid landline.
        assertTrue(toasted("请输入姓名"));
        assertTrue(customers.mine(agent).isEmpty());
    }
}
