/*
 * Exercises the agent card screens against an in-process backend whose CardApi holds the card as
 * JSON, so each test edits through the UI and then reads cards.card(agent) to see what was saved.
 * Screens are chained by hand: click performs the click and idles, follow builds the activity from
 * the intent that was started, and results from the album, camera, crop and introduction screens
 * are fed back with receiveResult. Pictures are small files of a few fixed bytes. The honour and
 * service tests check validation toasts before a successful save, then delete through the confirm
 * dialog and wait for the empty view.
 */
package com.calvivik.m.users;

import static com.calvivik.m.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.backend.CardApi;
import com.calvivik.backend.Files;
import com.calvivik.m.R;
import com.calvivik.m.Screens;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.AppContext;
import com.calvivik.m.utils.PathConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The agent card: the card page, its editor, the introduction, honours added with a picture (album or camera) and deleted, and services edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * The account created and logged in for each test; its userId also names the folder where
     * pictures are stored.
     */
    private Account agent;
    /**
     * The backend's card store, read directly to check what each screen saved.
     */
    private CardApi cards;

    @Before
    public void signIn() {
        Backend.reset();
        Accounts accounts = Backend.state(Accounts.class);
        agent = accounts.create("agent01", "13800000001", "secret01");
        accounts.authenticate(agent, 7, "测试保险公司");
        accounts.login(agent);
        // The app's current user comes from the same account's user info JSON, so the screens act
        // as the logged-in agent.
        AppContext.getCurrentUser().set(new Gson().fromJson(agent.toUserInfo().toString(), UserInfo.class));
        cards = Backend.state(CardApi.class);
    }

    /** Lets the clicks' posted work run (ButterKnife takes no click until it has). */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void theCardPageShowsTheCardAndItsEditorSavesTheBasicsAndIntroduction() {
        // The post is set on the server before the page opens, so seeing it shows the page loads
        // the card from the backend.
        cards.card(agent).addProperty("post", "经理");
        ActivityController<CardActivity> controller = Robolectric.buildActivity(CardActivity.class).setup();
        CardActivity page = controller.get();
        // texts gathers the text of every TextView in the window; the test waits until the post
        // appears.
        waitFor(() -> texts(page).contains("经理"));
        assertTrue(texts(page).contains("agent01"));
        assertTrue(texts(page).contains("个人荣誉") && texts(page).contains("增员相册"));

        click(page, R.id.card_action_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof com.calvivik.m.share.ShareDialog);
        // The card page's share dialog hides copy link and shows WeChat.
        assertEquals(View.GONE, share.findViewById(R.id.share_unit_copy_link).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_unit_wechat).getVisibility());
        share.dismiss();

        click(page, R.id.card_action_edit);
        CardEditActivity edit = follow(page, CardEditActivity.class);
        assertEquals("经理", ((EditText) edit.findViewById(R.id.card_edit_post)).getText().toString());
        ((EditText) edit.findViewById(R.id.card_edit_name)).setText("");
        click(edit, R.id.card_edit_save);
        // An empty name stops the save with this toast.
        assertEquals("姓名不得为空", ShadowToast.getTextOfLatestToast());

        click(edit, R.id.card_edit_introduction);
        // The introduction screen is opened for a result; the same intent builds that screen and
        // later carries its result back.
        Intent toIntro = shadowOf(edit).getNextStartedActivityForResult().intent;
        CardIntroductionActivity intro = Robolectric.buildActivity(CardIntroductionActivity.class, toIntro).setup().get();
        ((EditText) intro.findViewById(R.id.et_introduction)).setText("十年寿险从业经验");
        click(intro, R.id.action_save);
        waitFor(intro::isFinishing);
        // Saving the introduction writes it to the server before the editor receives the result.
        assertEquals("十年寿险从业经验", cards.card(agent).get("introduction").getAsString());
        // Hands the introduction screen's result code and intent to the editor, as the system
        // would.
        shadowOf(edit).receiveResult(toIntro, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertEquals("十年寿险从业经验", ((TextView) edit.findViewById(R.id.card_edit_introduction)).getText().toString());

        ((EditText) edit.findViewById(R.id.card_edit_name)).setText("王五");
        ((EditText) edit.findViewById(R.id.card_edit_post)).setText("总监");
        click(edit, R.id.card_edit_save);
        waitFor(edit::isFinishing);
        assertEquals("保存名片成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王五", cards.card(agent).get("userName").getAsString());

        // The page must show the new values after resume, so it is expected to reload the card
        // then.
        controller.pause().resume();
        waitFor(() -> texts(page).contains("总监") && texts(page).contains("十年寿险从业经验"));
    }

    @Test
    public void anHonourIsAddedWithItsPictureAndDeleted() throws Exception {
        CardHonourActivity list = Robolectric.buildActivity(CardHonourActivity.class).setup().get();
        // With no honours, the list shows the btn_empty button, which opens the editor.
        waitFor(() -> list.findViewById(R.id.btn_empty) != null);
        click(list, R.id.btn_empty);
        CardHonourEditActivity edit = follow(list, CardHonourEditActivity.class);

        ((EditText) edit.findViewById(R.id.honour_title)).setText("MDRT");
        ((EditText) edit.findViewById(R.id.honour_description)).setText("百万圆桌会员");
        click(edit, R.id.date_container);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 4 is May and the field reads 2019-05-01.
        picker.updateDate(2019, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2019-05-01", ((TextView) edit.findViewById(R.id.honour_date)).getText().toString());
        click(edit, R.id.action_save);
        // Title, description and date are not enough without a picture.
        assertEquals("图片不得为空", ShadowToast.getTextOfLatestToast());

        // the picture: the album, then the crop screen, as the system hands them back
        pickAlbumPicture(edit, new Intent());

        click(edit, R.id.action_save);
        waitFor(edit::isFinishing);
        assertEquals("添加荣誉成功", ShadowToast.getTextOfLatestToast());
        JsonArray honours = cards.card(agent).getAsJsonArray("honour");
        assertEquals(1, honours.size());
        JsonObject honour = honours.get(0).getAsJsonObject();
        assertEquals("2019-05-01", honour.get("date").getAsString());
        String img = honour.get("imgAddress").getAsString();
        // The image address ends in /file/<id>/download; the regex keeps the id, e.g.
        // ".../file/12/download" gives 12, to look up the stored file.
        Files.StoredFile file = Backend.state(Files.class).file(Long.parseLong(img.replaceAll(".*/file/(\\d+)/download", "$1")));
        assertEquals("casres", file.bucket);
        // Pictures are stored in the casres bucket under a folder per user, e.g. BCAImg/<userId>/.
        assertEquals("BCAImg/" + agent.userId + "/", file.path);

        // A new list screen loads the saved honour from the server and offers to delete it.
        CardHonourActivity again = Robolectric.buildActivity(CardHonourActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.action_delete) != null);
        click(again, R.id.action_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Pressing btn2 confirms the deletion.
        confirm.findViewById(R.id.btn2).performClick();
        idle();
        waitFor(() -> cards.card(agent).getAsJsonArray("honour").size() == 0);
        waitFor(() -> again.findViewById(R.id.btn_empty) != null);
    }

    @Test
    public void anHonourPictureIsTakenWithTheCamera() throws Exception {
        // The camera permission is granted so that choosing the camera leads straight to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CardHonourEditActivity edit = Robolectric.buildActivity(CardHonourEditActivity.class).setup().get();
        click(edit, R.id.img_container);
        // Item tags pick the source: 1 here, 0 for the album in pickAlbumPicture.
        clickItem(ShadowDialog.getLatestDialog(), 1);                                    // 拍照
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath().replaceFirst("^/camera_photos", "")));          // the camera app's picture, where the app's FileProvider Uri points
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(output, crop.getData());                                           // the picture taken is cropped
        // The crop screen's output file, written before its result is delivered.
        write(new File(PathConfig.PORTRAIT_PATH, "temp.jpg"));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        saveHonour(edit);
        assertEquals(1, cards.card(agent).getAsJsonArray("honour").size());
    }

    @Test
    public void anHonourPictureIsKeptWhenTheCropScreenReturnsNoData() throws Exception {
        CardHonourEditActivity edit = Robolectric.buildActivity(CardHonourEditActivity.class).setup().get();
        pickAlbumPicture(edit, null);   // the crop app saved to its output and handed back no data

        saveHonour(edit);
        assertEquals(1, cards.card(agent).getAsJsonArray("honour").size());
    }

    @Test
    public void aServiceIsEditedKeepingItsPictureAndDeleted() {
        // A picture already stored on the server; the edit must keep this address.
        String img = Backend.url() + "/file/9/download";
        cards.card(agent).getAsJsonArray("service").add(Backend.obj("attachmentId", "5", "title", "客户答谢会",
                "description", "三十位客户到场", "date", "2019-03-02", "imgAddress", img));
        CardServiceActivity list = Robolectric.buildActivity(CardServiceActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.action_edit) != null);
        click(list, R.id.action_edit);
        CardServiceEditActivity edit = follow(list, CardServiceEditActivity.class);
        assertEquals("客户答谢会", ((EditText) edit.findViewById(R.id.service_title)).getText().toString());
        // 193 is a 200-character limit less the 7 characters of the description "三十位客户到场".
        assertEquals("还可输入193个字", ((TextView) edit.findViewById(R.id.tips)).getText().toString());

        ((EditText) edit.findViewById(R.id.service_title)).setText("  ");
        click(edit, R.id.action_save);
        assertEquals("增员相册名称不得为空", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.date_container);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date in the future is refused with a toast, and the field keeps the earlier date.
        picker.updateDate(2099, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("日期不能晚于当天", ShadowToast.getTextOfLatestToast());
        assertEquals("2019-03-02", ((TextView) edit.findViewById(R.id.service_date)).getText().toString());
        ((EditText) edit.findViewById(R.id.service_title)).setText("新人培训");
        click(edit, R.id.action_save);
        waitFor(edit::isFinishing);
        assertEquals("编辑增员相册成功", ShadowToast.getTextOfLatestToast());
        JsonArray services = cards.card(agent).getAsJsonArray("service");
        assertEquals(1, services.size());
        assertEquals("新人培训", services.get(0).getAsJsonObject().get("title").getAsString());
        // Saving without choosing a new picture keeps the old imgAddress.
        assertEquals(img, services.get(0).getAsJsonObject().get("imgAddress").getAsString());

        // Deletes from the list screen opened at the start of the test.
        click(list, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(() -> cards.card(agent).getAsJsonArray("service").size() == 0);
        waitFor(() -> list.findViewById(R.id.btn_empty) != null);
    }

    /** Picks album.jpg in the album; the crop screen saves its picture and answers with cropData. */
    private static void pickAlbumPicture(CardHonourEditActivity edit, Intent cropData) throws Exception {
        click(edit, R.id.img_container);
        // Tag 0 is the album entry of the picture sheet.
        clickItem(ShadowDialog.getLatestDialog(), 0);
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picked = new File(PathConfig.SD_EBTM_PATH, "album.jpg");
        write(picked);
        // The album answers with the file Uri of the picture written just before.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop output is written before the result arrives, so the screen finds a picture even
        // when cropData is null.
        write(new File(PathConfig.PORTRAIT_PATH, "temp.jpg"));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, cropData);
    }

    /** Fills in the honour's title, description and date, saves it and waits for the screen to close. */
    private static void saveHonour(CardHonourEditActivity edit) {
        ((EditText) edit.findViewById(R.id.honour_title)).setText("MDRT");
        ((EditText) edit.findViewById(R.id.honour_description)).setText("百万圆桌会员");
        ((TextView) edit.findViewById(R.id.honour_date)).setText("2019-05-01");
        click(edit, R.id.action_save);
        waitFor(edit::isFinishing);
    }

    /**
     * Idles after the click so posted work has run before the test goes on.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Items in ll_content are matched by their Integer tag, not their position; if no item has the
     * tag, the test fails with an AssertionError.
     */
    private static void clickItem(Dialog sheet, int item) {
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.ll_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (Integer.valueOf(item).equals(items.getChildAt(i).getTag())) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void write(File file) throws Exception {
        // Creates the folders first, since the picture paths may not exist yet on a fresh device.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few fixed bytes are enough; the tests expect the screens to accept such a file as
            // a picture.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
    }

    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, EditTexts included,
     * since they extend TextView.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // The next started intent is consumed here, checked against the expected class, then used
        // to build and set up that activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void waitFor(Callable<Boolean> done) {
        // Delegates to the shared Screens.waitFor.
        Screens.waitFor(done, false);
    }
}
