package com.calvivik.m.utils;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.DataBaseUpdate;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.dbversion.DbVersionLoader;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.util.android.EBTException.EBTException;

/**
 * What the process sets up once the start screen has its permissions: the local database, push,
 * and the server's clock and device id.
 */
public class AppInitializer {

    public static void init(AppContext context) {
        DbVersionLoader.init(context);
        try {
            new DataBaseUpdate(context).updateEbtDataBase();
        } catch (EBTException e) {
            e.printStackTrace();
        }
        JPushUtil.init(context);
        APIsFactory.init();
    }
}
