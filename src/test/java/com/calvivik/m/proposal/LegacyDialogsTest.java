/*
 * Drives the older proposal dialogs under Robolectric, each shown by the bare Host activity, and
 * checks what they hand back: the save question's button, the template page's chosen
 * configuration, and a note with a recorded tape written to the local database. freshDatabase runs
 * before each test and forgetTapes after it, so the tape store's singleton is cleared on both
 * sides of every test. Host turns every callback into a string in answers, so each assertion
 * compares the whole call history in arrival order.
 */
package com.calvivik.m.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.entity.DBConstant;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.proposal.bean.ProposalBundle;

import com.calvivik.m.Screens;
import com.calvivik.m.proposal.adapter.OnAlertDialogClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The v1 proposal dialogs, each hosted in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDialogsTest extends Screens {

    /** A plain host that hears the save question's answer. */
    public static class Host extends FragmentActivity implements OnAlertDialogClickListener, DialogFragAddVoice.OnNoteSavedListener {
        /**
         * Holds callbacks in arrival order as "note:<count>" or "<uuid>:<isConfirm>"; tests
         * compare its toString, such as "[save:true, save2:false]".
         */
        final List<String> answers = new ArrayList<>();

        @Override
        public void onNoteSaved(int noteCount) {
            answers.add("note:" + noteCount);
        }

        @Override
        public void onDialogClick(String uuid, boolean isConfirm, CharSequence text) {
            // The first test expects the tag given to show ("save", then "save2") to arrive here
            // as uuid.
            answers.add(uuid + ":" + isConfirm);
        }
    }

    @Before
    public void freshDatabase() throws Exception {
        AppContext app = freshLocalDatabase();
        // Clearing the tape store right after the new database is made keeps the store's held
        // instance from pointing at an earlier test's application.
        forgetTapes();
    }

    /** The tape store keeps the application (and its database) of the test that first used it. */
    @After
    public void forgetTapes() throws Exception {
        Field tapes = RecordManager.class.getDeclaredField("instance");
        // The field is private, so access must be opened first; the null target in set works
        // because the field is static.
        tapes.setAccessible(true);
        tapes.set(null, null);
    }

    @Test
    public void saveQuestionTellsTheHostWhichButtonWasPressed() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show dialogs.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AlterDialogFragment.newInstance("保存方案", "是否保存当前方案？").show(host.getSupportFragmentManager(), "save");
        // show() only commits a fragment transaction; the dialog exists once the main looper has
        // run it.
        idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                ((AlterDialogFragment) host.getSupportFragmentManager().findFragmentByTag("save")).getDialog();
        assertTrue(dialog.isShowing());
        // The positive button reports isConfirm true under the tag "save".
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("[save:true]", host.answers.toString());

        // A new tag lets findFragmentByTag return this dialog rather than the one already
        // answered.
        AlterDialogFragment.newInstance("保存方案", "是否保存当前方案？").show(host.getSupportFragmentManager(), "save2");
        idle();
        dialog = (android.support.v7.app.AlertDialog)
                ((AlterDialogFragment) host.getSupportFragmentManager().findFragmentByTag("save2")).getDialog();
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("[save:true, save2:false]", host.answers.toString());
        // Pressing either button also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void templateSettingHandsThePagesConfigToTheListener() {
        // Resetting the backend fixes the base address that Backend.url() returns and the dialog
        // loads.
        com.calvivik.backend.Backend.reset();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Proposal proposal = new Proposal();
        // This saved setting is what the page receives once it has loaded.
        proposal.setModuleConfigForShare("{\"modules\":[1,3]}");
        ProposalBundle bundle = new ProposalBundle();
        bundle.setProposal(proposal);
        DialogFragSetModule dialog = DialogFragSetModule.newInstance(bundle);
        List<String> chosen = new ArrayList<>();
        // The listener gets (config, productId); storing "productId:config" checks both at once.
        dialog.setListener((config, productId) -> chosen.add(productId + ":" + config));
        dialog.show(host.getSupportFragmentManager(), "module");
        idle();
        View root = dialog.getView();
        WebView web = (WebView) root.findViewById(R.id.wv_option);
        ShadowWebView page = shadowOf(web);
        assertEquals(com.calvivik.backend.Backend.url() + "/HTML/device/template_online.html", page.getLastLoadedUrl());   // the server setting's
        // The confirm button stays hidden until the page reports it has finished loading.
        assertEquals(View.GONE, root.findViewById(R.id.tv_module_sure).getVisibility());

        // the page has loaded: the proposal's saved setting goes into it and the confirm button shows
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // The config is embedded with escaped quotes: {"modules":[1,3]} becomes
        // \'{\"modules\":[1,3]}\' inside setProposalParams.
        assertEquals("javascript:setProposalParams(\\'{\\\"modules\\\":[1,3]}\\')", page.getLastLoadedUrl());
        click(root.findViewById(R.id.tv_module_sure));
        // Confirm does not close the dialog; it asks the page for its settings, which come back
        // through the "Android" bridge.
        assertEquals("javascript:getConfigInfo()", page.getLastLoadedUrl());

        DialogFragSetModule.JsBridge bridge = (DialogFragSetModule.JsBridge) page.getJavascriptInterface("Android");
        // An empty config is refused with a toast and never reaches the listener.
        bridge.getConfigInfo("", "101");
        idle();
        assertEquals("请设置模板选项！", toast());
        assertTrue(chosen.isEmpty());
        // A non-empty config is passed on with its product id, and the dialog is dismissed.
        bridge.getConfigInfo("{\"modules\":[2]}", "101");
        idle();
        assertEquals("[101:{\"modules\":[2]}]", chosen.toString());
        // After dismissal getDialog may be null, so either null or not showing counts as closed.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void noteDialogSavesTheTextAndARecordedTapeForTheProposal() {
        // With RECORD_AUDIO already granted, the recorder can start on the first press.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // A null note uuid with "mode_add" makes a new note attached to "proposal-1".
        DialogFragAddVoice dialog = DialogFragAddVoice.newInstance("proposal-1", null, "mode_add");
        dialog.setSaveListener(host);
        dialog.show(host.getSupportFragmentManager(), "note");
        idle();
        View root = dialog.getView();
        ((EditText) root.findViewById(R.id.et_msg_text)).setText("客户关心重疾保障");

        View recorder = root.findViewById(R.id.recorder_view);
        long t = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the looper's clock so the recorder's scheduled work runs; this does not move
        // the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        sleep(1100);   // the recorder view times the press by the wall clock
        // Releasing ends the recording; about 1.1 s of real time is expected to be stored as a
        // 1-second tape.
        recorder.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        ViewGroup notes = (ViewGroup) root.findViewById(R.id.ll_tape_notes);
        assertEquals(2, notes.getChildCount());   // the text, then the new tape
        click(root.findViewById(R.id.iv_save_voice));

        // The count reported on save is 2, the number of rows in the note list: the text and the
        // tape.
        assertEquals("[note:2]", host.answers.toString());
        // The proposal id is stored as the note's customer uuid.
        List<EntityCustomerNote> saved = new CustomerData(host).getListOfNoteByCustomerUuid("proposal-1");
        assertEquals(1, saved.size());
        assertEquals("客户关心重疾保障", saved.get(0).description);
        // Tapes are looked up by the saved note's uuid, and the audio file must not be empty.
        List<BeanCustomerTape> tapes = RecordManager.getInstance().queryTapes(saved.get(0).uuid);
        assertEquals(1, tapes.size());
        assertEquals(1, (int) tapes.get(0).getTapeDuration());
        assertTrue(new File(tapes.get(0).getFilePath()).length() > 0);
    }

    @Test
    public void editingTheTextOfAStoredNoteMarksItForSync() {
        CustomerData data = new CustomerData(RuntimeEnvironment.getApplication());
        EntityCustomerNote stored = new EntityCustomerNote();
        stored.uuid = "note-1";
        stored.customerUuid = "proposal-1";
        stored.description = "客户关心重疾保障";
        stored.ChangeStatus = DBConstant.COLUMN_CHANGE_STATUS_DEFAULT;   // already on the server
        // The note is stored before the dialog opens, because "mode_edit" loads it by the uuid
        // "note-1".
        data.insertEntityCustomerNote(stored);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DialogFragAddVoice dialog = DialogFragAddVoice.newInstance("proposal-1", "note-1", "mode_edit");
        dialog.setSaveListener(host);
        dialog.show(host.getSupportFragmentManager(), "note");
        idle();
        ((EditText) dialog.getView().findViewById(R.id.et_msg_text)).setText("客户也关心养老");
        click(dialog.getView().findViewById(R.id.iv_save_voice));

        EntityCustomerNote saved = data.getNoteByUuid("note-1");
        assertEquals("客户也关心养老", saved.description);
        // Editing a note whose status is DEFAULT changes ChangeStatus to EDIT.
        assertEquals(DBConstant.COLUMN_CHANGE_STATUS_EDIT, saved.ChangeStatus);
    }

    private static void sleep(long millis) {
        try {
            // Real time must pass here; an interruption fails the test rather than letting it go
            // on early.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
