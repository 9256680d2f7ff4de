package com.calvivik.m.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvivik.backend.Account;
import com.calvivik.backend.Accounts;
import com.calvivik.backend.Backend;
import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.data.rxModel.apibean.LoginParam;
import com.calvivik.m.utils.android.UserInfoStore;

import java.util.function.BooleanSupplier;

/** Test set-up: a fresh server and an agent signed in as the login does (user/login, stored session). */
public final class SignedInAgent {

    public static Account signIn(boolean companyAuthenticated) {
        Backend.reset();
        Accounts accounts = Backend.state(Accounts.class);
        Account agent = accounts.create("agent1", "13800000001", "secret1");
        // Without this step the agent has no company.
        if (companyAuthenticated) {
            accounts.authenticate(agent, 7, "测试保险公司");
        }
        LoginParam param = new LoginParam();
        param.userName = "agent1";
        param.password = "secret1";
        // Signs in through the real login call, so the server issues the token.
        AppContext.getCurrentUser().set(ApiManager.getApi().getLoginToken(param).blockingFirst().getData());
        // Saved as well, so code reading the stored session sees the same agent.
        UserInfoStore.saveUserInfo(AppContext.getCurrentUser());
        return agent;
    }

    /** The app's calls answer on the main looper: idle it until done (at most 5 s). */
    public static void waitFor(BooleanSupplier done) {
        // At most 250 × 20 ms = 5 s. A timeout does not fail here; callers assert after.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs work posted during the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
