/*
 * Tests the update check with a signed-in agent and a release published on the in-process
 * UpdateApi. Starting MainActivity triggers the check. Its result is read from StateManager keys
 * and from whether an AlertDialog appears. Accepting the offer saves the APK under external
 * storage, named by the release number, and starts a view intent for the package installer. The
 * mine tab's version row runs the check again on each click.
 */
package com.calvivik.m.update;

import static com.calvivik.m.homepage.SignedInAgent.signIn;
import static com.calvivik.m.homepage.SignedInAgent.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import com.calvivik.backend.Backend;
import com.calvivik.backend.UpdateApi;
import com.calvivik.m.R;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.utils.StateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The update check on entering the app and from the mine tab: a newer release is offered and its APK downloaded for the installer; none, no offer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        signIn(true);
        // Random bytes from a fixed seed give APK content whose exact copy on disk can be
        // compared.
        byte[] apk = new byte[20000];
        new java.util.Random(3).nextBytes(apk);
        // Release 99 is expected to be newer than the running app; release 1 in the other tests is
        // not.
        Backend.state(UpdateApi.class).release(99, "9.9.0", "新的计划书模板", apk);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check runs off the test thread, so the test polls until an AlertDialog is the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        StateManager state = StateManager.getInstance(main);
        // The check also records its result and the release notes in StateManager.
        assertTrue(state.getBoolean("setting_about_new_has_apk"));
        assertTrue(state.getString("setting_about_apk_update_content").contains("新的计划书模板"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is expected at ebtm/update/apk/<release number>.apk under external storage,
        // e.g. 99.apk here.
        File file = new File(Environment.getExternalStorageDirectory(), "ebtm/update/apk/99.apk");
        Intent[] install = new Intent[1];
        // The intent is assigned inside the lambda so it can be checked after the wait;
        // getNextStartedActivity removes it from the queue, so it can be taken only once.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // This is the Android package MIME type, which sends the view intent to the installer.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void theLatestVersionIsNotOfferedAnything() {
        signIn(true);
        Backend.state(UpdateApi.class).release(1, "1.0.0", "旧版本", new byte[10]);

        StateManager state = StateManager.getInstance(RuntimeEnvironment.getApplication());
        // Clears the stored check time; since no dialog will show, its being written again marks
        // the end of the check.
        state.putString("setting_about_apk_check_time", "");

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !TextUtils.isEmpty(state.getString("setting_about_apk_check_time")));
        assertFalse(state.getBoolean("setting_about_new_has_apk"));
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes when there is no latest dialog or it is not an AlertDialog.
        assertNull(shown instanceof AlertDialog ? shown : null);
    }

    @Test
    public void theMineTabsVersionRowChecksAgainAndOffersANewRelease() {
        signIn(true);
        UpdateApi updates = Backend.state(UpdateApi.class);
        updates.release(1, "1.0.0", "旧版本", new byte[10]);
        StateManager state = StateManager.getInstance(RuntimeEnvironment.getApplication());
        state.putString("setting_about_apk_check_time", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !TextUtils.isEmpty(state.getString("setting_about_apk_check_time")));
        // Tab index 3 is the mine tab, which holds the version row.
        main.switchTab(3);
        waitFor(() -> main.findViewById(R.id.version_update_container) != null);

        main.findViewById(R.id.version_update_container).performClick();
        // With only release 1 published, the click must end in the up-to-date toast.
        waitFor(() -> main.getString(R.string.up_to_date).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.up_to_date), ShadowToast.getTextOfLatestToast());
        TextView label = (TextView) main.findViewById(R.id.update_label);
        assertEquals("已是最新", label.getText().toString());

        // A newer release is published while the activity is running; the next click must find it
        // without a restart.
        updates.release(99, "9.9.0", "新版本", new byte[10]);
        main.findViewById(R.id.version_update_container).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The row's label follows the last check's result.
        assertEquals("有新版本", label.getText().toString());
    }
}
