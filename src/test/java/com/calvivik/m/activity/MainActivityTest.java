/*
 * Drives MainActivity under Robolectric by clicking its bottom tabs and plus button, sending back
 * keys, feeding a share result and delivering new intents. It then reads back which tab fragment
 * is visible, which tab view is selected, which activity was started and which toast was shown.
 * The helpers shown and tab turn the fragment manager and the bottom bar into tags and positions,
 * so each check compares against TAGS by index.
 */
package com.calvivik.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.R;
import com.calvivik.m.account.AccountScreens;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.customer.helper.SelectionManager;
import com.calvivik.m.customer.ui.ActivityCustomerDetail;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.tencent.tauth.UiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the four tabs and the back key, the plus overlay, a share's result, a pushed refresh. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AccountScreens {

    /**
     * The order matches the bar positions 0 to 3, so after clicking tab i the expected visible tag
     * is TAGS.get(i); shown ignores any fragment whose tag is not in this list.
     */
    private static final java.util.List<String> TAGS = java.util.Arrays.asList("dynamic", "customer", "appcations", "mine");

    /** The tag of the tab that shows. */
    private static String shown(MainActivity main) {
        // Pending fragment transactions from the last click are run first; without this the
        // fragment manager could still report the previous tab as the visible one.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first fragment that is added, not hidden and carries a known tag decides the
            // answer; when none qualifies the method falls through to null.
            if (f.isAdded() && !f.isHidden() && TAGS.contains(f.getTag())) {
                return f.getTag();
            }
        }
        return null;
    }

    /** The bar's tab views; the plus button sits in the middle of them. */
    private static View tab(MainActivity main, int pos) {
        // Positions 0 and 1 map to children 0 and 1, while position 2 maps to child 3 and position
        // 3 to child 4, so child 2, the plus slot, is never returned as a tab.
        return ((ViewGroup) main.findViewById(R.id.main_bottom_tablayout)).getChildAt(pos < 2 ? pos : pos + 1);
    }

    private static boolean back(Activity a) {
        // Calling onKeyDown directly, rather than dispatching the event, returns the activity's
        // own answer on whether it consumed the back key.
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwitchAndASecondBackLeaves() {
        MainActivity main = open(MainActivity.class, null);
        assertEquals("dynamic", shown(main));
        // Going from the last tab down to the first makes every click a real switch away from the
        // tab shown before, and the loop ends back on the first tab.
        for (int i = 3; i >= 0; i--) {
            tab(main, i).performClick();
            assertEquals(TAGS.get(i), shown(main));
            assertTrue(tab(main, i).isSelected());
        }

        // in the customer list's multi-choice, back only ends the choice
        tab(main, 1).performClick();
        // Multi-choice is switched on through the SelectionManager singleton rather than through
        // the list's UI; the first back must end it without showing any toast.
        SelectionManager.getInstance().setMultiChooseMode(true);
        // Clearing earlier toasts makes assertNull(toast()) see only what this back press
        // produced.
        ShadowToast.reset();
        assertTrue(back(main));
        assertFalse(SelectionManager.getInstance().getInMultiChooseMode());
        assertNull(toast());

        // With no multi-choice left, the first back is still consumed and only shows the toast
        // naming the app; the activity finishes only on the next back.
        assertTrue(back(main));
        assertEquals("再按一次退出" + main.getString(R.string.app_name), toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void plusOverlayOpensANewCustomerOrANewProposal() {
        MainActivity main = open(MainActivity.class, null);
        // The empty loop drains every activity started while the tabs were set up, so the next
        // getNextStartedActivity returns only what the overlay's actions start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the tabs themselves opened
        }
        View overlay = main.findViewById(R.id.plus_union);
        assertEquals(View.GONE, overlay.getVisibility());
        click(main, R.id.bottom_bar_plus);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Choosing an action also hides the overlay again.
        click(main, R.id.action_customer);
        assertEquals(View.GONE, overlay.getVisibility());
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCustomerDetail.class.getName(), add.getComponent().getClassName());
        assertEquals("customer_detail_add", add.getStringExtra("customer_detail"));

        // The overlay is opened once more because the previous action closed it.
        click(main, R.id.bottom_bar_plus);
        click(main, R.id.action_proposal);
        Intent proposal = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeProposalActivity.class.getName(), proposal.getComponent().getClassName());
        assertTrue(proposal.getBooleanExtra("Finish_To_Proposal_List", false));
    }

    @Test
    public void aShareResultIsToldAndAPushedRefreshShowsTheFirstTab() {
        // The activity is built here instead of through open because the controller is needed
        // later to deliver new intents.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // a QQ share's result goes to the QQ SDK with the main screen's listener, which tells the outcome
        main.onActivityResult(10103, Activity.RESULT_OK, new Intent());
        ShareListener listener = main.getShareListener();
        listener.setPlatform("QQ");
        listener.onComplete(null);
        assertEquals("QQ好友分享成功", toast());
        // An error that has a message is toasted as given, while an empty message falls back to
        // the platform's own failure text.
        listener.onError(new UiError(-1, "QQ未安装", null));
        assertEquals("QQ未安装", toast());
        listener.onError(new UiError(-1, "", null));
        assertEquals("QQ好友分享失败", toast());

        tab(main, 3).performClick();
        // An intent without the refresh extra leaves the mine tab showing; only the extra sends
        // the screen back to the first tab and moves the selection there.
        controller.newIntent(new Intent());
        assertEquals("mine", shown(main));
        controller.newIntent(new Intent().putExtra("intent_action_from", "intent_action_from_refresh"));
        assertEquals("dynamic", shown(main));
        assertTrue(tab(main, 0).isSelected());
        assertFalse(tab(main, 3).isSelected());
    }
}
