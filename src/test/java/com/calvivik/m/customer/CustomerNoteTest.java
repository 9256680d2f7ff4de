/*
 * Robolectric tests cover follow-up notes: writing one with a recorded tape in
 * ActivityCustomerNote, reading it back on the notes tab of ActivityCustomerAll, editing and
 * deleting it, and the month headers that CustomerNoteAdapter draws. Other tests call
 * RecorderWrapper and TapeRecorder directly under ShadowMediaPlayer to check that every player
 * they create is released, whether it is replaced or fails. The last test fakes the system call
 * log with CallLogs and the phone's broadcasts with call, then follows a call dialled from the
 * profile into a new note, a server dynamic and a talk-time row on the timeline. Several tests
 * combine real sleeps with looper idling, because the code under test reads the wall clock and its
 * answers arrive asynchronously.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.CustomerNoteAdapter;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.ui.FragmentCustomerNote;
import com.calvivik.m.customer.view.RecorderView;
import com.calvivik.m.customer.view.RecorderWrapper;
import com.calvivik.m.customer.view.TapeRecorder;
import com.calvivik.m.utils.PathConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** CU-7 a follow-up note with a voice tape, saved through OSS and read back; CU-13 a call logged (CU-11 its timeline row). */
@RunWith(RobolectricTestRunner.class)
public class CustomerNoteTest extends CustomerScreens {

