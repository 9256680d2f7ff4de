/*
 * Checks how the data layer reads server answers. Responses are parsed through the app's custom
 * Gson adapter factory, the signed-in agent's token is carried on API calls, and server error
 * bodies reach callers as ErrorException. It also checks that startup learns a clock offset and a
 * device id. The two backend tests call Backend.reset() first so no accounts carry over.
 */
package com.calvivik.m.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.m.AppContext;
import com.calvivik.m.account.json.UserInfoRequest;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.data.rxModel.CustomTypeApdaterFactory;
import com.calvivik.m.data.rxModel.ErrorException;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.sync.PrefKit;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What the data layer makes of the server: the token, error bodies, clock and device id (signed requests: ProductPackageTest). */
@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {

    @Test
    public void anErrorBodyFailsTheParseWithTheServersError() throws Exception {
        // The factory has to be registered on this Gson, because the error checks below live in
        // its adapters and not in plain Gson parsing.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new CustomTypeApdaterFactory()).create();
        BaseDataResult<List<UserInfo>> ok = gson.fromJson(
                "{\"data\":[{\"userId\":7,\"validateStatus\":1,\"companyInfo\":{\"companyID\":3}}],\"paging\":{\"total\":1}}",
                new TypeToken<BaseDataResult<List<UserInfo>>>() { }.getType());
        // An entry with validateStatus 1 and a companyInfo reads as registered with a company, and
        // a body with no error field leaves getError() null.
        assertTrue(ok.getData().get(0).isRegisterCompany());
        assertNull(ok.getError());
        assertNull(gson.fromJson("null", UserInfo.class));
        try {
            // The error is inside a data element, not at the top level, and the parse still
            // throws.
            gson.fromJson("{\"data\":[{\"userId\":7,\"error\":\"expired\"}]}", new TypeToken<BaseDataResult<List<UserInfo>>>() { }.getType());
            fail("a nested error is an error too");
        } catch (ErrorException e) {
            // The message is the error value as raw JSON, which is why the quotes stay around
            // expired.
            assertEquals("\"expired\"", e.getMessage());
        }
    }

    @Test
    public void callsCarryTheAgentsTokenAndServerErrorsReachTheCaller() throws Exception {
        Backend.reset();
        Accounts accounts = Backend.state(Accounts.class);
        Account agent = accounts.create("agent1", "13800000001", "secret1");
        accounts.authenticate(agent, 7, "测试保险公司");
        UserInfo me = AppContext.getCurrentUser();
        // The current user gets the server's user id and the token from login, so the API client
        // sends them with each call.
        me.setUserId((int) agent.userId);
        me.setAccessToken(accounts.login(agent));
        EBTAPI api = APIsFactory.getInstance().getEbtAPI();

        // blockingFirst() waits for the whole call, so the answer here is the server's view of
        // this agent after authenticate().
        UserInfo info = api.isAuthenticate().blockingFirst().getData();
        assertEquals(agent.userId, info.getUserId());
        assertTrue(info.isRegisterCompany());
        assertEquals(7, info.getCompanyInfo().getCompanyID());
        try {
            api.getUserInfoByUserId(new UserInfoRequest("userName", "nobody")).blockingFirst();
            fail("the server said no such user");
        } catch (ErrorException e) {
            // For a failed call, the exception message is the server's JSON error body, and its
            // code field is read back.
            assertEquals("1007", new JSONObject(e.getMessage()).getString("code"));
        }
    }

    @Test
    public void startupLearnsTheServerClockAndThisDevicesId() throws Exception {
        Backend.reset();
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // The stored device id is emptied and deltaTime is set to a sentinel, so the loop can tell
        // when init() has filled in each one.
        PrefKit.writeString(app, "deviceId", "");
        APIsFactory.deltaTime = 999999999L;

        APIsFactory.init();

        // Polls at most 250 times at 20 ms each, about 5 s, idling the main looper so answers
        // posted there can run.
        for (int i = 0; i < 250 && (APIsFactory.deltaTime == 999999999L || TextUtils.isEmpty(PrefKit.getString(app, "deviceId"))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Within a minute means the offset was worked out from a server clock close to the local
        // one, not left at the sentinel.
        assertTrue(Math.abs(APIsFactory.deltaTime) < 60000);
        assertTrue(!TextUtils.isEmpty(PrefKit.getString(app, "deviceId")));
    }
}
