/*
 * Keeps the agent's smart-card data in four local tables (AgentCard, AgentCredential,
 * AgentServiceProject, AgentHonor) through the shared DatabaseManager, and maps rows to and from
 * the entity classes. Readers walk a cursor over a whole table and fill entities with the
 * readInt/readString/readDate helpers, which tolerate missing columns. Writers follow one pattern:
 * open, begin a transaction, change rows, commit, and on any exception roll back and log, closing
 * the database in finally. replaceAgentCardData takes a full JSON document, wipes each table and
 * refills it after renaming server field names to local column names through the map*Values
 * helpers. Exceptions never reach callers of the write methods, so a failed save is visible only
 * in the log.
 */
package com.calvivik.m.agentcard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.agentcard.entity.AgentCredential;
import com.calvivik.m.agentcard.entity.AgentHonor;
import com.calvivik.m.agentcard.entity.AgentServiceProject;
import com.calvivik.m.agentcard.entity.CardDataBean;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.proposal_v2.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 智能名片资源
 */
public class CardProvider {
    /**
     * Log tag used by the save and replace paths.
     */
    private final String TAG = "CardProvider";
    private Context context;
    /**
     * Shared singleton manager; each public method opens it at the start and closes it before
     * returning, so calls must not overlap on the same instance.
     */
    protected DatabaseManager database;

    public CardProvider(Context context) {
        this.context = context;
        database = DatabaseManager.getInstance(context);
    }

    //加载出所有个人名誉信息
    public List<AgentHonor> loadHonors() {
        // Every row of the table becomes one entry; an empty table gives an empty list, never
        // null.
        List<AgentHonor> list = new ArrayList<AgentHonor>();
        database.open();
        Cursor cursor = database.query("AgentHonor");
        AgentHonor honor = null;
        while (cursor.moveToNext()) {
            honor = new AgentHonor();
            // readInt yields 0 and readString/readDate yield null when a column is absent from the
            // cursor, so a schema without a column still loads.
            honor.setRecordId(readInt(cursor, "Id"));
            honor.setAgentId(readInt(cursor, "AgentId"));
            honor.setTitle(readString(cursor, "Title"));
            honor.setPicture(readString(cursor, "Picture"));

            honor.setTitle(readString(cursor, "Title"));
            honor.setDescription(readString(cursor, "Description"));
            honor.setUrl(readString(cursor, "Url"));
            // OccurTime, CreateTime and UpdateTime are parsed from stored date strings by
            // DateUtils; a NULL column gives a null Date.
            honor.setOccurTime(readDate(cursor, "OccurTime"));
            honor.setCreateTime(readDate(cursor, "CreateTime"));
            honor.setUpdateTime(readDate(cursor, "UpdateTime"));
            honor.setAttachUrl(readString(cursor, "AttachURL"));
            list.add(honor);
        }
        cursor.close();
        database.close();
        return list;
    }

    //加载出所有个人项目服务信息
    public List<AgentServiceProject> loadServiceProjects() {
        // Same shape as loadHonors: one entity per row, and an empty list when the table has no
        // rows.
        List<AgentServiceProject> list = new ArrayList<AgentServiceProject>();
        database.open();
        Cursor cursor = database.query("AgentServiceProject");
        AgentServiceProject serviceProject = null;
        while (cursor.moveToNext()) {
            serviceProject = new AgentServiceProject();
            serviceProject.setRecordId(readInt(cursor, "Id"));
            serviceProject.setProjectName(readString(cursor, "ProjectName"));
            serviceProject.setPicture(readString(cursor, "Picture"));
            serviceProject.setPicture(readString(cursor, "Picture"));
            serviceProject.setDescription(readString(cursor, "Description"));
            serviceProject.setUrl(readString(cursor, "Url"));
            serviceProject.setCreateTime(readDate(cursor, "CreateTime"));
            serviceProject.setUpdateTime(readDate(cursor, "UpdateTime"));
            list.add(serviceProject);
        }
        cursor.close();
        database.close();
        return list;
    }

