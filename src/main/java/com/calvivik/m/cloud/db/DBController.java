/*
 * Stores download tasks, their per-thread segments and business records through three greenDAO
 * DAOs taken from the GreenDaoManager session, and implements the downloader's
 * DownloadDBController contract on top of them. Reads turn MyDownloadInfLocal rows, with their
 * thread lists, into DownloadInfo objects. Writes turn DownloadInfo and DownloadThreadInfo back
 * into entities before insertOrReplace. getInstance hands out one lazily created instance, whose
 * DAO fields never change after construction. Each overridden method catches every exception,
 * prints it, and falls back to an empty list, null or no change, so callers see failures only as
 * missing data.
 */
package com.calvivik.m.cloud.db;

import com.calvivik.m.cloud.bean.MyBusinessInfLocal;
import com.calvivik.m.cloud.bean.MyDownloadInfLocal;
import com.calvivik.m.cloud.bean.MyDownloadThreadInfoLocal;
import com.calvivik.m.cloud.downloader.db.DownloadDBController;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.cloud.downloader.domain.DownloadThreadInfo;
import com.calvivik.m.data.greendao.GreenDaoManager;
import com.calvivik.m.data.greendao.MyBusinessInfLocalDao;
import com.calvivik.m.data.greendao.MyDownloadInfLocalDao;
import com.calvivik.m.data.greendao.MyDownloadThreadInfoLocalDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据 数据库操作类
 */
public class DBController implements DownloadDBController {

    /**
     * Handle for the business table, used only by the three methods outside the interface; unlike
     * the download DAOs, its errors reach the caller.
     */
    private final MyBusinessInfLocalDao myBusinessInfoLocalsDao;
    private final MyDownloadInfLocalDao myDownloadInfLocalDao;
    private final MyDownloadThreadInfoLocalDao myDownloadThreadInfoLocalDao;
    /**
     * Set on the first getInstance call and reused afterwards; the constructor is public, so other
     * code can still create separate instances.
     */
    private static DBController instance;

