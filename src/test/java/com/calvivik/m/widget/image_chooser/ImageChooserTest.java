/*
 * Drives the image chooser activity under Robolectric against a fake media index. setUp writes
 * three empty picture files on a mounted external card and registers MediaIndex under the
 * MediaStore authority, so the chooser's query returns their paths. Each test starts the chooser
 * with a maxCount extra and waits for the grid to load and lay out. It then clicks check areas on
 * grid children and reads the count label, toasts, started intents and the result intent. The
 * static MediaIndex.paths and Robolectric's toast, dialog and activity shadows are the state the
 * tests share.
 */
package com.calvivik.m.widget.image_chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.calvivik.m.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image chooser: the device's pictures in a grid, up to maxCount checked, previewed and handed back. */
@RunWith(RobolectricTestRunner.class)
public class ImageChooserTest {
    /**
     * Paths of the three files setUp creates, in creation order; the fake index returns them in
     * this order, so grid position n holds pictures.get(n).
     */
    private final List<String> pictures = new ArrayList<>();

    /** The device's media index: the pictures on the card, newest first. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Static because Robolectric instantiates the provider from its class; setUp assigns it
         * before registering the provider, and query reads it on every call.
         */
        static List<String> paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order: every query yields one DATA column
            // with one row per path, in list order, and an empty list gives an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        /**
         * The chooser only queries, so type, insert, delete and update just return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // mkdirs returns false without failing when the folder already exists, so a reused storage
        // directory does not break setUp.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[]{"c.jpg", "b.jpg", "a.png"}) {
            File f = new File(camera, name);
            // Opening and closing the stream at once leaves each file existing with zero bytes;
            // only its path matters to the index.
            new FileOutputStream(f).close();
            pictures.add(f.getPath());
        }
        MediaIndex.paths = pictures;
        // Mounted so the chooser scans the card; the unmounted test overrides this after setUp.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered after paths is set, under MediaStore.AUTHORITY, so the chooser's MediaStore
        // image queries land in MediaIndex.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
    }

    @Test
    public void upToMaxCountPicturesAreCheckedAndHandedBack() {
        // maxCount 2 with three pictures, so the third check must be refused.
        Intent start = new Intent().putExtra("maxCount", 2);
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, start).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.id_gridView);
        waitForGrid(grid, 3);

        check(grid, 0);
        check(grid, 2);
        // The OK button's label counts the checks against maxCount: two of two.
        assertEquals("选择图片(2/2)", ((android.widget.Button) chooser.findViewById(R.id.ok)).getText().toString());
        check(grid, 1);
        // The third check is refused with a toast naming the limit; the preview and result below
        // still hold only two paths.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());

        chooser.findViewById(R.id.to_preview).performClick();
        Intent preview = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ImageChooserPreview.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries the checked paths under "data" as a serializable list.
        assertEquals(Arrays.asList(pictures.get(0), pictures.get(2)), preview.getSerializableExtra("data"));

        chooser.findViewById(R.id.ok).performClick();
        // OK finishes with RESULT_OK and the same two paths under "selectedImgs".
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(Arrays.asList(pictures.get(0), pictures.get(2)),
                shadowOf(chooser).getResultIntent().getStringArrayListExtra("selectedImgs"));
    }

    @Test
    public void earlierChoicesShowCheckedAndTheListIsNotRepeatedOnReturn() {
        // Picture 1 arrives already selected, with choosenCount 1 and room for three.
        Intent start = new Intent().putExtra("maxCount", 3).putExtra("choosenCount", 1)
                .putStringArrayListExtra("selected", new ArrayList<>(pictures.subList(1, 2)));
        org.robolectric.android.controller.ActivityController<ImageChooserActivity> controller =
                Robolectric.buildActivity(ImageChooserActivity.class, start).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.id_gridView);
        waitForGrid(grid, 3);
        // Pausing and resuming reruns the chooser's resume work; the grid must then still hold
        // three items, not a repeated list.
        controller.pause().resume();
        waitForGrid(grid, 3);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(((ImageItem) grid.getAdapter().getItem(1)).isChecked);

        // Clicking the pre-checked picture and then OK gives RESULT_CANCELED instead of RESULT_OK.
        check(grid, 1);
        controller.get().findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void withoutAMountedCardTheScanEndsAndSaysThereAreNoPictures() {
        // Set after setUp's mounted state, so this chooser sees no card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.buildActivity(ImageChooserActivity.class, new Intent().putExtra("maxCount", 2)).setup();
        // The toast comes from work the main looper runs, so the loop idles the looper until the
        // toast appears or five seconds pass, then asserts once.
        long end = System.currentTimeMillis() + 5000;
        while (!"一张图片都没有".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("一张图片都没有", ShadowToast.getTextOfLatestToast());
        // The latest dialog the chooser showed must no longer be showing once the scan has ended
        // without pictures.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureCheckedBeforeChoosingItsFolderStaysChecked() {
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class,
                new Intent().putExtra("maxCount", 3)).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.id_gridView);
        waitForGrid(grid, 3);
        check(grid, 0);

        // Opens the folder popup; picking row 0 of its list reloads the grid with three pictures.
        chooser.findViewById(R.id.id_choose_dir).performClick();
        ListView dirs = (ListView) shadowOf(chooser.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_list_dir);
        dirs.performItemClick(null, 0, 0);
        waitForGrid(grid, 3);
        for (int i = 0; i < 3; i++) {
            ImageItem item = (ImageItem) grid.getAdapter().getItem(i);
            // Only the picture checked before the folder change is still checked; the url is the
            // failure message.
            assertEquals(item.url, item.url.equals(pictures.get(0)), item.isChecked);
        }
        assertEquals("选择图片(1/3)", ((android.widget.Button) chooser.findViewById(R.id.ok)).getText().toString());
    }

    @Test
    public void thePreviewsBackArrowAndOkHandTheirChecksToTheChooser() {
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class,
                new Intent().putExtra("maxCount", 2)).setup().get();
        waitForGrid((GridView) chooser.findViewById(R.id.id_gridView), 3);
        // Both exits of the preview are tried in turn against the same chooser. Each round uses a
        // new preview with fresh, unchecked items, checks the first picture and feeds the
        // preview's result code and intent to onActivityResult directly.
        for (int exit : new int[]{R.id.mImageBack, R.id.mBtnOk}) {
            ArrayList<ImageItem> items = new ArrayList<>();
            for (String p : pictures) {
                ImageItem item = new ImageItem();
                item.url = p;
                items.add(item);
            }
            ImageChooserPreviewAndCheckActivity preview = Robolectric.buildActivity(ImageChooserPreviewAndCheckActivity.class,
                    new Intent().putExtra("data", items).putExtra("maxCount", 2)).setup().get();
            preview.findViewById(R.id.mLayoutCheck).performClick();   // checks the first picture
            preview.findViewById(exit).performClick();
            chooser.onActivityResult(9999, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        }
        // Both rounds hand back the first picture, yet the count is 1/2 and the result holds it
        // once, so a repeated hand-back adds no duplicate.
        assertEquals("选择图片(1/2)", ((android.widget.Button) chooser.findViewById(R.id.ok)).getText().toString());
        assertEquals(Arrays.asList(pictures.get(0)), shadowOf(chooser).getResultIntent().getStringArrayListExtra("selectedImgs"));
    }

    /**
     * Polls for up to five seconds. Each pass idles the main looper, then measures and lays out
     * the grid at 480 by 800 so it creates child views. It stops once the adapter has count items
     * and at least count children exist, since check clicks child views.
     */
    private static void waitForGrid(GridView grid, int count) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            grid.measure(0, 0);
            grid.layout(0, 0, 480, 800);
        } while ((grid.getAdapter().getCount() != count || grid.getChildCount() < count) && System.currentTimeMillis() < end);
        assertEquals(count, grid.getAdapter().getCount());
    }

    /**
     * Needs waitForGrid to have created the children first; otherwise getChildAt returns null.
     */
    private static void check(GridView grid, int position) {
        grid.getChildAt(position).findViewById(R.id.mLayoutCheck).performClick();
    }
}
