/*
 * Pins down the customer module's rules under Robolectric: pinyin index strings and letter
 * buckets, attachment list edits, parsing of server policy answers, group and interaction rows in
 * the local database, and tape records with their files. The first three tests call static helpers
 * directly and need no database. The last three first run DbVersionLoader.init and then
 * DataBaseUpdate.updateEbtDataBase, so the schema exists before any DAO is used. In the two tests
 * that use them, the InteractionUtil and RecordManager singletons are cleared through reflection
 * before and after, so neither keeps a database or app from another test.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.calvivik.m.AppContext;

import com.calvivik.m.R;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.helper.AttachmentUtil;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.PinyinIndexUtil;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper.State;
import com.calvivik.m.customer.net.remote.ResponseParser;
import com.calvivik.m.customer.util.CustomerRecorder;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DataBaseUpdate;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.dbversion.DbVersionLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules the customer jobs rest on: pinyin sort keys, attachment edits, policy answers, groups and tapes (CU-15). */
@RunWith(RobolectricTestRunner.class)
public class CustomerRulesTest {

    @Test
    public void namesSortByPinyinWithPolyphonesAndOthersUnderHash() {
        // Each Han character becomes its uppercase pinyin, then the character itself, then a
        // space, so 张三 gives "ZHANG 张 SAN 三 " with a trailing space.
        assertEquals("ZHANG 张 SAN 三 ", PinyinIndexUtil.toInitialsSpaced("张三"));
        // Latin letters pass through as they are, with no separator, and only the Han part gets
        // the spelled-out form: Tom李 gives "Tom LI 李 ".
        assertEquals("Tom LI 李 ", PinyinIndexUtil.toInitialsSpaced("Tom李"));
        // The index letter is taken from the spaced string, so the Z of ZHANG. A string of digits
        // has no letter and falls into the '#' bucket.
        assertEquals('Z', PinyinIndexUtil.getIndexLetter("ZHANG 张 SAN 三 "));
        assertEquals('#', PinyinIndexUtil.getIndexLetter("123"));
        // a surname read two ways is searchable either way
        assertEquals("SHAN 单 ; DAN 单 ; ", PinyinIndexUtil.toSortKey("单"));

        // The four names cover a Han name, a digit-led name, a second Han name and a lowercase
        // Latin name, one for each kind of bucket.
        List<CustomerSimple> list = new ArrayList<>();
        for (String name : new String[]{"张三", "8号", "安娜", "lily"}) {
            CustomerSimple c = new CustomerSimple();
            c.name = name;
            list.add(c);
        }
        List<String> order = new ArrayList<>();
        // assignSortKeys gives back the list in sorted order, and each entry is read as bucket
        // letter plus name: 8号 goes to #, 安娜 to A, lily to uppercase L and 张三 to Z.
        for (CustomerSimple c : CustomerConverter.assignSortKeys(list)) {
            order.add(c.getSortKeyChar() + c.name);
        }
        // The expected order puts the # bucket ahead of the letters A to Z.
        assertEquals(Arrays.asList("#8号", "A安娜", "Llily", "Z张三"), order);
    }

    @Test
    public void newAttachmentsAreDroppedAndSavedOnesMarkedDeleted() {
        // A null list is accepted and a new one is started. The freshly added path carries option
        // 1, the mark of an attachment not yet stored.
        List<Attachment> list = AttachmentUtil.addAttachmentPath(null, "/sdcard/a.jpg");
        // An id of 9 makes this entry one that is already stored, unlike the path-only entry
        // above.
        Attachment saved = new Attachment();
        saved.setId("9");
        saved.setPath("/sdcard/b.jpg");
        list.add(saved);
        assertEquals(1, list.get(0).option);

        // Removing a stored attachment keeps it in the list and only sets its option to -1.
        AttachmentUtil.removeAttachment(list, saved);
        assertEquals(-1, saved.option);
        // The unsaved entry at index 0 is taken out of the list outright, so only the flagged
        // stored one remains.
        AttachmentUtil.removeAtIndex(list, 0);
        assertEquals(Arrays.asList(saved), list);
        // The entry flagged -1 is not counted as valid, so the count is zero even though the list
        // is not empty.
        assertEquals(0, AttachmentUtil.countValid(list));
        // Five new paths on top of the flagged entry reach the point where canAddAttachment
        // refuses more.
        for (int i = 0; i < 5; i++) {
            list = AttachmentUtil.addAttachmentPath(list, "/sdcard/" + i + ".jpg");
        }
        assertFalse(AttachmentUtil.canAddAttachment(list));
    }