    public DBController() {
        super();
        // Any failure is printed and rethrown. The rethrow also lets the final fields compile,
        // since a catch block that returned normally would leave them unassigned.
        try {
            this.myBusinessInfoLocalsDao = GreenDaoManager.getInstance().getSession().getMyBusinessInfLocalDao();
            this.myDownloadInfLocalDao = GreenDaoManager.getInstance().getSession().getMyDownloadInfLocalDao();
            this.myDownloadThreadInfoLocalDao = GreenDaoManager.getInstance().getSession().getMyDownloadThreadInfoLocalDao();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static DBController getInstance() {
        // A constructor failure propagates out of here and leaves instance null, so the next call
        // tries again.
        if (instance == null) {
            instance = new DBController();
        }
        return instance;
    }

    /**
     * 根据各个业务下载表ID 更新状态
     */
    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal item) {
        // insertOrReplace writes the whole entity, so a row with the same key is overwritten in
        // full, not merged.
        myBusinessInfoLocalsDao.insertOrReplace(item);
    }

    public void deleteMyDownloadInfo(long id) {
        // Deletes by primary key; a key with no row changes nothing.
        myBusinessInfoLocalsDao.deleteByKey(id);
    }

    /**
     * 根据多业务关联ID 查询关联对象
     */
    public MyBusinessInfLocal findMyDownloadInfoById(long relationId) {
        // load gives null when no row has this key.
        return myBusinessInfoLocalsDao.load(relationId);
    }

    /**
     * @see com.calvivik.m.cloud.downloader.db.DownloadDBController#findAllDownloading()
     */
    @Override
    public List<DownloadInfo> findAllDownloading() {
        try {
            // Rows not completed (status 5) are returned. On any query failure an empty list comes
            // back, so callers cannot tell an error from having no tasks.
            return convertDownloadInfos(myDownloadInfLocalDao.queryBuilder()
                    .where(MyDownloadInfLocalDao.Properties.Status.notEq(5))
                    .list());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<DownloadInfo>();
        }
    }


    /**
     * @see com.calvivik.m.cloud.downloader.db.DownloadDBController#findAllDownloaded()
     */
    @Override
    public List<DownloadInfo> findAllDownloaded() {
        try {
            // Rows with status 5 (completed) are returned. Failures yield an empty list, as in
            // findAllDownloading.
            return convertDownloadInfos(myDownloadInfLocalDao.queryBuilder()
                    .where(MyDownloadInfLocalDao.Properties.Status.eq(5))
                    .list());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<DownloadInfo>();
        }
    }


    /**
     * @see com.calvivik.m.cloud.downloader.db.DownloadDBController#findDownloadedInfoById(long)
     */
    @Override
    public DownloadInfo findDownloadedInfoById(long id) {
        try {
            // A missing key gives null from load, and convertDownloadInfo passes that null
            // through, so a missing row and a failure both return null.
            MyDownloadInfLocal myDownloadInfLocal = myDownloadInfLocalDao.load(id);
            return convertDownloadInfo(myDownloadInfLocal);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 暂停所有下载中任务
     */
    @Override
    public void pauseAllDownloading() {
        // Errors are only printed. Because updateInTx writes all rows in one transaction, a
        // failure there leaves none of the rows paused, rather than some.
        try {
            // 查询所有下载中的任务 (preparing 1, downloading 2, waiting 3)
            List<MyDownloadInfLocal> downloadInfos = myDownloadInfLocalDao.queryBuilder()
                    .where(MyDownloadInfLocalDao.Properties.Status
                    .in(1, 2, 3)).list();
            // 开始处理准备执行更新的数据
            for (int i = 0; i < downloadInfos.size(); i++) {
                // Every row found is set to status 4 (paused) in memory first; updateInTx
                // then writes the whole list in one transaction. An empty list changes no rows.
                downloadInfos.get(i)
                        .setStatus(4);
            }
            // 所有暂停中的数据更新
            myDownloadInfLocalDao.updateInTx(downloadInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.calvivik.m.cloud.downloader.db.DownloadDBController#createOrUpdate(com.calvivik.m.cloud.downloader.domain.DownloadInfo)
     */
    @Override
    public void createOrUpdate(DownloadInfo downloadInfo) {
        try {
            // The converted entity also carries the thread list, but insertOrReplace stores only
            // the download row; thread rows are saved through the DownloadThreadInfo overload.
            myDownloadInfLocalDao.insertOrReplace(convertDownloadInfo(downloadInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @see com.calvivik.m.cloud.downloader.db.DownloadDBController#createOrUpdate(com.calvivik.m.cloud.downloader.domain.DownloadThreadInfo)
     */
    @Override
    public void createOrUpdate(DownloadThreadInfo downloadThreadInfo) {
        try {
            // Stored under the thread info's own ID; a second call with the same ID replaces the
            // earlier row.
            myDownloadThreadInfoLocalDao.insertOrReplace(convertDownloadThreadInfo(downloadThreadInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @see com.calvivik.m.cloud.downloader.db.DownloadDBController#delete(com.calvivik.m.cloud.downloader.domain.DownloadInfo)
     */
    @Override
    public void delete(DownloadInfo downloadInfo) {
        try {
            // The int ID is widened to long for the key; thread rows linked to this download are
            // not removed by this call.
            myDownloadInfLocalDao.deleteByKey((long) downloadInfo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @see com.calvivik.m.cloud.downloader.db.DownloadDBController#delete(com.calvivik.m.cloud.downloader.domain.DownloadThreadInfo)
     */
    @Override
    public void delete(DownloadThreadInfo downloadThreadInfo) {
        try {
            // The key used for deletion is the thread info's own getId value.
            myDownloadThreadInfoLocalDao.deleteByKey((long) downloadThreadInfo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public DownloadInfo findDownloadedInfoBySourceId(int sourceId) {
        try {
            // limit(1) keeps unique from throwing when several rows share the source ID, so the
            // first match is returned. No match gives null, which the converter passes through.
            return convertDownloadInfo(myDownloadInfLocalDao.queryBuilder()
                    .where(MyDownloadInfLocalDao.Properties.SourceId.eq(sourceId))
                    .limit(1).unique());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps rows in their query order; an empty input gives an empty list.
     */
    private List<DownloadInfo> convertDownloadInfos(List<MyDownloadInfLocal> myDownloadInfLocals) {
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        for (MyDownloadInfLocal dl : myDownloadInfLocals) {
            downloadInfos.add(convertDownloadInfo(dl));
        }
        return downloadInfos;
    }

    private DownloadInfo convertDownloadInfo(MyDownloadInfLocal myDownloadInfLocal) {
        if (myDownloadInfLocal == null) {
            return null;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        // The long key is cast to int, which keeps only its low 32 bits; for example a key of
        // 4294967297 becomes 1.
        downloadInfo.setId((int) myDownloadInfLocal.getId());
        downloadInfo.setSourceId(myDownloadInfLocal.getSourceId());
        downloadInfo.setName(myDownloadInfLocal.getName());
        downloadInfo.setCreateAt(myDownloadInfLocal.getCreateAt());
        downloadInfo.setUri(myDownloadInfLocal.getUri());
        downloadInfo.setPath(myDownloadInfLocal.getPath());
        downloadInfo.setSize(myDownloadInfLocal.getSize());
        downloadInfo.setProgress(myDownloadInfLocal.getProgress());
        downloadInfo.setStatus(myDownloadInfLocal.getStatus());
        downloadInfo.setSupportRanges(myDownloadInfLocal.getSupportRanges());
        // A null thread list from the entity becomes an empty list here, so a DownloadInfo read
        // from the database never holds null threads.
        downloadInfo.setDownloadThreadInfos(converDownloadThreadInfos1(myDownloadInfLocal.getDownloadThreadInfos()));
        return downloadInfo;
    }

    /**
     * Never returns null. A null input gives an empty list, unlike convertDownloadThreadInfos,
     * which keeps null.
     */
    private List<DownloadThreadInfo> converDownloadThreadInfos1(List<MyDownloadThreadInfoLocal> myDownloadThreadInfoLocals) {
        List<DownloadThreadInfo> downloadThreadInfos = new ArrayList<>();
        if(myDownloadThreadInfoLocals != null) {
            for (MyDownloadThreadInfoLocal threadInfo : myDownloadThreadInfoLocals) {
                downloadThreadInfos.add(convertDownloadThreadInfo(threadInfo));
            }
        }
        return downloadThreadInfos;
    }

    private List<MyDownloadThreadInfoLocal> convertDownloadThreadInfos(
            List<DownloadThreadInfo> downloadThreadInfos) {
        // Null stays null, so an entity built from a DownloadInfo with no thread list holds null
        // rather than an empty list.
        if (downloadThreadInfos == null) {
            return null;
        }
        List<MyDownloadThreadInfoLocal> myDownloadThreadInfoLocals = new ArrayList<>();
        for (DownloadThreadInfo threadInfo : downloadThreadInfos) {
            myDownloadThreadInfoLocals.add(convertDownloadThreadInfo(threadInfo));
        }
        return myDownloadThreadInfoLocals;
    }

    /**
     * There is no null check, so a null element throws NullPointerException. The calling find
     * methods catch it and return an empty list or null.
     */
    private DownloadThreadInfo convertDownloadThreadInfo(MyDownloadThreadInfoLocal myDownloadThreadInfoLocal) {
        DownloadThreadInfo downloadThreadInfo = new DownloadThreadInfo();
        downloadThreadInfo.setId((int) myDownloadThreadInfoLocal.getId());
        downloadThreadInfo.setThreadId(myDownloadThreadInfoLocal.getThreadId());
        downloadThreadInfo.setDownloadInfoId(myDownloadThreadInfoLocal.getDownloadInfoId());
        downloadThreadInfo.setUri(myDownloadThreadInfoLocal.getUri());
        downloadThreadInfo.setStart(myDownloadThreadInfoLocal.getStart());
        downloadThreadInfo.setEnd(myDownloadThreadInfoLocal.getEnd());
        downloadThreadInfo.setProgress(myDownloadThreadInfoLocal.getProgress());
        return downloadThreadInfo;
    }

    private MyDownloadThreadInfoLocal convertDownloadThreadInfo(DownloadThreadInfo downloadThreadInfo) {
        MyDownloadThreadInfoLocal myDownloadThreadInfoLocal = new MyDownloadThreadInfoLocal();
        // The int ID is widened to long, so IDs that fit in an int survive a round trip through
        // both converters unchanged.
        myDownloadThreadInfoLocal.setId(downloadThreadInfo.getId());
        myDownloadThreadInfoLocal.setThreadId(downloadThreadInfo.getThreadId());
        myDownloadThreadInfoLocal.setDownloadInfoId(downloadThreadInfo.getDownloadInfoId());
        myDownloadThreadInfoLocal.setUri(downloadThreadInfo.getUri());
        myDownloadThreadInfoLocal.setStart(downloadThreadInfo.getStart());
        myDownloadThreadInfoLocal.setEnd(downloadThreadInfo.getEnd());
        myDownloadThreadInfoLocal.setProgress(downloadThreadInfo.getProgress());
        return myDownloadThreadInfoLocal;
    }


    /**
     * Builds a new entity field by field. A null downloadInfo throws NullPointerException, which
     * createOrUpdate catches and prints.
     */
    private MyDownloadInfLocal convertDownloadInfo(DownloadInfo downloadInfo) {
        MyDownloadInfLocal myDownloadInfLocal = new MyDownloadInfLocal();
        myDownloadInfLocal.setId(downloadInfo.getId());
        myDownloadInfLocal.setSourceId(downloadInfo.getSourceId());
        myDownloadInfLocal.setName(downloadInfo.getName());
        myDownloadInfLocal.setCreateAt(downloadInfo.getCreateAt());
        myDownloadInfLocal.setUri(downloadInfo.getUri());
        myDownloadInfLocal.setPath(downloadInfo.getPath());
        myDownloadInfLocal.setSize(downloadInfo.getSize());
        myDownloadInfLocal.setProgress(downloadInfo.getProgress());
        myDownloadInfLocal.setStatus(downloadInfo.getStatus());
        myDownloadInfLocal.setSupportRanges(downloadInfo.getSupportRanges());
        myDownloadInfLocal.setDownloadThreadInfos(convertDownloadThreadInfos(downloadInfo.getDownloadThreadInfos()));
        return myDownloadInfLocal;
    }
}
