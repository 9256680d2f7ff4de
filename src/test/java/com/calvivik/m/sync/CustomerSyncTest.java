/*
 * Drives the customer sync through SyncUtilDialog.synchronize against an in-process backend. setUp
 * resets the backend, creates and authenticates an account, deletes and rebuilds the local
 * database, then logs in and stores the user, so each test starts as a new device. sync() starts
 * one run and blocks until the listener fills succeed and message. The tests cover upload and
 * download, a remote deletion, a second call while one runs, being offline, and a server that has
 * lost its records.
 */
package com.calvivik.m.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.backend.CustomerSyncApi;
import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.rxModel.apibean.LoginParam;
import com.calvivik.m.data.DataBaseUpdate;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.dbversion.DbVersionLoader;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.utils.android.UserInfoStore;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The customer sync (SyncType.SyncCustomerAll, as the slide menu starts it): local changes go up to
 * the server, changes made on another device come down, and the rules around the sequence numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSyncTest {
    private AppContext app;
    private Account account;
    private CustomerSyncApi server;
    /**
     * A Boolean, so null can mean no answer yet; sync() clears it before each run.
     */
    private Boolean succeed;
    private String message;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Accounts accounts = Backend.state(Accounts.class);
        account = accounts.create("agent1", "13800000001", "secret1");
        accounts.authenticate(account, 7, "测试保险公司");
        server = Backend.state(CustomerSyncApi.class);
        app = (AppContext) RuntimeEnvironment.getApplication();
        // a new device: no local database yet; then what the start (AppInitializer) and the login
        // (LoginPresenter.saveUserInfo) do
        DatabaseManager.getInstance(app).closeCompetely();
        new File(PathConfig.EBT_DB_FILE_PATH).delete();
        DbVersionLoader.init(app);
        new DataBaseUpdate(app).updateEbtDataBase();
        LoginParam param = new LoginParam();
        param.userName = "agent1";
        param.password = "secret1";
        // The token comes from the backend for the credentials above; blockingFirst waits for the
        // first response.
        AppContext.getCurrentUser().set(ApiManager.getApi().getLoginToken(param).blockingFirst().getData());
        UserInfoStore.saveUserInfo(AppContext.getCurrentUser());
    }

    private void sync() {
        succeed = null;
        // The listener's flag and message are stored for the test to assert on.
        SyncUtilDialog.synchronize(app, null, null, SyncType.SyncCustomerAll, new SyncAction.SyncListener() {
            @Override
            public void ifSyncSucceed(boolean b, String s) {
                succeed = b;
                message = s;
            }
        }, AppContext.getCurrentUser().getUserId());
        // 500 rounds of about 10 ms each allow roughly five seconds.
        waitFor(() -> succeed != null, 500);
        assertNotNull("the sync never finished", succeed);
    }

    /** The sync runs on its own thread and reports on the main looper. */
    private static void waitFor(java.util.function.BooleanSupplier done, int rounds) {
        // Each round idles the main looper so a posted listener call can run, then sleeps 10 ms.
        // It stops when done is true or the rounds run out, and never fails by itself.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds a server row; the tests use ChangeStatus 0 for a plain change and 3 for a deletion.
     */
    private static JsonObject customer(String uuid, String name, int changeStatus) {
        JsonObject row = new JsonObject();
        row.addProperty("uuid", uuid);
        row.addProperty("name", name);
        row.addProperty("ChangeStatus", changeStatus);
        return row;
    }

    @Test
    public void localChangesGoUpAndOtherDevicesChangesComeDown() {
        CustomerData data = new CustomerData(app);
        String group = data.addANewGroup("VIP客户");
        // Puts a row on the server as if another device had made it, before this device's first
        // sync.
        server.change(account.userId, "Customer", customer("c-remote", "张三", 0));

        sync();

        assertTrue(message, succeed);
        assertEquals("客户同步成功", message);
        // The group added locally is looked up on the server by the uuid that addANewGroup
        // returned.
        JsonObject uploaded = server.row(account.userId, "Customer_groups", group);
        assertEquals("VIP客户", uploaded.get("name").getAsString());
        Customer downloaded = data.getCustomerByUUID("c-remote");
        assertEquals("张三", downloaded.getName());
        // the sent row is clean now and the local sequence number is the server's
        sync();
        assertTrue(succeed);
        // Both runs must succeed and the server must end at 2.
        assertEquals(2, server.seqNum(account.userId));
    }

    @Test
    public void aDeletionOnAnotherDeviceRemovesTheLocalRow() {
        server.change(account.userId, "Customer", customer("c-1", "李四", 0));
        sync();
        CustomerData data = new CustomerData(app);
        assertNotNull(data.getCustomerByUUID("c-1"));

        // The same uuid is sent again, now with ChangeStatus 3.
        server.change(account.userId, "Customer", customer("c-1", "李四", 3));
        sync();

        assertTrue(message, succeed);
        assertNull(data.getCustomerByUUID("c-1"));
    }

    @Test
    public void aSyncWhileOneIsRunningIsIgnoredAndOfflineNothingIsSent() {
        final int[] calls = {0};
        SyncAction.SyncListener counting = new SyncAction.SyncListener() {
            @Override
            public void ifSyncSucceed(boolean b, String s) {
                calls[0]++;
            }
        };
        int userId = AppContext.getCurrentUser().getUserId();
        SyncUtilDialog.synchronize(app, null, null, SyncType.SyncCustomerAll, counting, userId);
        // The second call starts while the first is still running.
        SyncUtilDialog.synchronize(app, null, null, SyncType.SyncCustomerAll, counting, userId);
        waitFor(() -> calls[0] > 0, 500);
        // A short extra wait of about half a second gives a second answer time to arrive; only one
        // may come.
        waitFor(() -> calls[0] > 1, 50);
        assertEquals(1, calls[0]);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the sync is expected to give up before sending anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        new CustomerData(app).addANewGroup("离线分组");
        succeed = null;
        final boolean[] ranOffline = {false};
        SyncUtilDialog.synchronize(app, null, new SyncAction.SyncRunner() {
            @Override
            public void run() {
                ranOffline[0] = true;
            }
        }, SyncType.SyncCustomerAll, new SyncAction.SyncListener() {
            @Override
            public void ifSyncSucceed(boolean b, String s) {
                succeed = b;
                message = s;
            }
        }, userId);
        // There is no wait before this check, so the offline answer must come before synchronize
        // returns; the runner passed in is still run.
        assertFalse(succeed);
        assertEquals("网络连接失败", message);
        assertTrue(ranOffline[0]);
        // Neither the earlier run, which had nothing local to send, nor the offline one moved the
        // server's sequence number from 0.
        assertEquals(0, server.seqNum(account.userId));
    }

    @Test
    public void aServerBehindTheDeviceFailsTheSync() {
        new CustomerData(app).addANewGroup("VIP客户");
        sync();
        assertTrue(message, succeed);
        // Clears the user's server-side records, so the device's sequence number is now ahead of
        // the server's.
        server.forget(account.userId);

        sync();

        assertFalse(succeed);
        assertEquals("客户同步失败：异常：本地版本大于服务器版本", message);
    }
}