    //加载出所有个人证书信息
    public List<AgentCredential> loadCredentials() {
        // One AgentCredential per row; the row's Id is stored as the credential id, which the
        // upsert methods later use to choose between update and insert.
        List<AgentCredential> list = new ArrayList<AgentCredential>();
        database.open();
        Cursor cursor = database.query("AgentCredential");
        AgentCredential credential = null;
        while (cursor.moveToNext()) {
            credential = new AgentCredential();
            credential.setCredentialId(readInt(cursor, "Id"));
            credential.setName(readString(cursor, "Name"));
            credential.setSerialNum(readString(cursor, "SerialNum"));
            credential.setImgAddress(readString(cursor, "ImgAddress"));
            credential.setInvalidDate(readDate(cursor, "InvalidDate"));
            credential.setCreateTime(readDate(cursor, "CreateTime"));
            credential.setUpdateTime(readDate(cursor, "UpdateTime"));
            credential.setNote(readString(cursor, "Note"));
            list.add(credential);
        }
        cursor.close();
        database.close();
        return list;
    }

    //加载个人名片信息
    public AgentCard loadCard() {
        // Stays null when the table is empty, which loadCardData and validateCardData treat as "no
        // card".
        AgentCard card = null;
        database.open();
        Cursor cursor = database.query("AgentCard");
        // A new card is built for every row, so when several rows exist the last one read is
        // returned; saveCard and insertCard delete all rows first to keep it to one.
        while (cursor.moveToNext()) {
            card = new AgentCard();
            card.setRecordId(readInt(cursor, "Id"));
            card.setAgentName(readString(cursor, "AgentName"));
            card.setNickName(readString(cursor, "NickName"));
            card.setJob(readString(cursor, "Job"));
            card.setPortraitAddress(readString(cursor, "PortraitAddress"));
            card.setPhone(readString(cursor, "Phone"));
            card.setMail(readString(cursor, "Mail"));
            card.setSign(readString(cursor, "Sign"));
            card.setCompanyName(readString(cursor, "CompanyName"));
            // The CompanyLink column is read as an int id here, while mapCardValues stores it from
            // a JSON string value.
            card.setCompanyLinkId(readInt(cursor, "CompanyLink"));

            card.setCompanyId(readInt(cursor, "CompanyId"));
            card.setCompanyLogo(readString(cursor, "CompanyLogo"));

            card.setCardLink(readString(cursor, "CardLink"));
            card.setMCardLink(readString(cursor, "MCardLink"));
            card.setMCardEditLink(readString(cursor, "MCardEditLink"));
            card.setZoneLink(readString(cursor, "ZoneLink"));
            // The column is spelled ZoneEdtLink in the table, matching the key insertCard writes.
            card.setZoneEditLink(readString(cursor, "ZoneEdtLink"));
            card.setWikiBrandId(readInt(cursor, "WikiBrandID"));
        }
        cursor.close();
        database.close();
        return card;
    }

    /**
     * 加载智能名片信息
     */
    public CardDataBean loadCardData() {
        // Returns null when there is no card row; otherwise the card plus its three lists, each
        // loaded with its own open/close cycle rather than in one transaction.
        CardDataBean dataBean = null;
        AgentCard card = loadCard();
        if (card == null) {
            dataBean = null;
        } else {
            dataBean = new CardDataBean();
            dataBean.setAgentCard(card);
            dataBean.setCredentials(loadCredentials());
            dataBean.setHonors(loadHonors());
            dataBean.setServiceProjects(loadServiceProjects());
        }
        return dataBean;
    }

    //验证智能名片信息是否完整
    public CardDataBean validateCardData(CardDataBean cardData) {
        // Passes the same object through when it has a card; a null bean or a bean without a card
        // gives null.
        CardDataBean result = cardData;
        if (cardData == null) {
            result = null;
        } else if (cardData.getAgentCard() == null) {
            result = null;
        }
        return result;
    }

