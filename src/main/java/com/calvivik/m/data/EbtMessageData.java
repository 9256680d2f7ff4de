package com.calvivik.m.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.data.bean.EBTMessage;
import com.calvivik.m.data.provider.BaseProvider;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.DateUtil;
import com.calvivik.m.utils.LogTagUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EbtMessageData extends BaseProvider {

    public static final String TABLENAME = "CMessage";


    /**
     * 信息类型，通用定义
     */
    public static final int MSG_COMPANY_TYPE = 1;// 最新资讯
    public static final int MSG_BOKE_TYPE = 2;//美金博客
    public static final int MSG_INVAID_PROID_TYPE = 3;   //失效列表

    public static final int MSG_ACCOUNT_TYPE = 5;//账户
    public static final int MSG_CONSULT_TYPE = 5;// 咨询  等同于 MSG_ACCOUNT_TYPE
    public static final int MSG_NEW_TYPE = 1;// 最新资讯   公司公告
    public static final int MSG_RECOMMEND_TYPE = 3;// 产品推荐
    public static final int MSG_PRODUCT_UPDATA_TYPE = 2;// 产品更新
    public static final int MSG_PROPOSAL_TYPE = 3;// 投资方案
    public static final int MSG_USER_TYPE = 4;// 用户类型
    public static final int MSG_TYPE_ALL = 0;
    /**
     * 数据库定义
     */
    public static final String MSG_ID = "Id";          // 本地 Id
    public static final String MSG_SERVERID = "ServerId";// 服务器Id
    public static final String MSG_TITLE = "Title";
    public static final String MSG_CONTENT = "Content";
    public static final String MSG_TYPE = "Type";
    public static final String MSG_ISREAD = "IsRead";
    public static final String MSG_APK_URL = "Url";//下载链接
    public static final String MSG_CREATE_DATE = "CreateDate";
    public static final String MSG_ANNOUNCE_TIME = "AnnounceTime";
    public static final String MSG_EFFECTIVE_TIME = "EffectiveTime";
    public static final String MSG_CREATE_TIME = "CreateTime";
    public static final String MSG_CATEGORY_NAME = "CategoryName";
    public static final String MSG_CATEGORYID = "CategoryId";
    public static final String MSG_OPEN_TYPE = "OpenType";
    public static final String MSG_CONTENT_URL = "ContentURL";



    // 查排序类型
    public static final int MSG_ORDER_TIME = 1; // 按时间
    public static final int MSG_ORDER_ISREAD = 2; // 按是否已读
    public static final int MSG_ORDER_DEFUALT = MSG_ORDER_TIME;//默认




    /**
     * 标记 上拉下拉
     */
    public static final String MSG_VALUE_POSITON_TYPE_UP = "UP";
    public static final String MSG_VALUE_POSITON_TYPE_DOWN = "DOWN";

    private Context mContext;
    private DatabaseManager databaseManager;
    private SQLiteDatabase db;

    public EbtMessageData(Context context) {
        super(context);
        this.mContext = context;
        databaseManager = DatabaseManager.getInstance(context);
    }

    @Override
    protected ContentValues getContentValues(JSONObject jsonObject) {
        ContentValues jsonCv = new ContentValues();
        ContentValues cv = new ContentValues();
        JSONArray names = jsonObject.names();
        for (int i = 0, t = names.length(); i < t; i++) {
            String key = names.optString(i);
            String value = jsonObject.optString(key);
            if ("false".equalsIgnoreCase(value)) {
                jsonCv.put(key, 0);// 处理布尔值
            } else if ("true".equalsIgnoreCase(value)) {
                jsonCv.put(key, 1);// 处理布尔值
            } else if (value == null || "null".equalsIgnoreCase(value) || value.isEmpty()) {
                jsonCv.put(key, "");// 处理空属性
            } else {
                jsonCv.put(key, value);
            }
        }
        cv.put(MSG_TYPE, jsonCv.getAsInteger("InfoType").intValue());
        cv.put(MSG_SERVERID, jsonCv.getAsInteger("ID").intValue());
        cv.put(MSG_TITLE, jsonCv.getAsString("Title"));
        cv.put(MSG_CONTENT, jsonCv.getAsString("Content"));
        cv.put(MSG_EFFECTIVE_TIME, jsonCv.getAsString("EffectiveTime"));
        cv.put(MSG_ANNOUNCE_TIME, jsonCv.getAsString("AuditTime"));
        int catId = -1;
        if(!TextUtils.isEmpty(jsonCv.getAsString("CategoryId"))){
            catId = jsonCv.getAsInteger("CategoryId");
        }
        cv.put(MSG_CATEGORYID, catId);
        cv.put(MSG_CATEGORY_NAME, jsonCv.getAsString("CategoryName"));
        cv.put(MSG_CREATE_TIME, DateUtil.normalizeDateString(jsonCv.getAsString("CreateTime")));
        cv.put(MSG_CREATE_DATE, DateUtil.normalizeDateString(jsonCv.getAsString("CreateDate")));
        cv.put(MSG_ISREAD, 0);
        cv.put(MSG_OPEN_TYPE, jsonCv.getAsString("OpenType"));
        cv.put(MSG_CONTENT_URL, jsonCv.getAsString("ContentURL"));
        return cv;
    }

    /**
     * 处理 公司公告返回的数据
     */
    public JSONArray addCorpMessages(JSONArray jsonArray) {
        JSONArray newArray = new JSONArray();
        try {
            databaseManager.open();
            databaseManager.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                ContentValues cv = getContentValues(obj);
                cv.put(MSG_ANNOUNCE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_ANNOUNCE_TIME)));
                cv.put(MSG_EFFECTIVE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_EFFECTIVE_TIME)));
                cv.put(MSG_CREATE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_CREATE_TIME)));
                int type = cv.getAsInteger(MSG_TYPE);
                if(type == MSG_COMPANY_TYPE){
                    int result = databaseManager.update(TABLENAME, cv, MSG_SERVERID + "=? and " + MSG_TYPE + " = ?"
                            , new String[]{"" + cv.getAsInteger(MSG_SERVERID)
                                    , "" + type});
                    long id;
                    if (result == 0) {
                        id = databaseManager.insert(TABLENAME, null, cv);
                        obj.put("Id", "" + id);
                    }else{
                        StringBuffer selectidSql = new StringBuffer();
                        selectidSql.append("select ").append(MSG_ID)
                                .append(" from ").append(TABLENAME)
                                .append(" where ").append(MSG_SERVERID)
                                .append(" = ").append(cv.getAsInteger(MSG_SERVERID))
                                .append(" and ").append(MSG_TYPE)
                                .append(" = ").append("" + type);
                        Cursor cursor = databaseManager.rawQuery(selectidSql.toString(),null);
                        id = 0;
                        while (cursor.moveToNext()){
                            id = cursor.getLong(0);
                        }
                        obj.put("Id", "" + id);
                        cursor.close();
                    }
                    obj.put("Type",""+MSG_COMPANY_TYPE);
                    newArray.put(obj);
                }
            }
            databaseManager.commit();
        } catch (JSONException e) {
            e.printStackTrace();
            databaseManager.rollback();
            newArray = null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            databaseManager.rollback();
            newArray = null;
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.rollback();
            newArray = null;
        }
        databaseManager.close();
        return newArray;
    }

    public int addEbtMessages(JSONArray jsonArray) {
        int n = 0;
        if (jsonArray != null) {
            try {
                databaseManager.open();
                databaseManager.beginTransaction();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    ContentValues cv = getContentValues(obj);
                    cv.put(MSG_ANNOUNCE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_ANNOUNCE_TIME)));
                    cv.put(MSG_EFFECTIVE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_EFFECTIVE_TIME)));
                    cv.put(MSG_CREATE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_CREATE_TIME)));
                    int type = cv.getAsInteger(MSG_TYPE);
                    int result = databaseManager.update(TABLENAME, cv, MSG_SERVERID + "=? and " + MSG_TYPE + " = ?"
                            , new String[]{"" + cv.getAsInteger(MSG_SERVERID)
                                    , "" + type});
                    if(result != 0){
                        n = n + result ;
                    }else {
                        long id = databaseManager.insert(TABLENAME, null, cv);
                        if (id > -1) n++;
                    }

                }
                databaseManager.commit();
            } catch (JSONException e) {
                e.printStackTrace();
                databaseManager.rollback();
            } catch (SQLiteException e) {
                databaseManager.rollback();
            } catch (Exception e) {
                databaseManager.rollback();
                e.printStackTrace();
            }
            databaseManager.close();
        }
        return n;
    }

    public void addMessages(JSONArray jsonArray) {
        try {
            databaseManager.open();
            databaseManager.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                ContentValues cv = getContentValues(obj);
                cv.put(MSG_ANNOUNCE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_ANNOUNCE_TIME)));
                cv.put(MSG_EFFECTIVE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_EFFECTIVE_TIME)));
                cv.put(MSG_CREATE_TIME, DateUtil.normalizeDateString(cv.getAsString(MSG_CREATE_TIME)));
                databaseManager.insert(TABLENAME, null, cv);
            }
            databaseManager.commit();
        } catch (JSONException e) {
            databaseManager.rollback();
        } catch (SQLiteException e) {
            databaseManager.rollback();
        } catch (Exception e) {
            databaseManager.rollback();
        }
        databaseManager.close();
    }


    public int addMessages(EBTMessage message) {

        int messageId = 0;

        try {

            databaseManager.open();
            databaseManager.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(MSG_ANNOUNCE_TIME, DateUtil.formatDate(message.getAnnounceTime()));
            cv.put(MSG_EFFECTIVE_TIME, DateUtil.formatDate(message.getEffectiveTime()));
            cv.put(MSG_SERVERID, message.getServerId());
            cv.put(MSG_CREATE_TIME, DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            cv.put(MSG_ISREAD, message.getIsRead());
            cv.put(MSG_TYPE, message.getType());
            long id = databaseManager.insert(TABLENAME, null, cv);

            messageId = (int) id;


        } catch (SQLiteException e) {
            databaseManager.rollback();

        } catch (Exception e) {
            databaseManager.rollback();

        } finally {
            databaseManager.close();
        }

        return messageId;
    }


    public void updateMsgIsRead(EBTMessage message) {
        ContentValues up = new ContentValues();
        up.put(EbtMessageData.MSG_ISREAD, 1);
        String[] col = new String[]{EbtMessageData.MSG_ID};
        String[] arg = new String[]{message.getId().toString()};
        try {
            // 更新信息已读状态
            databaseManager.open();
            databaseManager.udpate(EbtMessageData.TABLENAME, col, arg, up);
        } catch (Exception e) {
            Log.e(LogTagUtils.getTag(EbtMessageData.class), e.getMessage());
            e.printStackTrace();
        } finally {
            databaseManager.close();
        }
    }


    /**
     * 获取消息数据
     */
    public List<EBTMessage> getMessage(int type, int action) {
        List<EBTMessage> list = new ArrayList<EBTMessage>();
        StringBuffer sql;
        Cursor cursor = null;
        try {
            databaseManager.open();
            db = databaseManager.getSqliteDatabase();
            sql = new StringBuffer();
            sql.append(" SELECT * from ").append(EbtMessageData.TABLENAME)
                    .append(" where  1 =1 ");
            // -1 表示全部类型
            if (type != -1) {
                if (type == MSG_NEW_TYPE) {
                    sql.append(" and Type = " + type);
                } else {
                    sql.append(" and Type != " + MSG_NEW_TYPE);
                }
            }
            if (action == MSG_ORDER_ISREAD) {
                sql.append(" ORDER BY IsRead asc  , CreateTime desc ");
            } else {
                sql.append(" ORDER BY CreateTime desc ");
            }

            cursor = db.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                EBTMessage message = setContext(cursor);
                list.add(message);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(LogTagUtils.getTag(this.getClass()), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.close();
        }
        return list;
    }

    /**
     * 获取一页消息
     */
    public List<EBTMessage> getMessage(int type, int action, int page, int pageCount) {
        List<EBTMessage> list = new ArrayList<EBTMessage>();
        StringBuffer sql;
        Cursor cursor = null;
        try {
            databaseManager.open();
            db = databaseManager.getSqliteDatabase();
            sql = new StringBuffer();
            sql.append(" SELECT * from ").append(EbtMessageData.TABLENAME)
                    .append(" where  1 =1");

            if (type != MSG_TYPE_ALL) {
                sql.append(" and Type = " + type);
            }

            //判断是排序方式
            if (action == MSG_ORDER_ISREAD) {
                sql.append(" ORDER BY IsRead asc  , CreateTime desc ").append(" limit " + pageCount + " offset  " + page);
            } else {
                sql.append(" ORDER BY CreateTime desc  limit " + pageCount + " offset " + page);
            }

            cursor = db.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                EBTMessage message = setContext(cursor);
                list.add(message);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.close();
        }
        return list;
    }

    /**
     * 获取某类型消息的最大或最小 ServerId
     *
     * @param type    消息类型
     * @param topdown UP 取最大值，否则取最小值
     * @return ServerId，没有记录时为空串
     */
    public String getMaximumMsgId(int type, String topdown) {

        StringBuffer sql = null;
        String msgId = "";
        Cursor cursor = null;
        try {
            databaseManager.open();
            db = databaseManager.getSqliteDatabase();
            sql = new StringBuffer();
            sql.append(" SELECT ");
            if (topdown.equals(MSG_VALUE_POSITON_TYPE_UP)) {
                sql.append(" Max(").append(EbtMessageData.MSG_SERVERID).append(") ");
            } else {
                sql.append(" Min(").append(EbtMessageData.MSG_SERVERID).append(") ");
            }
            sql.append(" from ").append(EbtMessageData.TABLENAME);
            sql.append(" where  1=1");
            sql = sql.append(" and Type = " + type);
            cursor = db.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                msgId = cursor.getInt(0) + "";
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.close();
        }
        return msgId;
    }

    /**
     * 统计某时间之后的未读消息数
     */
    public Long getCountAfterTime(String before){

        StringBuffer sql;
        long count = 0;

        try {

            databaseManager.open();
            sql = new StringBuffer();
            sql.append(" SELECT count(*) from ").append(EbtMessageData.TABLENAME)
                    .append(" where  1 =1 ");

            sql.append(" and " + EbtMessageData.MSG_ISREAD + " = 0 ");

            if(before != null && !before.isEmpty()){
                sql.append(" and CreateTime  >= datetime('" + before.replace("'", "''") + "')");
            }

             count = databaseManager.getCount(sql.toString());

        } catch (Exception e) {
            Log.e(LogTagUtils.getTag(EbtMessageData.class), e.getMessage());
        }finally {
            databaseManager.close();
        }

        return  count;
    }

    public int getNewMsgCountByTime(Date date, int msgType) {

        int count = 0;
        List<EBTMessage> list = getMessage(msgType, MSG_ORDER_ISREAD);

        for (EBTMessage ebtMessage : list) {

            if(ebtMessage.getIsRead()){
                continue;
            }

            if (date != null) {
                if (date.before(ebtMessage.getCreateTime())) {
                    if (msgType == MSG_NEW_TYPE) {
                        if (ebtMessage.getType() == msgType) {
                            count++;
                        }
                    } else if (msgType != MSG_NEW_TYPE) {
                        if (ebtMessage.getType() != MSG_NEW_TYPE) {
                            count++;
                        }
                    }
                }
            } else {
                if (msgType == MSG_NEW_TYPE) {
                    if (ebtMessage.getType() == msgType) {
                        count++;
                    }
                } else if (msgType != MSG_NEW_TYPE) {
                    if (ebtMessage.getType() != MSG_NEW_TYPE) {
                        count++;
                    }
                }
            }
        }
        return count;
    }


    public long getNewMsgCountByTime(String time, int type) {
        StringBuffer sql;
        long count = 0;
        try {

            databaseManager.open();
            sql = new StringBuffer();
            sql.append(" SELECT count(*) from ").append(EbtMessageData.TABLENAME)
                    .append(" where  1 =1 ");
            sql.append(" and " + EbtMessageData.MSG_ISREAD + " = 0 ");
            sql.append(" and ").append(EbtMessageData.MSG_TYPE).append(" =").append(type + " ");

            if (time != null && !time.isEmpty()) {
                sql.append(" and CreateTime  >= datetime('" + time.replace("'", "''") + "')");
            }
            count = databaseManager.getCount(sql.toString());

        } catch (Exception e) {
            Log.e(LogTagUtils.getTag(EbtMessageData.class), e.getMessage());
        } finally {
            databaseManager.close();
        }
        return count;
    }


    /**
     * 获取 最近日期
     */
    public String getLastMsgTime(int type) {
        StringBuffer sql;
        String t = null;
        try {
            databaseManager.open();
            sql = new StringBuffer();
            sql.append(" SELECT Max(").append(EbtMessageData.MSG_ANNOUNCE_TIME).append(") from ").append(EbtMessageData.TABLENAME)
                    .append(" where  1 =1 ");
            sql.append(" and ").append(EbtMessageData.MSG_TYPE).append(" =").append(type + " ");
            Cursor cursor = databaseManager.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                t = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(LogTagUtils.getTag(EbtMessageData.class), e.getMessage());
        } finally {
            databaseManager.close();
        }
        return t;
    }

    public long getUnReadedMsgCountByType(int type) {
        StringBuffer sql;
        long count = 0;
        try {
            databaseManager.open();
            sql = new StringBuffer();
            sql.append(" SELECT count(*) from ").append(EbtMessageData.TABLENAME)
                    .append(" where  1 =1 ");
            sql.append(" and " + EbtMessageData.MSG_ISREAD + " = 0 ");
            if (type != MSG_TYPE_ALL) {
                sql.append(" and Type = " + type);
            }
            count = databaseManager.getCount(sql.toString());

        } catch (Exception e) {
            Log.e(LogTagUtils.getTag(EbtMessageData.class), e.getMessage());
        } finally {
            databaseManager.close();
        }
        return count;
    }

    /**
     * 筛选重复消息
     */
    public JSONArray isExitsInDB(JSONArray jsonArray, int type) {
        databaseManager.open();
        databaseManager.beginTransaction();
        JSONArray newArray = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);
                ContentValues cv = getContentValues(obj);
                String serverId = cv.getAsString(MSG_SERVERID);
                StringBuffer sql = new StringBuffer();
                sql.append(" SELECT  count(*) from ").append(EbtMessageData.TABLENAME)
                        .append(" where  1 =1 ");
                sql.append(" and ServerId =  " + serverId + " ");
                if (type == MSG_NEW_TYPE) {
                    sql.append(" and  Type = " + type);
                } else if (type != MSG_NEW_TYPE) {
                    sql.append(" and  Type != " + type);//其余的
                }
                long count = databaseManager.getCount(sql.toString());
                if (!(count > 0)) {

                    newArray.put(obj);

                }

            }
            databaseManager.commit();
        } catch (JSONException e) {
            e.printStackTrace();
            databaseManager.rollback();
            return null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            databaseManager.rollback();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.rollback();
            return null;
        }
        databaseManager.close();
        return newArray;
    }

    public void deleteMessagesOvertopLimit() {
        int maxCount = StateManager.getInstance(mContext).getIntOrDefault("message_index_max_count",50);
        if(maxCount == 0){ return;}
        StringBuffer sql = null;

        try {
            databaseManager.open();
            databaseManager.beginTransaction();
            sql = new StringBuffer();

            // 只保留按创建时间最新的 maxCount 条
            sql.append(" delete from ").append(EbtMessageData.TABLENAME)
                    .append(" where ").append(MSG_ID).append(" in")
                            .append(" (select ").append(MSG_ID)
                            .append(" from ").append(EbtMessageData.TABLENAME)
                            .append(" order by ").append(MSG_CREATE_TIME).append(" desc")
                    .append(" limit").append(" (select count(").append(MSG_ID).append(") from ").append(EbtMessageData.TABLENAME).append(") ").append("offset "+maxCount + ")");

            LogUtils.debug("---deleteMessagesOvertopLimit----" + sql);
            databaseManager.executeSql(sql.toString());
            databaseManager.commit();

        } catch (Exception e) {

            e.printStackTrace();
            databaseManager.rollback();

        } finally {
            databaseManager.close();
        }
    }

    public void deleteMsgs(int type) {
        StringBuffer sql = null;
        try {
            databaseManager.open();
            databaseManager.beginTransaction();
            sql = new StringBuffer();
            sql.append("delete from ").append(EbtMessageData.TABLENAME);
            if(type == -1){}else if(type == MSG_NEW_TYPE){
                sql.append(" where ").append(MSG_TYPE).append(" = ").append(type);
            }else {
                sql.append(" where ").append(MSG_TYPE).append(" != ").append(MSG_NEW_TYPE);
            }
            databaseManager.executeSql(sql.toString());
            databaseManager.commit();
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.rollback();
        }finally {
            databaseManager.close();
        }
    }

    public void deleteEBTFalseMsgs() {
        StringBuffer sql = null;
        try {
            databaseManager.open();
            databaseManager.beginTransaction();
            sql = new StringBuffer();
            sql.append("delete from ").append(EbtMessageData.TABLENAME);
            sql.append(" where ").append(MSG_TYPE).append(" = ").append(MSG_BOKE_TYPE);
            sql.append(" and  ").append(MSG_SERVERID).append(" = ").append("0");
            databaseManager.executeSql(sql.toString());
            databaseManager.commit();
        } catch (Exception e) {
            e.printStackTrace();
            databaseManager.rollback();
        }finally {
            databaseManager.close();
        }
    }

    private EBTMessage setContext(Cursor cursor) {

        EBTMessage message = new EBTMessage();
        message.setId(getInt(cursor, EbtMessageData.MSG_ID));
        message.setServerId(getInt(cursor, EbtMessageData.MSG_SERVERID));
        message.setTitle(getString(cursor, EbtMessageData.MSG_TITLE));
        message.setCotent(getString(cursor, EbtMessageData.MSG_CONTENT));
        message.setType(getInt(cursor, EbtMessageData.MSG_TYPE));
        message.setIsRead(getBoolean(cursor, EbtMessageData.MSG_ISREAD));
        message.setUrl(getString(cursor, EbtMessageData.MSG_APK_URL));
        String announceTime,effectiveTime,createDate,createTime;
        if (getString(cursor, EbtMessageData.MSG_ANNOUNCE_TIME) != null){
            announceTime = DateUtil.normalizeDateString(getString(cursor, EbtMessageData.MSG_ANNOUNCE_TIME));
            message.setAnnounceTime(DateUtil.parseDate(announceTime));
        }
        if (getString(cursor, EbtMessageData.MSG_EFFECTIVE_TIME) != null) {
            effectiveTime = DateUtil.normalizeDateString(getString(cursor, EbtMessageData.MSG_EFFECTIVE_TIME));
            message.setEffectiveTime(DateUtil.parseDate(effectiveTime));
        }

        if (getString(cursor, EbtMessageData.MSG_CREATE_TIME) != null) {
            createTime = getString(cursor, EbtMessageData.MSG_CREATE_TIME);
            message.setCreateTime(DateUtil.parseDate(createTime));
        }

        if (getString(cursor, EbtMessageData.MSG_CREATE_DATE) != null) {
            createDate = getString(cursor, EbtMessageData.MSG_CREATE_DATE);
            message.setCreateDate(DateUtil.parseDate(createDate));
        }

        message.setCategoryName(getString(cursor, EbtMessageData.MSG_CATEGORY_NAME));
        message.setCategoryId(getInt(cursor, EbtMessageData.MSG_CATEGORYID));
        message.setOpenType(getString(cursor, EbtMessageData.MSG_OPEN_TYPE));
        message.setContentUrl(getString(cursor, EbtMessageData.MSG_CONTENT_URL));
        return message;
    }

}
