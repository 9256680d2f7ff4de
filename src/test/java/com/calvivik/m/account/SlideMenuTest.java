/*
 * Tests the side menu hosted in a test activity. The sync test stores a group in the local
 * database, taps the sync entry, and then reads the row the server received plus the time label.
 * The sign-out test taps the same button twice, a second apart: the first tap signs out and the
 * second opens the login screen.
 */
package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.CustomerSyncApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.fragment.SlideMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu: its sync entry sends the agent's customers to the server and shows when; its button signs out. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest extends AccountScreens {

    @Test
    public void theSyncEntryStartsTheCustomerSync() {
        localDatabase();
        // addANewGroup returns the id of the new group, and the server row is looked up by that id
        // under the agent's userId.
        String group = new CustomerData(RuntimeEnvironment.getApplication()).addANewGroup("VIP客户");
        SlideMenuFragment menu = host(new SlideMenuFragment());
        TextView syncTime = (TextView) menu.getView().findViewById(R.id.sync_time_label);

        click(menu.getView().findViewById(R.id.sync_container));
        waitFor(() -> "客户同步成功".equals(toast()));

        CustomerSyncApi server = Backend.state(CustomerSyncApi.class);
        assertEquals("VIP客户", server.row(agent.userId, "Customer_groups", group).get("name").getAsString());
        // The label text is passed as the assertion message so that a failure shows what was
        // displayed.
        assertTrue(syncTime.getText().toString(), syncTime.getText().toString().startsWith("上次更新时间："));
    }

    @Test
    public void theButtonSignsTheAgentOutThenOpensTheLogin() throws InterruptedException {
        localDatabase();
        SlideMenuFragment menu = host(new SlideMenuFragment());
        click(menu.getView().findViewById(R.id.action_login));
        // The first tap only signs out and starts nothing; the login screen comes from the second
        // tap.
        assertFalse(AppContext.getCurrentUser().isLogined());

        Thread.sleep(1000);  // the menu drops a second tap within 300 ms
        click(menu.getView().findViewById(R.id.action_login));
        Intent next = shadowOf(menu.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
