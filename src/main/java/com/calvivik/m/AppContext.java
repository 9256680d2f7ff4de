/*
 * Keeps the Application instance and the signed-in user in static fields, so any code can reach
 * them without a context. The user is loaded lazily from UserInfoStore and cached, and the licence
 * info, uuids and instance accessors all read through getCurrentUser. logout signs out at the
 * server in the background while switching to the login screen at once. The database master and
 * session are opened lazily for each instance.
 */
package com.calvivik.m;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.bean.SysDic;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.data.dao.DaoMaster;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.utils.android.UserInfoStore;
import com.calvivik.util.android.ContextUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Application: the app-wide context, the signed-in user and the session around it.
 */
public class AppContext extends Application {

    /**
     * Set in onCreate; getInstance and its three aliases return null until the Application has
     * been created.
     */
    private static AppContext instance;
    private static UserInfo currentUser;
    private static UserLicenceInfo userLicenceInfo;
    private static final List<SysDic> sysDics = new ArrayList<>();

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Resetting the cache makes the first getCurrentUser after the process starts read the
        // stored session.
        currentUser = null;
        ContextUtil.setContext(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext getInstance2() {
        return instance;
    }

    public static AppContext getContext() {
        return instance;
    }

    public static AppContext getAppContext() {
        return instance;
    }

    /** The signed-in user, read from the stored session on first use (also from the HTTP threads). */
    public static synchronized UserInfo getCurrentUser() {
        if (currentUser == null) {
            // If the store yields null, the field stays null and the next call loads again.
            currentUser = UserInfoStore.loadUserInfo();
        }
        return currentUser;
    }

    public static UserInfo getUserInfo() {
        return getCurrentUser();
    }

    public static UserInfo getAccount() {
        return getCurrentUser();
    }

    /** The v1 services' agent (AgentID and name): the signed-in user. */
    public static UserLicenceInfo getUserLicenceInfo() {
        // One object is reused and refreshed from the current user on every call, so earlier
        // holders of it see the new values too.
        if (userLicenceInfo == null) {
            userLicenceInfo = new UserLicenceInfo();
        }
        userLicenceInfo.setIdentity(getCurrentUser().getUserId());
        userLicenceInfo.setUserName(getCurrentUser().getUserName());
        return userLicenceInfo;
    }

    public static String getUserUuid() {
        return String.valueOf(getCurrentUser().getUserId());
    }

    public static String getAgentUuid() {
        return getUserUuid();
    }

    /** The server's clock: the local clock less the difference APIsFactory.init measured. */
    public static long getServerTime() {
        // Example: a local clock of 1,000,500 and a deltaTime of 500 give 1,000,000.
        return System.currentTimeMillis() - APIsFactory.deltaTime;
    }

    public static long getCurrentTimeMillis() {
        return getServerTime();
    }

    public static long getServerTimeMillis() {
        return getServerTime();
    }

    public static List<SysDic> getSysDics() {
        return sysDics;
    }

    /**
     * A plain list: duplicates are kept, and remove takes out only the first equal entry.
     */
    public static void addSysDic(SysDic sysDic) {
        sysDics.add(sysDic);
    }

    public static void removeSysDic(SysDic sysDic) {
        sysDics.remove(sysDic);
    }

    /** Forgets the signed-in user, in memory and in the stored session. */
    public static void clearSession(Context context) {
        // Clears the cached UserInfo object in place instead of dropping it, so getCurrentUser
        // keeps returning that same, now cleared, object without reloading.
        getCurrentUser().clearUserInfo();
        UserInfoStore.clearUserInfo();
    }

    public static void clearUser(Context context) {
        clearSession(context);
    }

    public static void clearUserData(Context context) {
        clearSession(context);
    }

    /** Signs out at the server, clears the session, closes the open screens and opens the login. */
    public static void logout(Context context) {
        // Only a signed-in user is signed out at the server; otherwise the session is cleared
        // right away.
        if (getCurrentUser().isLogined()) {
            // The call sends the session's token (AuthorizationInterceptor), so the session is
            // forgotten once the call is done, unless another agent has signed in meanwhile.
            final String token = getCurrentUser().getAccessToken();
            // Success and error both end in clearSessionOf, run on the main thread.
            ApiManager.getApi().userLoginOut().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> clearSessionOf(context, token), e -> clearSessionOf(context, token));
        } else {
            clearSession(context);
        }
        // The event and the login screen follow at once, before the server call returns; the two
        // flags clear the task's screens before the login opens.
        EventBus.getDefault().post(new LoginEvent(false));
        Intent intent = new Intent().setClassName(context, "com.calvivik.m.activity.LoginActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static void clearSessionOf(Context context, String token) {
        if (token.equals(getCurrentUser().getAccessToken())) {
            clearSession(context);
        }
    }

    /** Opens the company authentication, with no screen of the app left under it. */
    public static void toRegisterCompany(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.calvivik.m.activity.AuthenticationActivity")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public boolean isLogined() {
        return getCurrentUser().isLogined();
    }

    public boolean isRegisterCompany() {
        return getCurrentUser().isRegisterCompany();
    }

    public int getUserId() {
        return getCurrentUser().getUserId();
    }

    public String getPhone() {
        return getCurrentUser().getPhone();
    }

    public UserInfo.CompanyInfo getCompanyInfo() {
        return getCurrentUser().getCompanyInfo();
    }

    public CardInfo getCardInfo() {
        return getCurrentUser().getCardInfo();
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // The database is opened once through DatabaseManager on first use. Later calls return
            // the same master, and getDaoSession likewise makes a single session from it.
            daoMaster = new DaoMaster(DatabaseManager.getInstance(this).open());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }
}
