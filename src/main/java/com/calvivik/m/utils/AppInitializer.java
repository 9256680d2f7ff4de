package com.calvivik.m.utils;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.DataBaseUpdate;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.data.dao.ProposalModuleDao;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.dbversion.DbVersionLoader;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.util.android.EBTException.EBTException;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;

/**
 * What the process sets up once the start screen has its permissions: the local database (with the
 * proposal templates the app ships), push, the server's clock and device id, and the image loader
 * that list rows show thumbnails with.
 */
public class AppInitializer {

    public static void init(AppContext context) {
        DbVersionLoader.init(context);
        try {
            // The tables come from the upgrade scripts run here, so this must come before
            // addShippedProposalModules, which queries them. A failed upgrade is only logged, and
            // start-up goes on.
            new DataBaseUpdate(context).updateEbtDataBase();
        } catch (EBTException e) {
            e.printStackTrace();
        }
        addShippedProposalModules(context);
        JPushUtil.init(context);
        APIsFactory.init();
        // Guarded, so a second init leaves the loader's existing configuration as it is.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    /** A database without the app's own proposal templates gets those of assets/template/modules.json. */
    private static void addShippedProposalModules(AppContext context) {
        ProposalModuleDao dao = context.getDaoSession().getProposalModuleDao();
        // Any non-custom row means the shipped set is already present, so it is inserted only
        // once. User-made modules (IsCustom true) don't count.
        if (dao.queryBuilder().where(ProposalModuleDao.Properties.IsCustom.eq(false)).count() > 0) {
            return;
        }
        try (Reader in = new InputStreamReader(context.getAssets().open("template/modules.json"), "UTF-8")) {
            // One timestamp for the whole batch, so all shipped modules share the same create and
            // update time.
            Date now = new Date();
            for (ProposalModule module : new Gson().fromJson(in, ProposalModule[].class)) {
                module.setModuleCreateTime(now);
                module.setModuleUpdateTime(now);
                dao.insert(module);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
