/*
 * Downloads the current user's business-card data, stores it and then broadcasts the outcome on
 * EventBus. syncBusinessCards starts the download with syncHandler, whose messages lead to
 * handleCardResponse, and both steps report the syncRequested flag set by the latest call.
 */
package com.calvivik.m.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calvivik.ConfigData;
import com.calvivik.m.AppContext;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.event.SyncCardEvent;
import com.calvivik.util.android.FileUtil;
import com.calvivik.m.utils.android.ProductDownloader;

import org.greenrobot.eventbus.EventBus;

public class LoginUtil {
    private static LoginUtil instance;

    public static synchronized LoginUtil getInstance() {
        if (instance == null) {
            instance = new LoginUtil();
        }
        return instance;
    }

    private boolean syncRequested;

    public void syncBusinessCards(boolean fromLoginCheck) {
        syncRequested = fromLoginCheck;
        UserLicenceInfo userInfo = UserLicenceInfo.getCurrentUser();
        ProductDownloader.downAgentCardData(userInfo.getIdentity(),
                "" + userInfo.getUserName(), userInfo.getPassword(), syncHandler);
    }


    /**
     * Built without a Looper, so it runs on the thread that first called getInstance, and that
     * thread must have a Looper.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = null;
            switch (msg.what) {
                // Message 26 carries the reply text under "json" in its data bundle, and 27 posts
                // a failed event; any other code is ignored.
                case 26:
                    Bundle bundle = msg.getData();
                    json = bundle.getString("json");
                    handleCardResponse(json);
                    break;
                case 27:
                    EventBus.getDefault().post(new SyncCardEvent(false, syncRequested));
                    break;
            }
        }
    };

    private void handleCardResponse(String json) {
        // An empty reply, or exactly {"Result":"0"}, skips saving; either way the sync is then
        // marked done and a success event is posted.
        if (json == null || json.isEmpty() || "{\"Result\":\"0\"}".equals(json)) {
            StateManager.getInstance(AppContext.getInstance()).getBooleanOrDefault("ALERT_SET_BUSINESS_CARD", true);
        } else {
            Logger.logXml("agentcard", json);
            boolean success = saveCardData(json);
            // The card resource directory is cleared only after the new data has been saved.
            if (success) {
                FileUtil.deletePath(ConfigData.CARD_RES_DIR);
            }
        }

        StateManager.getInstance(AppContext.getInstance()).putBooleanAsync("ALREADY_SYNC_BUSINESS_CARD", true);
        EventBus.getDefault().post(new SyncCardEvent(true, syncRequested));
    }


    private boolean saveCardData(String json) {
        return new CardProvider(AppContext.getInstance()).replaceAgentCardData(json);
    }


}