    /**
     * Sends one touch at (10,10) with its down and event times both set to now; a down and an up
     * are separate calls, so the time held between them is whatever the caller sleeps and idles.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void savesATextAndTapeNoteAndListsIt() throws Exception {
        String id = seed("张三", "13900000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityCustomerNote note = open(ActivityCustomerNote.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCustomerNote.class).putExtra("customerUuid", id).putExtra("NOTE_MODE", "mode_add"));
        // Pending main-looper work runs before any view of the screen is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) note.findViewById(R.id.fragment_customer_note_add_edit_text)).setText("电话回访");

        View recorder = note.findViewById(R.id.recorder_view);
        touch(recorder, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100);                      // held longer than a second (the view reads the wall clock)
        // The looper is advanced by the same 1100 ms, so timers the view posted fire in step with
        // the real time that passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        touch(recorder, MotionEvent.ACTION_UP);
        // Two children: the recorder itself and the one tape row that the release added.
        assertEquals(2, ((LinearLayout) note.findViewById(R.id.fragment_customer_note_add_linearlayout)).getChildCount());

        click(note.findViewById(R.id.btn_done));
        // Finishing is the signal that done has saved the note, so the notes tab is opened only
        // after it.
        waitFor(note::isFinishing);

        ActivityCustomerAll all = notesTab(id);
        ListView notes = (ListView) all.findViewById(R.id.fragment_customer_note_list_view);
        // getView is called on the adapter directly, so no layout pass is needed; position 0 is
        // the note, since the list also holds a footer.
        View row = notes.getAdapter().getView(0, null, notes);
        assertEquals("电话回访", ((TextView) row.findViewById(R.id.customer_note_item_description)).getText().toString());
        LinearLayout tapes = (LinearLayout) row.findViewById(R.id.customer_note_item_tapes);
        assertEquals(View.VISIBLE, tapes.getChildAt(0).getVisibility());   // one slot a tape
        assertEquals(View.GONE, tapes.getChildAt(1).getVisibility());
        // The first tape's filePath is read from the server's copy of the note and must lie under
        // /tape/, the same folder the OSS key uses in the download test.
        String tape = customers.notesOf(id).get(0).getAsJsonArray("listCustomerNoteTape").get(0)
                .getAsJsonObject().get("filePath").getAsString();
        assertTrue(tape, tape.contains("/tape/"));
    }

    @Test
    public void aRecordingThatCannotStartIsReported() {
        String id = seed("张三", "13900000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityCustomerNote note = open(ActivityCustomerNote.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCustomerNote.class).putExtra("customerUuid", id).putExtra("NOTE_MODE", "mode_add"));
        shadowOf(Looper.getMainLooper()).idle();
        // Renaming the folder at PathConfig.SD_EBTM_PATH leaves the recorder nowhere to write its
        // file although the permission was granted; finally renames it back so later tests find
        // the folder.
        File folder = new File(PathConfig.SD_EBTM_PATH), gone = new File(folder.getPath() + ".gone");
        assertTrue(folder.renameTo(gone));                                   // the card's folder taken away
        try {
            touch(note.findViewById(R.id.recorder_view), MotionEvent.ACTION_DOWN);
            // The failure surfaces as the permission toast, even though the permission itself was
            // granted.
            assertTrue(toasted("请在\"设置\"中为此应用授予录音权限"));
        } finally {
            gone.renameTo(folder);
        }
    }

    @Test
    public void aListedNoteIsEditedAndDeleted() {
        String id = seed("张三", "13900000001");
        customers.addNote(id, "初次拜访");
        ActivityCustomerAll all = notesTab(id);
        ListView notes = (ListView) all.findViewById(R.id.fragment_customer_note_list_view);
        // Clicking the row's bound area opens the note in edit mode; its text loads
        // asynchronously, so it is polled before being replaced.
        click(notes.getAdapter().getView(0, null, notes).findViewById(R.id.customer_note_item_rl_bound));
        ActivityCustomerNote edit = follow(all, ActivityCustomerNote.class);
        EditText text = (EditText) edit.findViewById(R.id.fragment_customer_note_add_edit_text);
        waitFor(() -> "初次拜访".equals(text.getText().toString()));
        text.setText("二次拜访");
        click(edit.findViewById(R.id.btn_done));
        // The server copy is polled before finishing is, confirming that done saved the new text.
        waitFor(() -> "二次拜访".equals(customers.notesOf(id).get(0).get("description").getAsString()));
        waitFor(edit::isFinishing);

        // A fresh row view is built for the long click instead of reusing the one made before the
        // edit.
        notes.getAdapter().getView(0, null, notes).findViewById(R.id.customer_note_item_rl_bound).performLongClick();
        // The delete confirmation is the most recent dialog, and its yes button confirms.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        waitFor(() -> customers.notesOf(id).isEmpty());
        waitFor(() -> toasted("笔记删除成功"));   // the answer reaches the screen after the server's state
    }

    @Test
    public void doneOnANoteThatCouldNotBeLoadedKeepsTheScreen() {
        String id = seed("张三", "13900000001");
        // The uuid names no note on the server, so loading fails and the network_fail toast is
        // shown.
        ActivityCustomerNote edit = open(ActivityCustomerNote.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCustomerNote.class).putExtra("customerUuid", id).putExtra("uuid", "deleted-on-another-phone")
                .putExtra("NOTE_MODE", "mode_edit"));
        waitFor(() -> toasted(edit.getString(R.string.network_fail)));
        List<Throwable> crashes = new ArrayList<>();                         // what would end the app on a phone
        // Errors RxJava routes to its global handler are collected instead of being rethrown; the
        // handler is reset in finally so other tests keep the default behaviour.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            click(edit.findViewById(R.id.btn_done));                         // nothing loaded, so nothing to save
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
        // The screen must stay open, since no loaded note exists to save.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aNotesTapeFromTheServerShowsTheFirstTimeTheNoteOpens() {
        String id = seed("张三", "13900000001");
        String name = java.util.UUID.randomUUID() + ".mp3";   // in no cache of the phone: it is downloaded
        String key = "customer/" + agent.userId + "/tape/" + name;
        // The tape's bytes go straight into the OSS state under the key the app uses for this
        // agent's tapes, and the note's filePath is the backend URL of that same key.
        com.calvivik.backend.Backend.state(com.calvivik.backend.Oss.class).put(key, new byte[]{1, 2, 3});
        customers.addNote(id, "初次拜访");
        // The stored note's tape list is set to a one-element JSON array built with Gson.
        customers.notesOf(id).get(0).add("listCustomerNoteTape", new com.google.gson.Gson().toJsonTree(new Object[]{
                com.calvivik.backend.Backend.obj("serverId", "t1", "filePath", com.calvivik.backend.Backend.url() + "/" + key,
                        "createTime", System.currentTimeMillis(), "tapeDuration", 2000)}));
        ActivityCustomerAll all = notesTab(id);
        ListView notes = (ListView) all.findViewById(R.id.fragment_customer_note_list_view);
        click(notes.getAdapter().getView(0, null, notes).findViewById(R.id.customer_note_item_rl_bound));
        ActivityCustomerNote edit = follow(all, ActivityCustomerNote.class);
        LinearLayout tapes = (LinearLayout) edit.findViewById(R.id.fragment_customer_note_add_linearlayout);
        waitFor(() -> tapes.getChildCount() == 2);   // the tape beside the recorder
    }

    @Test
    public void aRebuiltNotesViewListsTheNotesAgain() {
        String id = seed("张三", "13900000001");
        customers.addNote(id, "初次拜访");
        // The notes fragment is hosted on its own through host, without ActivityCustomerAll around
        // it.
        FragmentCustomerNote tab = FragmentCustomerNote.newInstance(id);
        android.support.v4.app.FragmentActivity host = host(tab);
        waitFor(() -> listed(tab, R.id.fragment_customer_note_list_view) == 1);
        // After rebuildView the list must reach one note again, which only a reload in the new
        // view can produce.
        rebuildView(host, tab);
        waitFor(() -> listed(tab, R.id.fragment_customer_note_list_view) == 1);   // the new view's reload
    }

    @Test
    public void theNotesTabHeadsTheNotesItLoadsWithTheirMonth() {
        String id = seed("张三", "13900000001");
        customers.addNote(id, "初次拜访");
        ListView notes = (ListView) notesTab(id).findViewById(R.id.fragment_customer_note_list_view);
        // Position 0 is the only note, and as the first row it must show its month header.
        assertEquals(View.VISIBLE, notes.getAdapter().getView(0, null, notes).findViewById(R.id.sort_title_tv).getVisibility());
    }

    @Test
    public void aNoteEditedInALaterMonthIsHeadedByTheMonthItWasWritten() {
        List<CustomerNoteJson> notes = new ArrayList<>();                     // newest first, as the tab sorts them
        for (int[] days : new int[][]{{4, 10, 4, 10}, {3, 10, 4, 20}}) {      // created May 10; created April 10, edited May 20
            CustomerNoteJson n = new CustomerNoteJson();
            // GregorianCalendar months count from 0, so 4 is May and 3 is April; each pair of
            // numbers sets createTime and then lastActiveTime2.
            n.createTime = new GregorianCalendar(2024, days[0], days[1]).getTimeInMillis();
            n.lastActiveTime2 = new GregorianCalendar(2024, days[2], days[3]).getTimeInMillis();
            notes.add(n);
        }
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Position 1 is the April note; its header must be visible and name April, so the header
        // follows createTime and not the May edit time, which matches the row above it.
        View april = new CustomerNoteAdapter(RuntimeEnvironment.getApplication(), notes, "c1").getView(1, null, parent);
        TextView header = (TextView) april.findViewById(R.id.sort_title_tv);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("2024年4月", header.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                                  // drawn pixels, as on a phone
    public void theRecordButtonDrawsItselfInALayoutWithoutABackground() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(new RecorderView(RuntimeEnvironment.getApplication()));
        // No background is set on parent or child, so the centre pixel at (540,960) comes only
        // from the view's own drawing.
        layout(parent);
        Bitmap shown = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(shown));
        assertEquals(0xffefefef, shown.getPixel(540, 960));                   // its fill, not pressed
    }

    @Test
    public void aReleasedTapePlayerIsNoLongerPausedOrAskedIfPlaying() {
        // The shadow player plays only data sources registered with media info; 2000 is the
        // duration and 0 the preparation delay.
        String tape = RecorderWrapper.RECORD_DIR + "a.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tape), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) ->     // as a phone's player, which throws once released
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        RecorderWrapper player = RecorderWrapper.getInstance();
        player.playFile(tape);
        // After release, pause and isPlaying must not reach the released player, because the
        // EMULATE behaviour would make it throw.
        player.releasePlayer();
        player.pausePlayback();
        assertFalse(player.isPlaying());
    }

    @Test(expected = IOException.class)
    public void aTapeThatCannotBeWrittenFailsToStartRecording() throws IOException {
        // The folder does not exist, so the file cannot be written and the IOException must escape
        // startRecording.
        RecorderWrapper.getInstance().startRecording("no-such-folder/a.mp3");
    }

    @Test
    public void aTapePlayedAgainOrUnreadableLeavesNoPlayerHeld() {
        String tape = RecorderWrapper.RECORD_DIR + "a.mp3", bad = RecorderWrapper.RECORD_DIR + "bad.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tape), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Setting bad as a data source throws the registered IOException, which the player treats
        // as an unreadable tape.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("unreadable"));
        List<MediaPlayer> made = new ArrayList<>();
        // Every MediaPlayer the code creates is recorded here, in creation order.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> made.add(created));
        RecorderWrapper wrapper = RecorderWrapper.getInstance();
        wrapper.playFile(tape);
        wrapper.pausePlayback();
        wrapper.playFile(tape);                                              // paused, then played again
        wrapper.playFile(bad);
        TapeRecorder recorder = TapeRecorder.getInstance();
        recorder.playRecordFile(tape);
        recorder.pausePlaying();
        recorder.playRecordFile(tape);
        recorder.playRecordFile(bad);
        // Six players: three plays each on RecorderWrapper and TapeRecorder, with every play
        // making a new player.
        assertEquals(6, made.size());
        for (MediaPlayer p : made) {                                         // each replaced, the unreadable let go
            // END is the state after release; the replaced players must reach it when the next
            // play starts, and the unreadable ones when their failure is handled.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        }
    }

    /** The customer's detail on its notes tab, once the tab lists the one note and the footer. */
    private ActivityCustomerAll notesTab(String id) {
        // VIEW_PAGER_INDEX 2 opens the detail screen on its notes tab.
        ActivityCustomerAll all = open(ActivityCustomerAll.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityCustomerAll.class).putExtra("customerUuid", id).putExtra("VIEW_PAGER_INDEX", 2));
        // Half a second of looper time lets delayed setup run before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> {   // the tabs are laid out once the customer's detail arrives
            ListView notes = (ListView) all.findViewById(R.id.fragment_customer_note_list_view);
            return notes != null && notes.getAdapter() != null && notes.getAdapter().getCount() == 2;
        });
        return all;
    }

    private static void broadcast(Intent intent) {
        // Idling right after each send lets the receivers run before the caller sets the next
        // phone state.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's call log: the call just made, 65 seconds long. */
    public static class CallLogs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns come from the caller's projection and the row is filled by position, so the
            // values only line up when the query asks for exactly these five columns in this
            // order.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"张三", "13900000001", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), "65"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The phone's broadcasts while a call goes out, is answered and ends. */
    private static void call(Application app) {
        // The order is outgoing call with the number, then OFFHOOK, then IDLE with the number;
        // each state is set before the broadcast announcing it, so a receiver reading the
        // telephony state sees the new one.
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900000001"));
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900000001"));
    }

    @Test
    public void aCallDialledFromTheProfileIsLoggedWithItsTalkTime() {
        String id = seed("张三", "13900000001");
        Application app = RuntimeEnvironment.getApplication();
        // Registers CallLogs under CallLog.AUTHORITY so that call-log queries reach it.
        Robolectric.setupContentProvider(CallLogs.class, CallLog.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        call(app);                                                           // dialled outside the app: not logged
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityCustomerAll all = open(ActivityCustomerAll.class, new Intent(app, ActivityCustomerAll.class)
                .putExtra("customerUuid", id).putExtra("VIEW_PAGER_INDEX", 0));
        waitFor(() -> texts(all.findViewById(R.id.fragment_customer_detail_info_unit_phone)).contains("13900000001"));
        View phone = all.findViewById(R.id.fragment_customer_detail_info_unit_phone);
        // Tapping the phone row only starts a dial intent and nothing is dialled, so call fakes
        // the call that follows.
        click(phone);
        Intent dial = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        call(app);
        Intent note = shadowOf(app).getNextStartedActivity();                // a note for the call
        assertEquals(ActivityCustomerNote.class.getName(), note.getComponent().getClassName());
        // The note is started from the application rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((note.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The call must also reach the server as a dynamic with activeType 7.
        waitFor(() -> customers.dynamicsOf(agent).stream().anyMatch(d -> d.get("activeType").getAsInt() == 7));

        ViewPager pages = (ViewPager) all.findViewById(R.id.fragment_customer_all_view_pager);
        pages.setCurrentItem(5);                                             // 动态, the call the newest
        RecyclerView timeline = (RecyclerView) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(5).getView()
                .findViewById(R.id.content_view);
        // Two items: the customer's creation and the call.
        waitFor(() -> timeline.getAdapter().getItemCount() == 2);
        // The newest row is created and bound by hand, so no layout is needed; the 65 seconds from
        // CallLogs must read as 00:01:05.
        RecyclerView.ViewHolder newest = timeline.getAdapter().createViewHolder(timeline, timeline.getAdapter().getItemViewType(0));
        timeline.getAdapter().bindViewHolder(newest, 0);
        assertTrue(texts(newest.itemView), texts(newest.itemView).contains("通话时长为00:01:05"));
    }
}