    @Test
    public void policyAnswersAreReadAsTheServerSendsThem() {
        // The body holds a data array with one policy that uses numeric codes (payPeriod 1,
        // policyStatus 1) and a nested attachment list.
        String body = "{\"data\":[{\"uuid\":\"p1\",\"policyNumber\":\"N1\",\"premium\":1200.5,\"payPeriod\":1,"
                + "\"policyStatus\":1,\"brandId\":\"7\",\"brandName\":\"测试保险\",\"insuranceName\":\"终身寿\","
                + "\"listPolicyAttachment\":[{\"id\":\"a1\",\"attachmentName\":\"x.jpg\",\"attachmentPath\":\"http://h/x.jpg\"}]}]}";
        assertTrue(ResponseParser.isSuccess(body));
        PolicyBean p = ResponseParser.parsePolicyList(body).get(0);
        // Pay period code 1 reads as 年交 while the code itself is kept, policy status 1 reads as
        // 承保件, brandName becomes the company short name and attachmentPath becomes the attachment
        // URL.
        assertEquals("年交", p.getPayMode());
        assertEquals(1, p.getPayPeriodCode());
        assertEquals("承保件", p.getStatus());
        assertEquals("测试保险", p.getCompany().getShortName());
        assertEquals("http://h/x.jpg", p.getAttachments().get(0).getUrl());

        // A body carrying an error object instead of data is not a success, and parseError gives
        // back its message.
        String error = "{\"error\":{\"code\":\"2005\",\"message\":\"保单不存在\",\"type\":\"ServerError\"}}";
        assertFalse(ResponseParser.isSuccess(error));
        assertEquals("保单不存在", ResponseParser.parseError(error).message);
        // A data field that is an object rather than an array yields null, not an empty list.
        assertNull(ResponseParser.parsePolicyList("{\"data\":{}}"));
    }

    @Test
    public void defaultGroupsAreWrittenOnceAndOnlySyncedGroupsLeaveATombstone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DbVersionLoader.init(app);
        new DataBaseUpdate(app).updateEbtDataBase();
        CustomerData data = new CustomerData(app);
        // Called twice on purpose: the group count still equals the length of the default resource
        // array, so the second call writes nothing more.
        data.initCustomerGroups();
        data.initCustomerGroups();
        int defaults = app.getResources().getStringArray(R.array.customer_group_types).length;
        assertEquals(defaults, data.getAllGroups().size());

