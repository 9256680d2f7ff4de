/*
 * Runs the file explorer against Robolectric's external storage: a root holding one folder and one
 * file, with a PDF inside the folder. The test lists folders before files, goes into the folder
 * and back up, then picks the PDF and confirms the dialog. The pick must give both an activity
 * result and exactly one EventBus event.
 */
package com.calvivik.m.fileExplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.fileExplore.event.FilePickEvent;
import com.calvivik.m.fileExplore.ui.ActivityFileExplore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The file explorer: folders first, into a folder and back up, and the picked file handed back. */
@RunWith(RobolectricTestRunner.class)
public class FileExploreTest {
    /**
     * Filled by onPicked only while this test object is registered on the default bus.
     */
    private final List<FilePickEvent> picked = new ArrayList<>();

    @Subscribe
    public void onPicked(FilePickEvent event) {
        picked.add(event);
    }

    @Test
    public void aFilePickedInAFolderIsHandedBack() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "docs");
        docs.mkdirs();
        // The file sizes differ, so the length in the result can be matched to policy.pdf's 1234
        // bytes.
        write(new File(root, "a.txt"), 1);
        write(new File(docs, "policy.pdf"), 1234);

        ActivityFileExplore explore = Robolectric.buildActivity(ActivityFileExplore.class).setup().get();
        // The listing is posted to the main looper, so it must be idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) explore.findViewById(R.id.list);
        assertEquals("docs", name(list, 0));
        // The folder sorts first and the file last.
        assertEquals("a.txt", name(list, list.getCount() - 1));

        // Row 0 is docs. Entering it leaves only policy.pdf and sets the title to the folder path.
        click(list, 0);
        assertEquals(1, list.getCount());
        assertTrue(((TextView) explore.findViewById(R.id.title)).getText().toString().endsWith("docs"));
        // Back goes up one level, not out of the screen, and the same ListView shows the root
        // again.
        explore.onBackPressed();
        assertEquals("docs", name(list, 0));
        click(list, 0);

        // Registration spans only the pick, and the finally block unregisters even when the dialog
        // lookup fails, so no other test's posts arrive here.
        EventBus.getDefault().register(this);
        try {
            click(list, 0);
            // The pick asks for confirmation first, and only the yes button finishes the activity.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(explore.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(explore).getResultCode());
        Intent result = shadowOf(explore).getResultIntent();
        assertEquals(new File(docs, "policy.pdf").getPath(), result.getStringExtra("file_path"));
        assertEquals(1234, result.getLongExtra("file_length", 0));
        assertEquals(1, picked.size());
        assertEquals("policy.pdf", picked.get(0).file.getName());
    }

    private static String name(ListView list, int row) {
        return ((com.calvivik.m.fileExplore.model.ItemFile) list.getAdapter().getItem(row)).name;
    }

    /**
     * The item click is made with a null view, and both the position and the id are set to the
     * row. Idling afterwards lets posted navigation or dialogs happen.
     */
    private static void click(ListView list, int row) {
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes size zero bytes. try-with-resources closes the stream even if the write fails.
     */
    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
