/*
 * Tests the cloud-download flow against the fake backend's CloudApi. WebJsBridge hands a file list
 * to the downloader, and DownloadService's DownloadManager downloads it into PathConfig.CACHE_PATH
 * and keeps the records through DBController. ActCloudCache lists finished and running downloads
 * on two pager pages whose tab titles carry counts. Other tests cover a failed download and its
 * retry, the state found at a fresh start, resuming a file longer than its stored progress, and
 * the cache screen after recreation. Downloads finish off the main thread, so waitFor polls the
 * manager while running the main looper.
 */
package com.calvivik.m.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.CloudApi;
import com.calvivik.m.R;
import com.calvivik.m.cloud.bean.MyBusinessInfo;
import com.calvivik.m.utils.jsbridge.WebJsBridge;
import com.calvivik.m.cloud.db.DBController;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.data.greendao.GreenDaoManager;
import com.calvivik.m.utils.PathConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Cloud downloads: files the web page hands over (nativeDL) are downloaded, listed in the cache screen, played (drags set volume and brightness) and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class CloudCacheTest {
    /**
     * The served media content is compared byte for byte with the files written to the cache.
     */
    private final byte[] lesson = new byte[100000];
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Clears the media registered by earlier tests in the fake backend.
        Backend.reset();
        // Static non-final reference fields of these three classes are nulled by reflection, so
        // each test builds new singletons for its own application instead of reusing ones from an
        // earlier test. Primitive and final fields are skipped because Field.set with null throws
        // on them.
        for (Class<?> c : new Class<?>[]{DownloadService.class, DBController.class, GreenDaoManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        // The fixed seed gives the same 100000 bytes on every run, and random content means a
        // chunk that is misplaced or written twice breaks the comparison.
        new java.util.Random(7).nextBytes(lesson);
    }

    @Test
    public void aLessonFromTheWebPageIsDownloadedListedAndDeleted() throws Exception {
        // media registers the bytes under a file name and returns the URL that serves them.
        String url = Backend.state(CloudApi.class).media("lesson1.mp4", lesson);
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WebJsBridge bridge = new WebJsBridge(page);
        // The answer lists ids as strings and appends the source's extension to the title, so
        // title "课程一" with src ending in lesson1.mp4 is listed as "课程一.mp4".
        String listed = bridge.nativeDL("[{\"id\":12,\"title\":\"课程一\",\"cover\":\"\",\"src\":\"" + url + "\"}]");
        assertEquals("{\"data\":[{\"id\":\"12\",\"title\":\"课程一.mp4\"}]}", listed);
        DownloadManager manager = DownloadService.getDownloadManager(app);
        waitFor(() -> manager.findAllDownloaded().size() == 1 && manager.findAllDownloading().isEmpty());
        // The cache file is named after the source id, an underscore, the title without an
        // extension and ".data", which gives "12_课程一.data" here.
        File file = new File(PathConfig.CACHE_PATH, "12_课程一.data");
        assertArrayEquals(lesson, Files.readAllBytes(file.toPath()));
        // getLocalVideo looks the download up by id and returns the absolute path of that cache
        // file.
        assertEquals(file.getAbsolutePath(), new JSONObject(bridge.getLocalVideo("{\"id\":12}")).getJSONObject("data").getString("url"));

        // The page asked for is the cache screen, and the intent it starts is reused to build
        // ActCloudCache.
        bridge.openNativePage("{\"page\":\"dl\"}");
        Intent open = shadowOf(page).getNextStartedActivity();
        ActCloudCache cache = Robolectric.buildActivity(ActCloudCache.class, open).setup().get();
        idle();
        RecyclerView done = list(cache, 0);
        assertEquals(1, done.getAdapter().getItemCount());
        assertEquals("课程一.mp4", ((TextView) done.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // A tab title is a label, a space and the count, and the count is left empty when it is
        // zero, as the running tab shows.
        assertEquals("已缓存 1", tabTitle(cache, 0));
        assertEquals("缓存中 ", tabTitle(cache, 1));

        // a downloaded video opens in the player
        done.getChildAt(0).performClick();
        Intent play = shadowOf(cache).getNextStartedActivity();
        assertEquals(EbtVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), play.getStringExtra("video_path"));
        EbtVideoActivity player = Robolectric.buildActivity(EbtVideoActivity.class, play).setup().get();
        assertEquals("课程一.mp4", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        VideoView video = (VideoView) player.findViewById(R.id.vv_videoView);
        // The player starts playing on setup, and the start-pause button stops it.
        assertTrue(video.isPlaying());
        player.findViewById(R.id.bt_start_pause).performClick();
        assertFalse(video.isPlaying());
        idle();
        // a drag up on the right half raises the music volume, on the left the screen brightness
        android.media.AudioManager audio = (android.media.AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Starting the volume at 2 leaves room to see it rise.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 2, 0);
        int w = player.getResources().getDisplayMetrics().widthPixels, h = player.getResources().getDisplayMetrics().heightPixels;
        // Three quarters of the width is on the right half; the finger moves up from mid-height by
        // a tenth of the screen height.
        drag(video, w * 3 / 4, h / 2, h / 2 - h / 10);
        assertTrue(audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) > 2);
        // A brightness of 0.5 is the baseline for the left-half drag.
        player.getWindow().getAttributes().screenBrightness = 0.5f;
        drag(video, w / 4, h / 2, h / 2 - h / 10);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
        // The title's image finishes the player.
        player.findViewById(R.id.img_title).performClick();
        assertTrue(player.isFinishing());

        // Edit, select all, delete and the confirm button in the dialog must together remove the
        // row, empty the count in the title, delete the file and clear the manager's finished
        // list.
        click(cache, R.id.btn_edit);
        click(cache, R.id.tv_select_all);
        click(cache, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_submit).performClick();
        idle();
        assertEquals(0, done.getAdapter().getItemCount());
        assertEquals("已缓存 ", tabTitle(cache, 0));
        assertFalse(file.exists());
        assertTrue(manager.findAllDownloaded().isEmpty());
    }

    @Test
    public void aFailedDownloadIsListedAsFailedAndATapTriesAgain() throws Exception {
        CloudApi cloud = Backend.state(CloudApi.class);
        // The bytes are registered as lesson2, but the URL is renamed to missing so the request
        // finds nothing and the download fails.
        String url = cloud.media("lesson2.pdf", new byte[0]).replace("lesson2", "missing");
        new DownLoader(app).beginDownload(5, new MyBusinessInfo(5, "讲义.pdf", "", url));
        DownloadManager manager = DownloadService.getDownloadManager(app);
        // A failed download stays in the downloading list with STATUS_ERROR instead of being
        // dropped.
        waitFor(() -> manager.findAllDownloading().get(0).getStatus() == DownloadInfo.STATUS_ERROR);

        ActCloudCache cache = Robolectric.buildActivity(ActCloudCache.class).setup().get();
        idle();
        RecyclerView running = list(cache, 1);
        assertEquals("缓存中 1", tabTitle(cache, 1));
        assertEquals("下载失败，点击重试", ((TextView) running.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        // Registering the missing file now lets the tap on the failed row finish the retry, which
        // moves it from the running page to the finished one.
        cloud.media("missing.pdf", lesson);
        running.getChildAt(0).performClick();
        waitFor(() -> manager.findAllDownloaded().size() == 1 && manager.findAllDownloading().isEmpty());
        assertEquals(0, running.getAdapter().getItemCount());
        assertEquals("已缓存 1", tabTitle(cache, 0));
        assertArrayEquals(lesson, Files.readAllBytes(new File(PathConfig.CACHE_PATH, "5_讲义.data").toPath()));
    }

    @Test
    public void atTheNextStartRunningDownloadsArePausedAndFinishedOnesStayFound() throws Exception {
        // Rows are written straight to the database before any manager exists, because setUp
        // nulled the statics, so getDownloadManager loads them the way it would at app start.
        DownloadInfo running = new DownloadInfo.Builder().setSourceId(1).setName("a.mp4").setUrl("http://x.example/a.mp4").setPath("/a").build();
        running.setStatus(DownloadInfo.STATUS_DOWNLOADING);
        DownloadInfo done = new DownloadInfo.Builder().setSourceId(2).setName("b.mp4").setUrl("http://x.example/b.mp4").setPath("/b").build();
        done.setStatus(DownloadInfo.STATUS_COMPLETED);
        DBController.getInstance().createOrUpdate(running);
        DBController.getInstance().createOrUpdate(done);

        DownloadManager manager = DownloadService.getDownloadManager(app);
        assertEquals(1, manager.findAllDownloading().size());
        // A row stored as DOWNLOADING is loaded as PAUSED.
        assertEquals(DownloadInfo.STATUS_PAUSED, manager.getDownloadById(running.getId()).getStatus());
        assertEquals(1, manager.findAllDownloaded().size());
        // Looking up by source id returns the stored row with its id, name and path.
        DownloadInfo found = manager.getDownloadBySourceId(2);
        assertEquals(done.getId(), found.getId());
        assertEquals("b.mp4", found.getName());
        assertEquals("/b", found.getPath());

        manager.remove(found);
        assertTrue(manager.findAllDownloaded().isEmpty());
    }

    @Test
    public void aDownloadGoneOnAfterTheAppWasStoppedKeepsTheFileWhole() throws Exception {
        String url = Backend.state(CloudApi.class).media("lesson3.mp4", lesson);
        File file = new File(PathConfig.CACHE_PATH, "3_课程三.data");
        file.getParentFile().mkdirs();
        // the app was stopped after writing 60000 bytes, while the stored progress still said 40000
        Files.write(file.toPath(), java.util.Arrays.copyOf(lesson, 60000));
        DownloadInfo stopped = new DownloadInfo.Builder().setSourceId(3).setName("课程三.mp4").setUrl(url)
                .setPath(file.getAbsolutePath()).build();
        // The stored progress lags the 60000 bytes already on disk. Appending after those bytes,
        // or leaving 20000 of them misplaced, would make the file differ from lesson, so only a
        // resume that ends with exactly the served bytes passes.
        stopped.setProgress(40000);
        stopped.setStatus(DownloadInfo.STATUS_DOWNLOADING);
        DBController.getInstance().createOrUpdate(stopped);

        ActCloudCache cache = Robolectric.buildActivity(ActCloudCache.class).setup().get();
        idle();
        // The row stored as DOWNLOADING is listed paused on the running page, and a tap continues
        // it.
        list(cache, 1).getChildAt(0).performClick();   // the paused download goes on
        DownloadManager manager = DownloadService.getDownloadManager(app);
        waitFor(() -> manager.findAllDownloaded().size() == 1 && manager.findAllDownloading().isEmpty());
        assertArrayEquals(lesson, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theCacheScreenMadeAgainAfterARotationStillEntersEditMode() {
        org.robolectric.android.controller.ActivityController<ActCloudCache> screen =
                Robolectric.buildActivity(ActCloudCache.class).setup();
        idle();
        // Recreating the activity is what a rotation does; the new instance must still switch to
        // edit mode, with the cancel label and the bottom bar shown.
        screen.recreate();
        ActCloudCache cache = screen.get();
        idle();
        click(cache, R.id.btn_edit);
        assertEquals("取消", ((TextView) cache.findViewById(R.id.btn_edit)).getText().toString());
        assertEquals(View.VISIBLE, cache.findViewById(R.id.bottom_view).getVisibility());
    }

    /**
     * Only DOWN and a single MOVE 10 ms later are sent, with no UP, so the volume and brightness
     * change must happen while the finger moves.
     */
    private static void drag(View v, float x, float fromY, float toY) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
    }

    /**
     * The page index selects a fragment in the order the fragment manager holds them: 0 is the
     * finished list and 1 is the running list.
     */
    private static RecyclerView list(ActCloudCache cache, int page) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) cache.findViewById(R.id.vp_content);
        View pageView = cache.getSupportFragmentManager().getFragments().get(page).getView();
        return (RecyclerView) pageView.findViewById(R.id.rv);
    }

    private static String tabTitle(ActCloudCache cache, int page) {
        return ((com.calvivik.m.widget.SlidingTabLayout) cache.findViewById(R.id.sliding_tab_layout))
                .getTabTitleView(page).getText().toString();
    }

    /**
     * Work posted by the click runs before the caller checks the screen.
     */
    private static void click(ActCloudCache a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition is polled for up to 8 seconds. Each round runs the main looper so callbacks
     * posted by download threads are delivered, then sleeps 20 ms, and the final idle lets the
     * last posted updates reach the views.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
