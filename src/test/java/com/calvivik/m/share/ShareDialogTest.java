/*
 * Builds a ShareDialog through its Builder with a title, content, target URL, hidden platforms, a
 * listener and a before-share callback, then clicks its units. In the WeChat case the dialog
 * registers a listener with ShareHolder and runs the callback once while staying open. In the
 * copy-link case the link reaches the clipboard and the dialog closes without the callback.
 */
package com.calvivik.m.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.commons.buscomponent.thirtylogin.wechat.ShareHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The share dialog as the proposal screen builds it: WeChat, which is not installed here; copy link. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * Counts calls of the before-share callback; JUnit makes a fresh instance per test, so each
     * test starts at zero.
     */
    private int beforeShare;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Names passed here go to setPlatforms; the first test shows COPY_LINK hiding its unit, and
     * with none the copy-link unit is clickable.
     */
    private ShareDialog show(String... hidden) {
        ShareDialog dialog = new ShareDialog.Builder(activity)
                .setTitle("张三的计划书").setContent("为您定制").setTargetUrl("http://p.example/1")
                .setPlatforms(Arrays.asList(hidden))
                .setListener(new ShareListener() {
                    public void onShareComplete(String platform) { }
                    public void onShareCancel(String platform) { }
                    public void onShareError(String platform, String e) { }
                })
                .setBeforeShareCallback(() -> beforeShare++)
                .build();
        dialog.show();
        return dialog;
    }

    @Test
    public void weChatGetsThePageAndAsksForItsApp() {
        ShareDialog dialog = show("COPY_LINK");
        assertEquals(View.GONE, dialog.findViewById(R.id.share_unit_copy_link).getVisibility());

        dialog.findViewById(R.id.share_unit_wechat).performClick();
        assertEquals(activity.getString(R.string.share_install_wechat_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("Wechat", ShareHolder.getShareListener().getPlatform());   // it waits for WeChat's answer
        // The callback ran once although WeChat could not be opened.
        assertEquals(1, beforeShare);
        // The dialog stays open after the missing-app toast.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndCloses() {
        ShareDialog dialog = show();
        dialog.findViewById(R.id.share_unit_copy_link).performClick();
        // Lets any work posted by the click run before the clipboard and toast are checked.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://p.example/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Copying the link is not treated as a share, so the callback is not run.
        assertEquals(0, beforeShare);
    }
}