        // addANewGroup returns the new group's uuid, and a lookup by its name finds that same
        // uuid.
        String mine = data.addANewGroup("高端客户");
        assertEquals(mine, data.getGroupUuidByName("高端客户"));
        // Deletes the freshly added group and the first default one. The added group then cannot
        // be found by name, and the default one is hidden from getAllGroups.
        data.pretendDeleteGroupByUuid(mine);
        data.pretendDeleteGroupByUuid(data.getAllGroups().get(0).getUuid());
        assertNull(data.getGroupUuidByName("高端客户"));
        assertEquals(defaults - 1, data.getAllGroups().size());
        DatabaseManager db = DatabaseManager.getInstance(app);
        db.open();
        // Before the deletes the table holds defaults plus 1 rows. Afterwards the raw count is
        // defaults, because the added group's row is gone while the default row remains.
        try (Cursor rows = db.rawQuery("select count(*) from customer_groups", null)) {
            rows.moveToFirst();
            assertEquals(defaults, rows.getInt(0));   // the default one stays, marked deleted, for the sync
        } finally {
            // Closed in finally so the shared manager is released even when the assertion fails.
            db.close();
        }
    }

    @Test
    public void aRemovedCustomerLeavesEveryTopicThatListedIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DbVersionLoader.init(app);
        new DataBaseUpdate(app).updateEbtDataBase();
        ReflectionHelpers.setStaticField(InteractionUtil.class, "instance", null);   // it keeps the first database it is given
        CustomerInteractionDao rows = InteractionUtil.getInstance(app).getTopicItemDao();
        // Two topic rows whose uuid and description are comma-separated customer lists, a,b and
        // b,c, so customer b appears in both.
        for (String customers : new String[]{"a,b", "b,c"}) {
            CustomerInteraction topic = new CustomerInteraction();
            topic.setUuid(customers);
            topic.setCategory(CustomerRecorder.CATEGORY_TOPIC);
            topic.setDescription(customers);
            // Each row is tagged with the current user's identity, stored as a string.
            topic.setUserIdentity(String.valueOf(CustomerData.getCurrentUserIdentity()));
            rows.insert(topic);
        }
        // Removing customer b rewrites each topic's list instead of dropping the rows: a,b becomes
        // a and b,c becomes c.
        CustomerRecorder.removeCustomerInteractions(app, "b", true);
        List<String> left = new ArrayList<>();
        // Ordered by Id so the descriptions come back in the order they were inserted.
        for (CustomerInteraction topic : rows.queryBuilder().orderAsc(CustomerInteractionDao.Properties.Id).list()) {
            left.add(topic.getDescription());
        }
        assertEquals(Arrays.asList("a", "c"), left);
        // Cleared again so a later test builds the singleton over its own database.
        ReflectionHelpers.setStaticField(InteractionUtil.class, "instance", null);
    }

    @Test
    public void aNotesTapesAreListedOldestFirstAndARemovedTapeLosesItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DbVersionLoader.init(app);
        new DataBaseUpdate(app).updateEbtDataBase();
        ReflectionHelpers.setStaticField(RecordManager.class, "instance", null);   // it keeps the first app it is given
        // setAppContext returns the manager itself, which lets it be chained onto getInstance.
        RecordManager tapes = RecordManager.getInstance().setAppContext((AppContext) app);
        // Real temporary files, so that the removal can be checked against the file system.
        File older = File.createTempFile("tape", ".mp3");
        File newer = File.createTempFile("tape", ".mp3");
        // Four tapes: two for note n1 with files dated 2000 ms and 1000 ms, one for n1 with no
        // file path, and one for n2 that shares the older file.
        tapes.addTapes(new ArrayList<>(Arrays.asList(
                new BeanCustomerTapeWrapper(new BeanCustomerTape(null, "n1", newer.getPath(), null, new Date(2000), 3), State.ADD),
                new BeanCustomerTapeWrapper(new BeanCustomerTape(null, "n1", older.getPath(), null, new Date(1000), 5), State.ADD),
                new BeanCustomerTapeWrapper(new BeanCustomerTape(null, "n1", null, null, null, 1), State.ADD),   // no file
                new BeanCustomerTapeWrapper(new BeanCustomerTape(null, "n2", older.getPath(), null, null, 1), State.ADD))));
        // Only the two n1 tapes with files are listed, the older one (1000 ms) ahead of the newer
        // one (2000 ms).
        List<BeanCustomerTape> n1 = tapes.queryTapes("n1");
        assertEquals(Arrays.asList(older.getPath(), newer.getPath()), Arrays.asList(n1.get(0).getFilePath(), n1.get(1).getFilePath()));
        assertEquals(2, n1.size());

        // Removing a tape in the ORIGINAL state deletes both its record and its file, so newer no
        // longer exists on disk.
        tapes.removeTapes(new ArrayList<>(Arrays.asList(new BeanCustomerTapeWrapper(n1.get(1), State.ORIGINAL))));
        assertFalse(newer.exists());
        assertEquals(1, tapes.queryTapes("n1").size());
        // deleteByNoteUuid clears every n1 record and leaves the n2 record that points at the same
        // older file.
        tapes.deleteByNoteUuid("n1");
        assertTrue(tapes.queryTapes("n1").isEmpty());
        assertEquals(1, tapes.queryTapes("n2").size());
        // Cleared again so a later test gives the manager its own app.
        ReflectionHelpers.setStaticField(RecordManager.class, "instance", null);
    }
}