    //保存个人名片信息
    public void saveCard(AgentCard agentCard) {
        // The database is opened inside the try, so a failure while opening is also caught, rolled
        // back and logged.
        try {
            database.open();
            database.beginTransaction();
            // A null card skips both steps and commits an empty transaction, leaving the existing
            // row untouched.
            if (agentCard != null) {
                //删除原有数据
                database.delete("AgentCard", "", null);
                //插入个人名片信息值对
                database.insert("AgentCard", null, agentCard);
            }
            // Commit runs only if the delete and insert both succeed; otherwise the catch block
            // rolls back and the old card row stays.
            database.commit();
            Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
        } catch (Exception ex) {
            Log.e(TAG, "\u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
            database.rollback();
        } finally {
            database.close();
        }
    }

    //保存个人名片信息
    public void upsertCard(AgentCard agentCard) {
        try {
            database.open();
            database.beginTransaction();
            if (agentCard != null) {
                // An id of null or 0 means the card has never been stored, so it goes straight to
                // insert.
                if (agentCard.getRecordId() == null || agentCard.getRecordId() == 0) {
                    //插入个人名片信息值对
                    database.insert("AgentCard", null, agentCard);
                } else {
                    // The update writes only the five company columns from toCompanyValues, so
                    // name, phone and other stored card fields keep their values; the insert
                    // branches hand the whole object to the database manager instead.
                    int rows = database.update("AgentCard", toCompanyValues(agentCard), "Id =? ", new String[]{"" + agentCard.getRecordId()});
                    //更新影响行数为0，则尝试插入新数据
                    if (rows == 0) {
                        database.insert("AgentCard", null, agentCard);
                    }
                }
            }
            database.commit();
            Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
        } catch (Exception ex) {
            Log.e(TAG, "\u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
            database.rollback();
        } finally {
            database.close();
        }
    }

    //保存个人证书信息集合
    public void saveCredentials(List<AgentCredential> credentialList) {
        try {
            database.open();
            database.beginTransaction();
            // A null or empty list commits without changes; existing rows are never deleted here,
            // only updated or added.
            if (credentialList != null && credentialList.size() > 0) {
                //插入个人证书信息值对
                for (AgentCredential credential : credentialList) {
                    // Per item: id null or 0 inserts; otherwise update by Id, falling back to
                    // insert when no row matched. For example, id 7 with no row whose Id is 7
                    // gives 0 updated rows and then an insert.
                    if (credential.getCredentialId() == null || credential.getCredentialId() == 0) {
                        database.insert("AgentCredential", null, credential);
                    } else {
                        int rows = database.update("AgentCredential", credentialToValues(credential), "Id =? ", new String[]{"" + credential.getCredentialId()});
                        //更新影响行数为0，则尝试插入新数据
                        if (rows == 0) {
                            database.insert("AgentCredential", null, credential);
                        }
                    }
                }
            }
            // All items share one transaction, so an exception on any item rolls back the earlier
            // ones as well.
            database.commit();
            Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
        } catch (Exception ex) {
            Log.e(TAG, "\u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
            database.rollback();
        } finally {
            database.close();
        }
    }

    //保存个人证书信息
    public void upsertCredential(AgentCredential agentCredential) {
        try {
            database.open();
            database.beginTransaction();
            // Single-item form of saveCredentials with the same insert/update/insert-on-miss rule;
            // a null argument commits nothing.
            if (agentCredential != null) {
                if (agentCredential.getCredentialId() == null || agentCredential.getCredentialId() == 0) {
                    database.insert("AgentCredential", null, agentCredential);
                } else {
                    // credentialToValues also writes Id, so the row keeps the same id value it was
                    // matched by.
                    int rows = database.update("AgentCredential", credentialToValues(agentCredential), "Id =? ", new String[]{"" + agentCredential.getCredentialId()});
                    //更新影响行数为0，则尝试插入新数据
                    if (rows == 0) {
                        database.insert("AgentCredential", null, agentCredential);
                    }
                }

            }
            database.commit();
            Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
        } catch (Exception ex) {
            Log.e(TAG, "\u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
            database.rollback();
        } finally {
            database.close();
        }
    }

    //保存个人项目信息集合
    public void saveServiceProjects(List<AgentServiceProject> serviceProjectList) {
        try {
            database.open();
            database.beginTransaction();
            // Same rule as saveCredentials, keyed on the project's record id, with every item in
            // one transaction.
            if (serviceProjectList != null && serviceProjectList.size() > 0) {
                //插入个人项目信息值对
                for (AgentServiceProject serviceProject : serviceProjectList) {
                    if (serviceProject.getRecordId() == null || serviceProject.getRecordId() == 0) {
                        database.insert("AgentServiceProject", null, serviceProject);
                    } else {
                        // projectToValues sets only Id, ProjectName, Description and Picture; Url
                        // and timestamps are left as stored.
                        int rows = database.update("AgentServiceProject", projectToValues(serviceProject), "Id =? ", new String[]{"" + serviceProject.getRecordId()});
                        //更新影响行数为0，则尝试插入新数据
                        if (rows == 0) {
                            database.insert("AgentServiceProject", null, serviceProject);
                        }
                    }
                }
            }
            database.commit();
            Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
        } catch (Exception ex) {
            Log.e(TAG, "\u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
            database.rollback();
        } finally {
            database.close();
        }
    }

    //保存个人项目信息
    public void upsertServiceProject(AgentServiceProject serviceProject) {
        try {
            database.open();
            database.beginTransaction();
            // Single-project version of saveServiceProjects; nothing happens for null besides an
            // empty commit.
            if (serviceProject != null) {
                if (serviceProject.getRecordId() == null || serviceProject.getRecordId() == 0) {
                    //插入个人项目信息值对
                    database.insert("AgentServiceProject", null, serviceProject);
                } else {
                    int rows = database.update("AgentServiceProject", projectToValues(serviceProject), "Id =? ", new String[]{"" + serviceProject.getRecordId()});
                    //更新影响行数为0，则尝试插入新数据
                    if (rows == 0) {
                        database.insert("AgentServiceProject", null, serviceProject);
                    }
                }
            }
            database.commit();
            Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
        } catch (Exception ex) {
            Log.e(TAG, "\u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
            database.rollback();
        } finally {
            database.close();
        }
    }

    //保存个人名誉信息集合
    public void saveHonors(List<AgentHonor> honorList) {
        try {
            database.open();
            database.beginTransaction();
            // Same per-item rule as the other list savers, using honorToValues for updates and one
            // transaction for the whole list.
            if (honorList != null && honorList.size() > 0) {
                for (AgentHonor honor : honorList) {
                    if (honor.getRecordId() == null || honor.getRecordId() == 0) {
                        database.insert("AgentHonor", null, honor);
                    } else {
                        int rows = database.update("AgentHonor", honorToValues(honor), "Id =? ", new String[]{"" + honor.getRecordId()});
                        //更新影响行数为0，则尝试插入新数据
                        if (rows == 0) {
                            database.insert("AgentHonor", null, honor);
                        }
                    }
                }
            }
            database.commit();
            Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
        } catch (Exception ex) {
            Log.e(TAG, "\u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
            database.rollback();
        } finally {
            database.close();
        }
    }

    //保存个人名誉信息
    public void upsertHonor(AgentHonor honor) {
        try {
            database.open();
            database.beginTransaction();
            // Single-honor version of saveHonors; update falls back to insert when no row has the
            // given Id.
            if (honor != null) {
                if (honor.getRecordId() == null || honor.getRecordId() == 0) {
                    database.insert("AgentHonor", null, honor);
                } else {
                    int rows = database.update("AgentHonor", honorToValues(honor), "Id =? ", new String[]{"" + honor.getRecordId()});
                    //更新影响行数为0，则尝试插入新数据
                    if (rows == 0) {
                        database.insert("AgentHonor", null, honor);
                    }
                }
            }
            database.commit();
            Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
        } catch (Exception ex) {
            Log.e(TAG, "\u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
            database.rollback();
        } finally {
            database.close();
        }
    }

    /**
     * Empties all four tables in one transaction, so either every table is cleared or, on an
     * exception, none are; the exception is dropped without logging.
     */
    public void clearAll() {
        try {
            database.open();
            database.beginTransaction();
            database.delete("AgentCard", "", null);
            database.delete("AgentCredential", "", null);
            database.delete("AgentServiceProject", "", null);
            database.delete("AgentHonor", "", null);
            database.commit();
        } catch (Exception ex) {
            database.rollback();
        } finally {
            database.close();
        }
    }

    /**
     * 替换智能名片信息（删除原有数据再插入新数据。）
     *
     * @param content 智能名片完整数据的json字符串。
     * @return 执行成功，返回true;否则返回false.
     */
    public boolean replaceAgentCardData(String content) {
        // Stays false unless parsing and all four table rewrites commit.
        boolean result = false;

        // Null or empty content returns false without opening the database.
        if (content != null && !content.isEmpty()) {
            // Open and beginTransaction run before the try; the catch and finally below cover only
            // the parse and the writes.
            database.open();
            // begin transaction
            database.beginTransaction();
            JSONTokener jsonParser = new JSONTokener(content);
            try {
                // The top-level value must be a JSON object; an array or plain value fails the
                // cast, which the catch turns into a rollback and a false result.
                JSONObject agentCardJson = (JSONObject) jsonParser.nextValue();
                //删除现有名片数据并保存个人名片信息
                insertCard(agentCardJson);
                //保存个人证书信息
                insertTable("AgentCredential", agentCardJson.getJSONArray("AgentCredential"));
                //保存个人项目信息
                insertTable("AgentServiceProject", agentCardJson.getJSONArray("AgentServiceProject"));
                //保存个人名誉信息
                insertTable("AgentHonor", agentCardJson.getJSONArray("AgentHonor"));
                // commit transaction
                database.commit();
                // Set only after commit, so any JSON error, missing array key or database failure
                // leaves it false and the previous data intact through rollback.
                result = true;
                Log.i(TAG, "\u6570\u636e\u540c\u6b65\u6210\u529ffrom ");
            } catch (Exception ex) {
                Log.e(TAG, "replaceAgentCardData \u6570\u636e\u540c\u6b65\u5931\u8d25\u3002\u3002\u3002" + ex.getMessage());
                database.rollback();
            } finally {
                database.close();
            }
        }
        return result;
    }

    /**
     * Deletes every row of the table, then inserts each array element after its field names are
     * translated; runs inside the caller's transaction, and JSON errors propagate so the caller
     * rolls back.
     */
    private void insertTable(String tableName, JSONArray tableDatas) throws JSONException {
        database.delete(tableName, "", null);
        int dataCount = tableDatas.length();
        JSONObject fieldValueMapJSON = null;
        ContentValues values = null;
        for (int i = 0; i < dataCount; i++) {
            // Throws JSONException if an element is not an object, aborting the whole replace.
            fieldValueMapJSON = tableDatas.getJSONObject(i);
            values = toContentValues(fieldValueMapJSON);
            // The mappers keep only the keys they name and set null for any they name but the
            // element lacks, so extra JSON fields are dropped.
            if ("AgentCard".equalsIgnoreCase(tableName)) {
                values.remove("Post");
            } else if ("AgentCredential".equalsIgnoreCase(tableName)) {
                values = mapCredentialValues(values);
            } else if ("AgentServiceProject".equalsIgnoreCase(tableName)) {
                values = mapServiceProjectValues(values);
            } else if ("AgentHonor".equalsIgnoreCase(tableName)) {
                values = mapHonorValues(values);
            }
            database.insert(tableName, null, values);
            Log.i(TAG, "insert..." + tableName + " values:" + values.toString());
        }
    }

    /**
     * Reads link fields from the top-level object and the card fields from its nested AgentCard
     * object, then replaces the single card row.
     */
    private void insertCard(JSONObject json) throws JSONException {
        //获取添加的AgentCard的同时获取到的cardUrl字段内容
        String cardUrl = null;
        String zoneUrl = null;
        String zoneEdtLink = null;
        String mCardEdtLink = null;
        String linkCode = null;
        // One try covers all five reads, so the first missing key stops the rest: with no
        // ZoneLink, cardUrl is set and the four later links stay null.
        try {
            cardUrl = json.getString("CardLink");
            zoneUrl = json.getString("ZoneLink");
            zoneEdtLink = json.getString("ZoneEdtLink");
            mCardEdtLink = json.getString("MCardEditLink");
            linkCode = json.getString("MCardLink");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //删除现有数据库数据
        database.delete("AgentCard", "", null);
        //保存个人名片信息
        JSONObject agentCardJson = json.getJSONObject("AgentCard");

        ContentValues values = toContentValues(agentCardJson);
        // Narrows the JSON fields to the card columns and renames Post to Job.
        values = mapCardValues(values);
        // The row Id is the current user's identity, the same value clearCompany and updateCompany
        // match on.
        values.put("Id", UserLicenceInfo.getCurrentUser().getIdentity());
        values.put("CardLink", cardUrl);
        values.put("MCardEditLink", mCardEdtLink);
        values.put("MCardLink", linkCode);
        values.put("ZoneLink", zoneUrl);
        values.put("ZoneEdtLink", zoneEdtLink);
        // UpdateTime is stamped with the local current time, not a value from the JSON.
        values.put("UpdateTime", DateUtils.formatDate(new Date()));
        database.insert("AgentCard", null, values);
        Log.i(TAG, "insert...AgentCard values:" + values.toString());
    }

    /**
     * 删除给定表名中指定主键Id的行。
     */
    public boolean deleteRow(String tableName, int id) {
        // Opens and closes around one keyed delete with no transaction, and returns true whatever
        // the delete did.
        database.open();
        database.deleteByKey(tableName, id);
        database.close();
        return true;
    }

    /**
     * JSONObject转换为键值对ContentValues集合
     */
    private ContentValues toContentValues(JSONObject jsonObject) throws JSONException {
        // Every value is read as a string: true/false in any case become 1/0, a value whose string
        // form is "null" or that is empty becomes "", anything else is stored as text. For
        // example, "IsTop":"TRUE" becomes 1 and "Note":null becomes "".
        ContentValues result = new ContentValues();
        // 字段取出来
        JSONArray filedNames = jsonObject.names();
        for (int i = 0, fieldCount = filedNames.length(); i < fieldCount; i++) {
            String fieldName = filedNames.getString(i);
            // getString converts numbers to text, so 12 is stored as "12" and nested objects or
            // arrays as their JSON text.
            String fieldValue = jsonObject.getString(fieldName);
            if ("false".equalsIgnoreCase(fieldValue)) {
                result.put(fieldName, 0);
            } else if ("true".equalsIgnoreCase(fieldValue)) {
                result.put(fieldName, 1);
            } else {
                if (fieldValue == null || "null".equalsIgnoreCase(fieldValue) || fieldValue.isEmpty()) {
                    result.put(fieldName, "");
                } else {
                    result.put(fieldName, fieldValue);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the key is absent or reading it throws, so mappers put null rather than
     * fail.
     */
    private String getStringValue(ContentValues value, String key) {
        String result = null;
        try {
            result = value.getAsString(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 个人名片信息转换为键值对ContentValues集合
     */
    private ContentValues toCardValues(AgentCard card) {
        // CreateTime is the current time when the values are built, not a time taken from the
        // card.
        ContentValues result = new ContentValues();
        result.put("AgentName", card.getAgentName());
        result.put("NickName", card.getNickName());
        result.put("PortraitAddress", card.getPortraitAddress());
        result.put("Job", card.getJob());
        result.put("Phone", card.getPhone());
        result.put("Mail", card.getMail());
        result.put("Sign", card.getSign());
        result.put("CreateTime", DateUtils.formatDate(new Date()));
        //保存个人名片中的公司信息
        result.put("CompanyName", card.getCompanyName());
        result.put("CompanyLink", card.getCompanyLinkId());
        result.put("CompanyId", card.getCompanyId());
        result.put("CompanyLogo", card.getCompanyLogo());
        result.put("WikiBrandID", card.getWikiBrandId());
        return result;
    }

    /**
     * Holds only company columns; upsertCard's update uses it, so updating a card changes nothing
     * else.
     */
    private ContentValues toCompanyValues(AgentCard card) {
        ContentValues result = new ContentValues();
        result.put("CompanyName", card.getCompanyName());
        result.put("CompanyLink", card.getCompanyLinkId());
        result.put("CompanyId", card.getCompanyId());
        result.put("CompanyLogo", card.getCompanyLogo());
        result.put("WikiBrandID", card.getWikiBrandId());
        return result;
    }

    /**
     * JSONObject个人名片信息转换为键值对ContentValues集合
     */
    private ContentValues mapCardValues(ContentValues agentCardJson) {
        // Server card keys to local columns; only Post is renamed (to Job), and every key listed
        // is copied even if missing, as null.
        ContentValues result = new ContentValues();
        result.put("AgentName", getStringValue(agentCardJson, "AgentName"));
        result.put("AgentName", getStringValue(agentCardJson, "AgentName"));
        result.put("NickName", getStringValue(agentCardJson, "NickName"));
        result.put("PortraitAddress", getStringValue(agentCardJson, "PortraitAddress"));
        result.put("Job", getStringValue(agentCardJson, "Post"));
        result.put("Phone", getStringValue(agentCardJson, "Phone"));
        result.put("Mail", getStringValue(agentCardJson, "Mail"));
        result.put("Sign", getStringValue(agentCardJson, "Sign"));
        result.put("CreateTime", getStringValue(agentCardJson, "CreateTime"));
        //保存公司信息
        result.put("CompanyName", getStringValue(agentCardJson, "CompanyName"));
        result.put("CompanyLink", getStringValue(agentCardJson, "CompanyLink"));
        result.put("CompanyId", getStringValue(agentCardJson, "CompanyId"));
        result.put("CompanyLogo", getStringValue(agentCardJson, "CompanyLogo"));
        result.put("WikiBrandID", getStringValue(agentCardJson, "WikiBrandID"));
        return result;
    }

    /**
     * JSONObject个人证书信息转换为键值对ContentValues集合
     */
    private ContentValues mapCredentialValues(ContentValues agentCredentialJson) {
        // Renames server fields: ID to Id, Title to Name, Description to InvalidDate, Content to
        // SerialNum; Note and ImgAddress keep their names.
        ContentValues result = new ContentValues();
        result.put("Id", getStringValue(agentCredentialJson, "ID"));
        result.put("Name", getStringValue(agentCredentialJson, "Title"));
        result.put("InvalidDate", getStringValue(agentCredentialJson, "Description"));
        result.put("SerialNum", getStringValue(agentCredentialJson, "Content"));
        result.put("Note", getStringValue(agentCredentialJson, "Note"));
        result.put("ImgAddress", getStringValue(agentCredentialJson, "ImgAddress"));
        return result;
    }

    /**
     * Object form of the credential mapping; the invalid date is turned back into a string by
     * DateUtils before storage.
     */
    private ContentValues credentialToValues(AgentCredential credential) {
        ContentValues result = new ContentValues();
        result.put("Id", credential.getCredentialId());
        result.put("Name", credential.getName());
        result.put("InvalidDate", DateUtils.formatDate(credential.getInvalidDate()));
        result.put("SerialNum", credential.getSerialNum());
        result.put("Note", credential.getNote());
        result.put("ImgAddress", credential.getImgAddress());
        return result;
    }

    /**
     * JSONObject个人项目信息转换为键值对ContentValues集合
     */
    private ContentValues mapServiceProjectValues(ContentValues agentServiceProjectJson) {
        // Renames ID to Id, Title to ProjectName and ImgAddress to Picture; Description keeps its
        // name.
        ContentValues result = new ContentValues();
        result.put("Id", getStringValue(agentServiceProjectJson, "ID"));
        result.put("ProjectName", getStringValue(agentServiceProjectJson, "Title"));
        result.put("Description", getStringValue(agentServiceProjectJson, "Description"));
        result.put("Picture", getStringValue(agentServiceProjectJson, "ImgAddress"));
        return result;
    }

    /**
     * Builds update values from an entity; the Url column is not included.
     */
    private ContentValues projectToValues(AgentServiceProject serviceProject) {
        ContentValues result = new ContentValues();
        result.put("Id", serviceProject.getRecordId());
        result.put("ProjectName", serviceProject.getProjectName());
        result.put("Description", serviceProject.getDescription());
        result.put("Picture", serviceProject.getPicture());
        return result;
    }

    /**
     * JSONObject个人名誉信息转换为键值对ContentValues集合
     */
    private ContentValues mapHonorValues(ContentValues agentHonorJson) {
        // Renames ID to Id, Description to OccurTime, Content to Description and ImgAddress to
        // Picture, keeping Title and AttachURL.
        ContentValues result = new ContentValues();
        result.put("Id", getStringValue(agentHonorJson, "ID"));
        result.put("Title", getStringValue(agentHonorJson, "Title"));
        result.put("OccurTime", getStringValue(agentHonorJson, "Description"));
        result.put("Description", getStringValue(agentHonorJson, "Content"));
        result.put("Picture", getStringValue(agentHonorJson, "ImgAddress"));
        result.put("AttachURL", getStringValue(agentHonorJson, "AttachURL"));
        return result;
    }

    /**
     * Update values for one honor; OccurTime is formatted back to a string by DateUtils.
     */
    private ContentValues honorToValues(AgentHonor honor) {
        ContentValues result = new ContentValues();
        result.put("Id", honor.getRecordId());
        result.put("Title", honor.getTitle());
        result.put("OccurTime", DateUtils.formatDate(honor.getOccurTime()));
        result.put("Description", honor.getDescription());
        result.put("AttachURL", honor.getAttachUrl());
        result.put("Picture", honor.getPicture());
        return result;
    }

    /**
     * A column missing from the cursor gives 0, the same value the savers treat as "not yet
     * stored" for ids.
     */
    protected int readInt(Cursor cursor, String columnName) {
        if (cursor.getColumnIndex(columnName) == -1) {
            return 0;
        } else {
            return cursor.getInt(cursor.getColumnIndex(columnName));
        }
    }

    protected String readString(Cursor cursor, String columnName) {
        int idx = cursor.getColumnIndex(columnName);
        // Gives null both when the column is absent and when its value is SQL NULL.
        return idx == -1 ? null : cursor.getString(idx);
    }


    protected boolean readBoolean(Cursor cursor, String columnName) {
        int value = readInt(cursor, columnName);
        // Any nonzero value, including negatives, reads as true; a missing column reads as false
        // through readInt's 0.
        return value == 0 ? false : true;
    }

    protected Date readDate(Cursor cursor, String columnName) {
        String dateStr = readString(cursor, columnName);
        // Null input stays null; any other string is parsed with DateUtils.
        return dateStr == null ? null : DateUtils.parseDate(dateStr);
    }

    /**
     * Blanks the name, id and logo company columns on the row whose Id equals identity;
     * CompanyLink and WikiBrandID keep their values, and no matching row means no change.
     */
    public void clearCompany(String identity) {
        ContentValues cv = new ContentValues();
        cv.put("CompanyName", "");
        cv.put("CompanyId", "");
        cv.put("CompanyLogo", "");
        try {
            database.open();
            database.beginTransaction();
            // Empty strings, not SQL NULL, are written, so readString later returns "" for these
            // columns.
            database.update("AgentCard", cv, "Id =? ", new String[]{identity});
            database.commit();
        } catch (Exception ex) {
            database.rollback();
        } finally {
            database.close();
        }
    }

    /**
     * Overwrites the three company columns for the row matching identity; an exception is rolled
     * back and dropped without logging, so callers cannot tell it failed.
     */
    public void updateCompany(String identity, String companyName, String companyId, String companyLogo) {
        ContentValues cv = new ContentValues();
        cv.put("CompanyName", companyName);
        cv.put("CompanyId", companyId);
        cv.put("CompanyLogo", companyLogo);
        try {
            database.open();
            database.beginTransaction();
            database.update("AgentCard", cv, "Id =? ", new String[]{identity});
            database.commit();
        } catch (Exception ex) {
            database.rollback();
        } finally {
            database.close();
        }
    }
}
