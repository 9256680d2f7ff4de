/*
 * Saves, queries and removes recording rows (BeanCustomerTape, linked to notes by NoteUuid)
 * through one process-wide instance. setAppContext must run before any data call, because
 * getTapeDao builds its DaoMaster, DaoSession and DAO lazily from that context, and getContext
 * throws while the context is unset. The DAO chain is cached, so all later calls share one
 * session. addTapes and removeTapes apply lists of state-tagged wrappers, pairing row deletes with
 * deletion of the recording file.
 */
package com.calvivik.m.customer.util;

import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.dao.BeanCustomerTapeDao;
import com.calvivik.m.data.dao.DaoMaster;
import com.calvivik.m.data.dao.DaoSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class RecordManager {

    private static RecordManager instance = null;

    private AppContext context;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private BeanCustomerTapeDao tapeDao;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first non-null context is kept and later ones are ignored. Returning this lets
     * callers write getInstance().setAppContext(...).
     */
    public RecordManager setAppContext(AppContext context) {
        if (context == null) {
            throw new IllegalArgumentException("AccountManager setAppContext()'s argc is null.");
        }
        if (this.context == null) {
            this.context = context;
        }
        return this;
    }

    public AppContext getContext() {
        if (context == null) {
            throw new IllegalArgumentException("AccountManager getContext() == null. have you set setContext() for AccountManager before?");
        } else {
            return context;
        }
    }

    /**
     * Each of the three objects is created once, on first use, and then reused.
     */
    public BeanCustomerTapeDao getTapeDao() {
        if (daoMaster == null) {
            daoMaster = getContext().getDaoMaster();
        }
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        if (tapeDao == null) {
            tapeDao = daoSession.getBeanCustomerTapeDao();
        }
        return tapeDao;
    }

    /**
     * Returns only the rows of that note that have a file path, with the oldest CreateTime first.
     */
    public List<BeanCustomerTape> queryTapes(String note_uuid) {
        return getTapeDao().queryBuilder()
                .where(
                        BeanCustomerTapeDao.Properties.FilePath.isNotNull(),
                        BeanCustomerTapeDao.Properties.NoteUuid.eq(note_uuid))
                .orderAsc(
                        BeanCustomerTapeDao.Properties.CreateTime)
                .list();
    }

    /**
     * 存储record
     */
    public long saveTape(BeanCustomerTape tape) {
        // 保证uuid存在
        if (tape.getUuid() == null) {
            tape.setUuid(UUID.randomUUID().toString());
        }
        // 保证createTime不为空
        if (tape.getCreateTime() == null) {
            tape.setCreateTime(new Date());
        }
        // The generated uuid and createTime are written into the passed object, so the caller sees
        // them. insertOrReplace overwrites a row with a matching key and returns the row id.
        return getTapeDao().insertOrReplace(tape);
    }

    /**
     * 根据笔记uuid删除录音
     */
    public void deleteByNoteUuid(String note_uuid) {
        // A null or empty uuid deletes nothing. The bulk delete runs in the database without
        // detaching entities already loaded into the session.
        if (!TextUtils.isEmpty(note_uuid)) {
            getTapeDao().queryBuilder()
                    .where(BeanCustomerTapeDao.Properties.NoteUuid.eq(note_uuid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 根据uuid删除录音
     */
    public void deleteByUuid(String tape_uuid) {
        if (!TextUtils.isEmpty(tape_uuid)) {
            getTapeDao().queryBuilder()
                    .where(BeanCustomerTapeDao.Properties.Uuid.eq(tape_uuid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Only ADD and DELETE act here: ADD saves the tape, and DELETE removes both its row and its
     * file. Every other state is skipped.
     */
    public void addTapes(ArrayList<BeanCustomerTapeWrapper> operateResultTapeWrappers) {
        if (operateResultTapeWrappers != null) {
            for (BeanCustomerTapeWrapper tape_wrapper :
                    operateResultTapeWrappers) {
                switch (tape_wrapper.getState()) {
                    case ADD:
                        saveTape(tape_wrapper.getTape());
                        break;
                    case DELETE:
                        Log.d("tape", "operateResultTapeWrappers should not have delete tape!");
                        deleteByUuid(tape_wrapper.getTape().getUuid());
                        // 删除文件
                        deleteFile(tape_wrapper.getTape().getFilePath());
                    default:
                        break;
                }
            }
        }
    }

    public void removeTapes(ArrayList<BeanCustomerTapeWrapper> operateResultTapeWrappers) {
        if (operateResultTapeWrappers != null) {
            for (BeanCustomerTapeWrapper tape_wrapper :
                    operateResultTapeWrappers) {
                // DELETE falls through into ORIGINAL, so both states lose their row and their
                // file, while ADD and other states are left alone.
                switch (tape_wrapper.getState()) {
                    case DELETE:
                        Log.d("tape", "operateResultTapeWrappers should not have delete tape!");
                    case ORIGINAL:
                        deleteByUuid(tape_wrapper.getTape().getUuid());
                        // 删除文件
                        deleteFile(tape_wrapper.getTape().getFilePath());
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A missing file counts as success, so false means only that an existing file could not be
     * deleted. A null path makes File throw NullPointerException.
     */
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return file.delete();
    }

    public void updateTapes(List<BeanCustomerTape> tapes) {
        // All the updates run in one transaction.
        getTapeDao().updateInTx(tapes);
    }
}
