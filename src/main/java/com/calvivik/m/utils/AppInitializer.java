package com.calvivik.m.utils;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.DataBaseUpdate;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.dbversion.DbVersionLoader;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.util.android.EBTException.EBTException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * What the process sets up once the start screen has its permissions: the local database, push,
 * the server's clock and device id, and the image loader that list rows show thumbnails with.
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
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }
}
