/*
 * Checks the local ebt.db as the upgrade scripts build it and as the app's data classes and DAOs
 * read and write it. It covers schema version and repeat upgrades, a customer round trip with
 * deletion by sync state, dictionary key numbering, proposal relations and copying, the engine
 * record, and turning an object's getters into a row. Before each test the DatabaseManager
 * singleton is closed completely and the database file is deleted, then DbVersionLoader.init and
 * updateEbtDataBase rebuild it, so every test starts from an empty schema at version 1. The count
 * helper runs a single-value query through the shared manager.
 */
package com.calvivik.m.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.EngineData;
import com.calvivik.m.data.bean.EngineJAR;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.data.bean.SysDic;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.dbversion.DbVersionLoader;
import com.calvivik.m.utils.DataUtils;
import com.calvivik.m.utils.PathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.List;

/** ebt.db: made by the upgrade scripts, read and written through the program's own DAOs. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private AppContext app;
    private DatabaseManager db;

    @Before
    public void freshDatabase() throws Exception {
        app = (AppContext) RuntimeEnvironment.getApplication();
        db = DatabaseManager.getInstance(app);
        // Closing completely must come before the delete, so that no handle to the old file
        // survives and the rebuild works on a new file.
        db.closeCompetely();
        new File(PathConfig.EBT_DB_FILE_PATH).delete();
        DbVersionLoader.init(app);
        new DataBaseUpdate(app).updateEbtDataBase();
    }

    /**
     * Reads the first column of the first row as a long, so it only suits single-value queries
     * such as count(*). The cursor is closed even when reading fails.
     */
    private long count(String sql) {
        Cursor c = db.open().rawQuery(sql, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void theUpgradeMakesTheSchemaOnceAndKeepsTheRows() throws Exception {
        // After one upgrade the stored version is 1, and one customer row goes in.
        assertEquals(1, db.getDbVersion());
        Customer customer = customer("c1", 0, 7);
        assertEquals(1, new CustomerData(app).insertObject("customer", customer));

        // A second upgrade run keeps version 1 and the inserted row. sys_dic stays empty, which
        // shows that the scripts write no dictionary rows.
        new DataBaseUpdate(app).updateEbtDataBase();

        assertEquals(1, db.getDbVersion());
        assertEquals(1, count("select count(*) from customer"));
        assertEquals(0, count("select count(*) from sys_dic"));
    }

    @Test
    public void aCustomerReadsBackAsStoredAndDeletesByItsSyncState() {
        CustomerData data = new CustomerData(app);
        Date birthday = new Date(631152000000L); // 1990-01-01 UTC, whole seconds
        Customer synced = customer("synced", 0, 7);
        synced.setBirthday(birthday);
        // The last-active time is kept as a long in milliseconds and must come back unchanged.
        synced.setLastActiveTime2(1500000000000L);
        data.insertObject("customer", synced);
        data.insertObject("customer", customer("added", 1, 7));

        // The read checks the column mapping field by field: name, sex, the exact birthday Date,
        // the long time and the uuid exposed as the customer uuid.
        Customer read = data.getCustomerByUUID("synced");
        assertEquals("张三", read.getName());
        assertEquals(Integer.valueOf(1), read.getSex());
        assertEquals(birthday, read.getBirthday());
        assertEquals(Long.valueOf(1500000000000L), read.getLastActiveTime2());
        assertEquals("synced", read.getCustomerUuid());

        // a customer the server knows is kept as a tombstone; one never synced goes at once
        data.pretendDeleteACustomerByUuid("synced");
        data.pretendDeleteACustomerByUuid("added");
        assertNull(data.getCustomerByUUID("synced"));
        // The customer with change status 0 stays as a row with ChangeStatus 3 but is hidden from
        // getCustomerByUUID. The one with status 1 has no row left at all.
        assertEquals(1, count("select count(*) from customer where uuid='synced' and ChangeStatus=3"));
        assertEquals(0, count("select count(*) from customer where uuid='added'"));
    }

    @Test
    public void dictionaryEntriesGetTheNextKeyAndPlaceOfTheirType() {
        SysDicData dic = new SysDicData(app);
        // Seeds one entry of type 180 with key 10 and sequence 1, as the existing neighbour of the
        // DATA_LINK entry saved next.
        db.open().execSQL("insert into sys_dic (dicKey, dicValue, type, sequency, value, defaultValue) values (10, '配偶', 180, 1, 0, 0)");

        // DATA_LINK saves under type 180, as the assertion on the type shows. Its key steps by 10
        // from the highest one, 10 to 20, and its sequence goes from 1 to 2.
        SysDic child = dic.save(new SysDic(null, null, "子女", null, "", null, 0, 0), SysDicData.DATA_LINK);
        SysDic other = dic.save(new SysDic(null, null, "朋友", null, "", null, 0, 0), SysDicData.DATA_NOTE_TYPE);

        assertEquals(Integer.valueOf(20), child.getDicKey());
        assertEquals(Integer.valueOf(2), child.getSequency());
        assertEquals(Integer.valueOf(180), child.getType());
        assertEquals(Integer.valueOf(10), other.getDicKey()); // a type without entries yet counts from 0
        // The seeded entry plus the two saved ones make three, and deleting one leaves two.
        assertEquals(3, dic.getAllSysDic().size());
        dic.delete(child);
        assertEquals(2, dic.getAllSysDic().size());
    }

    @Test
    public void aProposalFindsItsModuleAndDesignsAndCopiesThem() {
        DaoSession session = app.getDaoSession();
        // The module is inserted first, so that its generated id can be set on the proposal.
        ProposalModule module = new ProposalModule(null, "m1", "标准模板", "1", null, 1, false, 1, "", "{}", new Date(), new Date());
        session.getProposalModuleDao().insert(module);
        Proposal proposal = new Proposal();
        proposal.setPUuid("p1");
        proposal.setPName("张三的计划书");
        proposal.setModuleId(module.getId());
        session.getProposalDao().insert(proposal);
        // Two designs belong to p1 and one belongs to another proposal, so the relation must
        // filter by proposal uuid.
        session.getProposalDesignDao().insert(design("d1", "p1", 101, true));
        session.getProposalDesignDao().insert(design("d2", "p1", 102, false));
        session.getProposalDesignDao().insert(design("d3", "other", 103, true));

        // loadDeep resolves the module in the same load, and getProposalDesigns returns only the
        // two designs whose proUuid is p1.
        Proposal loaded = session.getProposalDao().loadDeep(proposal.getId());
        assertEquals("标准模板", loaded.getProposalModule().getModuleName());
        List<ProposalDesign> designs = loaded.getProposalDesigns();
        assertEquals(2, designs.size());

        // Copying inserts new rows under p2. With ids 1 to 3 already taken, the copies get 4 and
        // 5, so maxID is 5, and each copy gets a uuid of its own.
        loaded.copyProposalDesigns("p2");
        List<ProposalDesign> copies = session.getProposalDesignDao().queryBuilder()
                .where(com.calvivik.m.data.dao.ProposalDesignDao.Properties.ProUuid.eq("p2")).list();
        assertEquals(2, copies.size());
        assertTrue(copies.get(0).getId() > 3 && copies.get(1).getId() > 3);
        assertEquals(5, session.getProposalDesignDao().maxID());
        assertNotNull(copies.get(0).getUuid());
        for (ProposalDesign d : designs) {
            assertEquals("p1", d.getProUuid());   // the originals stay as they were
        }
    }

    @Test
    public void theEngineRecordKeepsItsVersionsAndAddress() {
        EngineData engines = new EngineData(app);
        EngineJAR engine = new EngineJAR();
        engine.setLocalVersion(3);
        engine.setServerVersion(5);
        engine.setServerUrl("https://resources.example/engine/engine_dex_5.jar");
        // Update on a new record stores it, and createTime is filled in on the way.
        engines.update(engine);

        EngineJAR last = engines.getLastEngine();
        assertEquals(3, last.getLocalVersion());
        assertEquals(5, last.getServerVersion());
        assertEquals("https://resources.example/engine/engine_dex_5.jar", last.getServerUrl());
        assertNotNull(last.getCreateTime());
        // The getter returns the plain address, yet no stored column starts with the scheme, so
        // the value is converted on write and converted back on read.
        assertTrue(count("select count(*) from engine where serverUrl like 'https:%'") == 0); // stored encoded

        // A second update with local version 5 replaces the same record: the new version reads
        // back and the table still has one row.
        last.setLocalVersion(5);
        engines.update(last);
        assertEquals(5, engines.getLastEngine().getLocalVersion());
        assertEquals(1, count("select count(*) from engine"));
    }

    /** A row whose flag is read by an is-getter, between two fields read by get-getters. */
    public static class Flagged {
        private String name = "甲";
        /**
         * The flag is exposed only through isDone, with no get-getter of its own.
         */
        private boolean done = true;
        private String note = "乙";

        public String getName() {
            return name;
        }

        public boolean isDone() {
            return done;
        }

        public String getNote() {
            return note;
        }
    }

    @Test
    public void aFieldWithoutAGetGetterLosesNoLaterFieldOfTheRow() {
        // The conversion builds the row from the object's getters. Both name and note must be
        // present even though isDone sits between them.
        ContentValues row = new DataUtils().toContentValues(new Flagged());
        assertEquals("甲", row.getAsString("name"));
        assertEquals("乙", row.getAsString("note"));
    }

    /**
     * All customers share the name 张三 and sex 1. changeStatus, 0 or 1, decides whether a delete
     * keeps a tombstone or removes the row.
     */
    private static Customer customer(String uuid, int changeStatus, int identity) {
        Customer c = new Customer();
        c.setUuid(uuid);
        c.setName("张三");
        c.setSex(1);
        c.setChangeStatus(changeStatus);
        c.setIdentity(identity);
        c.setCreateTime(new Date());
        return c;
    }

    /**
     * The product name is derived from the id, so 101 gives 产品101, and every design has a premium
     * of 100.0.
     */
    private static ProposalDesign design(String uuid, String proUuid, int productId, boolean main) {
        return new ProposalDesign(null, uuid, proUuid, "i1", null, productId, "产品" + productId, main, "{}", 100.0, new Date());
    }
}
