/*
 * Shared catalogue of table, view and column names, plus ready-made WHERE fragments for the
 * ChangeStatus column, so callers put table names and change-status filters into SQL through these
 * strings. Several values repeat strings held in per-table classes such as Product and WikiSearch.
 * Each copy is its own literal, so an edit must be made in every place. The status codes and the
 * fragments built from them stay in step automatically for the numbers, but not for the column
 * name.
 */
package com.calvivik.m.data.entity;

public class DBConstant {

    /**
     * The table and its column share the name SeqNum, so the same string appears in both roles.
     */
    public static final String TABLE_SEQNUM = "SeqNum";
    public static final String TABLE_SEQNUM_COLUMN_SEQNUM = "SeqNum";
    public static final String TABLE_SEQNUM_COLUMN_SYNCTIME = "syncTime";

    public static final String COLUMN_CUSTOMER_NAMEPREFIX = "namePrefix";
    public static final String COLUMN_CUSTOMER_BIRTHDAY = "birthday";
    public static final String COLUMN_CUSTOMER_ISREGULAR = "isRegular";
    public static final String COLUMN_CUSTOMER_LEVEL = "level";
    public static final String COLUMN_CUSTOMER_ISDEMO = "isDemo";


    public static final String TABLE_FAVORITE = "favorite";
    public static final String TABLE_KEYWORDS = "keywords";
    public static final String TABLE_CPRODUCT = "cProduct";
    public static final String TABLE_CPRODUCTCATEGORY = "cProductCategory";
    public static final String TABLE_CCOMPANY = "cCompany";
    public static final String TABLE_CUSTOMER = "customer";

    public static final String TABLE_CUSTOMER_GROUPS = "customer_groups";

    public static final String TABLE_CUSTOMER_RELATION = "customer_relation";
    public static final String TABLE_CUSTOMER_CONTACT = "customer_contact";
    public static final String TABLE_CUSTOMER_SOURCE = "customer_source";
    public static final String TABLE_CUSTOMER_LABELS = "customer_labels";



    public static final String TABLE_CUSTOMER_HEALTH = "customer_health";
    public static final String TABLE_CUSTOMER_NOTE = "customer_note";

    public static final String TABLE_PLAN = "calendar_plan";
    public static final String TABLE_HOLIDAY = "calendar_holiday";
    public static final String TABLE_NOTE = "calendar_note";
    public static final String TABLE_NOTE_SCHEDULE = "calendar_note_schedule";

    public static final String TABLE_ALERT =  "calendar_alert";
    /**
     * Despite its name, this holds calendar_event_picture, a different table from TABLE_ALERT's
     * calendar_alert.
     */
    public static final String TBALE_NAME_ALERT = "calendar_event_picture";
    public static final String TABLE_REPOSITORY = "repository";
    public static final String TABLE_REPOSITORY_KEYWORDS = "repository_keywords";
    public static final String TABLE_REPOSITORY_CATEGORY = "repository_category";
    public static final String TABLE_CUSTOMER_ATTACHMENT = "customer_attachment";
    public static final String TABLE_CUSTOMER_C_GROUP = "customer_c_group";
    public static final String TABLE_CUSTOMER_C_LABEL = "customer_c_label";
    public final static String VIEW_CUSTOMER_PROPOSAL_FOLDER_EVENT="v_customer_proposal_folder_event_view";
    /*
     * 增值服务模块表
     */
    public static final String TABLE_SYS_CITY = "sys_city";//区域城市表
    public static final String TABLE_SYS_DIC = "sys_dic";//字典表
    public static final String TABLE_CUSTOMER_ADDRESS = "customer_address";//客户地址表
    public static final String TABLE_CUSTOMER_FAMILY_INCOME = "customer_family_income";//客户收入表
    public static final String TABLE_CUSTOMER_INSURANCE_RECORD = "customer_insurance_record";//保险记录家庭表
    public static final String V_CUSTOMER_RELATION = "v_customer_relation";
    public static final String V_CUSTOMER_LABEL = "v_customer_label";
    public static final String TABLE_FAVORITEANDPRODUCT_OTM = "favoriteAndProduct_otm";//收藏视图
    public static final String V_TABLE_CUSTOMER = "v_customer";
    /*
     * 视图
     */
    public static final String V_NOTE_CUSTOMER_ALERT = "v_note_customer_alert";
    public static final String TABLE_SYS_CORPCOMPANY = "CorpCompany";

    public static final String TABLE_PROPOSAL_TOOLS = "proposal_tools";

    //--------------------------------wiki-----------------------------------
    public static final String TABLE_WIKI_SEARCH = "wiki_search";
    public static final String TABLE_WIKI_SEARCH_ITEM = "wiki_search_item";
    public static final String TABLE_WIKI_REPOSITORY = "wiki_repository";
    public static final String TABLE_WIKI_CHANNELPRODUCT = "wiki_channelProduct";
    public static final String TABLE_WIKI_CHANNEL = "wiki_channel";
    public static final String TABLE_WIKI_HISTORY = "wiki_history";

    /**
     * These are boxed Integer objects, so compare them with entity ChangeStatus fields through
     * equals, since == on two Integers compares references.
     */
    public static final Integer COLUMN_CHANGE_STATUS_DEFAULT = 0;
    public static final Integer COLUMN_CHANGE_STATUS_ADD = 1;
    public static final Integer COLUMN_CHANGE_STATUS_EDIT = 2;
    public static final Integer COLUMN_CHANGE_STATUS_DELETE = 3;
    /**
     * No equality fragment below tests for this code, but rows holding it still pass
     * COLUMN_CHANGE_STATUS_NOT_DELETE.
     */
    public static final Integer COLUMN_CHANGE_STATUS_WRONG = -1;
    /**
     * 0:未被改变， 1：新增状态， 2：被修改，3：被删除(逻辑删除)
     */
    public static final String COLUMN_CHANGE_STATUS = "ChangeStatus";
    /**
     * The fragments repeat the literal "ChangeStatus" instead of using COLUMN_CHANGE_STATUS; only
     * the numbers follow the constants above, so this one evaluates to "ChangeStatus=0".
     */
    public static final String COLUMN_CHANGE_STATUS_IS_DEFAULT = "ChangeStatus=" + COLUMN_CHANGE_STATUS_DEFAULT;
    public static final String COLUMN_CHANGE_STATUS_IS_ADD = "ChangeStatus=" + COLUMN_CHANGE_STATUS_ADD;
    public static final String COLUMN_CHANGE_STATUS_IS_EDIT = "ChangeStatus=" + COLUMN_CHANGE_STATUS_EDIT;
    public static final String COLUMN_CHANGE_STATUS_IS_DELETE = "ChangeStatus=" + COLUMN_CHANGE_STATUS_DELETE;
    /**
     * Evaluates to "ChangeStatus=1 or ChangeStatus=2" with no parentheses. Joined with AND, as in
     * "a=5 and " + this, SQL groups it as (a=5 and ChangeStatus=1) or ChangeStatus=2, so wrap it
     * in parentheses when combining.
     */
    public static final String COLUMN_CHANGE_STATUS_IS_ADD_OR_EDIT = "ChangeStatus=" + COLUMN_CHANGE_STATUS_ADD + " or ChangeStatus=" + COLUMN_CHANGE_STATUS_EDIT;
    /**
     * Evaluates to "ChangeStatus<>3", which keeps codes 0, 1, 2 and -1; in SQL a row with a NULL
     * ChangeStatus gives an unknown result and is left out as well.
     */
    public static final String COLUMN_CHANGE_STATUS_NOT_DELETE = "ChangeStatus<>" + COLUMN_CHANGE_STATUS_DELETE;


    public static final String COLUMN_RP_UPDATETIME="updateTime";
    public static final String COLUMN_RP_CONTENTTYPE= "contentType";
    public static final String COLUMN_RP_NAME= "name";
    public static final String COLUMN_RP_SIZE= "size";

    /**
     * Static nested holder, reached as DBConstant.TableCustomer.COLUMN_IDENTITY without any
     * instance.
     */
    public static class TableCustomer {
        public static final String COLUMN_IDENTITY = "identity";
    }
}
