/*
 * Holds the customer module's compile-time constants: table names, column and extra keys, status
 * codes, prebuilt SQL where fragments, time spans in milliseconds and an index letter row. The
 * nested classes group column names for the customer_from_contact, customer_note and customer
 * tables, plus a fetch cap. There is no state and there are no methods. The primitives and the
 * strings built only from constants are inlined into the classes that use them, so changing a
 * value means recompiling those users.
 */
package com.calvivik.m.customer.constant;

/**
 * 客户模块使用常量的定义
 */
public class CustomerConstant {
    /**
     * The int product 1000 * 60 is widened by the long 8L, giving 480,000 ms.
     */
    public static final long EIGHT_MINUTES_MS = 1000 * 60 * 8L;
    /**
     * 480,000 ms * 375 = 180,000,000 ms, which is 3,000 minutes or 50 hours.
     */
    public static final long FIFTY_HOURS_MS = EIGHT_MINUTES_MS * 375;
    public static final int LEVEL_27 = 27;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;


    public final static String NO_PARENT_KEY = "_-1";
    public final static String FAMILY_TYPE_NAME = "家庭";
    public final static int TYPE_ONE = 1;
    public final static String NAME_RAW_CONTACT_ID_KEY = "name_raw_contact_id";
    public final static String MODE_KEY = "mode";



    
    public final static int STATUS_ZERO = 0;
    public final static int STATUS_ONE = 1;
    public final static int STATUS_TWO = 2;
    public final static String CONTACTS_WITH_CUUID = "CONTACTS_WITH_CUUID";

    //CustomerNote
    public static final String CUSTOMER_NOTE_TABLE = "customer_note";
    /**
     * Holds the same text as CUSTOMER_UUID_FIELD and CustomerFromContact.CUSTOMER_UUID_KEY. It
     * differs in case from CUSTOMER_UUID_UPPER_KEY ("customerUUId"), so the two are not
     * interchangeable as column or map keys.
     */
    public static final String CUSTOMER_UUID_KEY = "customerUuid";
    public static final String DESCRIPTION_KEY = "description";
    public static final String TYPE_UUID_KEY = "typeUuid";
    public static final String CREATE_TIME_KEY = "createTime";
    public static final String LAST_UPDATE_TIME_KEY = "lastUpdateTime";
    public static final String LAST_ACTIVE_TIME2_KEY = "lastActiveTime2";
    //CustomerInteraction
    public static final String CUSTOMER_INTERACTION_TABLE = "customer_interaction";

    //Customer
    public static final String CUSTOMER_TABLE = "customer";
    public static final String UUID_KEY = "uuid";
    public static final String CUSTOMER_UUID_FIELD = "customerUuid";
    public static final String DESCRIPTION_FIELD = "description";
    public static final String CHANGE_STATUS_KEY = "ChangeStatus";

    /** 同步状态 */
    public static final String CHANGE_STATUS_COLUMN = "ChangeStatus";
    /**
     * These are the values stored in the ChangeStatus column. The where fragments below are built
     * from them, so a change here changes every fragment too.
     */
    public static final int CHANGE_STATUS_VALUE_ZERO = 0;
    public static final int CHANGE_STATUS_VALUE_ONE = 1;
    public static final int CHANGE_STATUS_VALUE_TWO = 2;
    public static final int CHANGE_STATUS_VALUE_THREE = 3;
    public static final int CHANGE_STATUS_NONE = -1;
    /**
     * Concatenating two constants yields a constant as well, here the text "ChangeStatus=0".
     */
    public static final String CHANGE_STATUS_ZERO_WHERE = CHANGE_STATUS_COLUMN + "=" + CHANGE_STATUS_VALUE_ZERO;
    public static final String CHANGE_STATUS_ONE_WHERE = CHANGE_STATUS_COLUMN + "=" + CHANGE_STATUS_VALUE_ONE;
    public static final String CHANGE_STATUS_TWO_WHERE = CHANGE_STATUS_COLUMN + "=" + CHANGE_STATUS_VALUE_TWO;
    public static final String CHANGE_STATUS_THREE_WHERE = CHANGE_STATUS_COLUMN + "=" + CHANGE_STATUS_VALUE_THREE;
    /**
     * Expands to "ChangeStatus=1 or ChangeStatus=2" without parentheses. A caller that joins it to
     * other conditions with AND must wrap it, because AND binds tighter than OR in SQL.
     */
    public static final String CHANGE_STATUS_PENDING_WHERE = CHANGE_STATUS_ONE_WHERE + " or " + CHANGE_STATUS_TWO_WHERE;
    /**
     * Expands to "ChangeStatus<>3" and excludes only the value 3. In SQL, a row whose ChangeStatus
     * is NULL also fails this comparison and is left out.
     */
    public static final String CHANGE_STATUS_NOT_DELETED_WHERE = CHANGE_STATUS_COLUMN + "<>" + CHANGE_STATUS_VALUE_THREE;



    /********** CustomerGet **********/
    public static final int GET_TYPE_ONE = 1;
    public static final int     GET_TYPE_TWO = 2;
    public static final int     GET_TYPE_THREE = 3;
    /**
     * Separate from CustomerGet.MAX_GET_COUNT, which is 5000.
     */
    public static final int GET_LIMIT = 150;
    //TABLE
    public static final String  CUSTOMER_GET_TABLE = "customer_get";
    //FIELD
    public static final String    GET_UUID_KEY = "uuid";
    public static final String    THRESHOLD_TIME_KEY = "thresholdTime";
    public static final String    TYPE_KEY = "type";
    public static final String    RAW_CONTACT_ID_KEY = "rawContactId";
    /**
     * The flags are strings, so compare them with equals. FLAG_ZERO has the same text as
     * DEFAULT_FLAG_ZERO and DEFAULT_VALUE_ZERO.
     */
    public static final String    FLAG_ZERO = "0";
    public static final String    FLAG_ONE = "1";
    public static final String    FLAG_TWO = "2";


    /********** Customer **********/
    //FIELD
    public static final String  NAME_KEY = "name";
    public static final String  NAME_PREFIX_KEY = "namePrefix";
    public static final String  SORT_KEY_STRING_KEY = "sortKeyString";
    public static final String  SORT_KEY_CHAR_KEY = "sortKeyChar";
    public static final String  IMPORT_CONTACT_KEY = "importContact";
    public static final String  LAST_ACTIVE_TIME2_FIELD = "lastActiveTime2";
    public static final String  CHANGE_STATUS_FIELD = "ChangeStatus";
    public static final String  CREATE_TIME_FIELD = "createTime";
    /**
     * The column text is spelled "isMarrage" and must match the stored column exactly.
     * Customer.IS_MARRIAGE_FIELD repeats it.
     */
    public static final String  IS_MARRIAGE_KEY = "isMarrage";
    public static final String  CAREER_CATEGORY_KEY = "careerCategory";
    public static final String  BIRTHDAY_KEY = "birthday";
    public static final String  SEX_KEY = "sex";
    public static final String  STATE_KEY = "state";

    public static final int DEFAULT_ZERO = 0;
    public static final int DEFAULT_ONE = 1;
    public static final String DEFAULT_FLAG_ZERO = "0";
    public static final String DEFAULT_VALUE_ZERO = "0";
    /*通讯地址*/
    //TABLE
    public static final String CUSTOMER_ADDRESS_TABLE = "customer_address";
    /*附件*/
    //TABLE
    public static final String CUSTOMER_ATTACHMENT_TABLE = "customer_attachment";
    /*联系方式*/
    //TABLE
    public static final String CUSTOMER_CONTACT_TABLE = "customer_contact";
    //FIELD
    public static final String CONTACT_UUID_KEY = UUID_KEY;
    /**
     * These are the column names of customer_contact. Its uuid column reuses the outer UUID_KEY
     * text.
     */
    public static final String CTYPE_KEY = "ctype";
    public static final String CLASSIFICATION_KEY = "classification";
    public static final String CVALUE_KEY = "cvalue";
    /**
     * The mixed case "customerUUId" is the key used for this table and differs from "customerUuid"
     * used elsewhere.
     */
    public static final String CUSTOMER_UUID_UPPER_KEY = "customerUUId";
    public static final String IS_DEFAULT_KEY = "isDefault";

    //OTHER
    /*启动模式*/
    public static final String MODE_EXTRA_KEY = "mode";
    public static final int TYPE_TWO = 1;
    public static final String   LAST_UPDATE_TIME_FIELD = "lastUpdateTime";
    /*多值间隔符*/
    public static final String  MULTI_VALUE_SEPARATOR = "&&&";
    /**
     * Holds the same "mode" text as MODE_KEY, MODE_EXTRA_KEY and MODE_FIELD_KEY, so any of them
     * reads the same entry.
     */
    public static final String  MODE_PARAM_KEY = "mode";


    public static final String CUSTOMER_DETAIL_TABLE = "customer_detail";
    public static final String CUSTOMER_DETAIL_ADD_TABLE = "customer_detail_add";
    public static final String CUSTOMER_DETAIL_EDIT_TABLE = "customer_detail_edit";

    public static final String AVATAR_HIDE_KEY = "avatar_hide";
    public static final String EDITABLE_KEY = "editable";
    public static final String UUID_EXTRA_KEY = "uuid";
    public static final String MODE_FIELD_KEY = "mode";
    /**
     * These mode values are strings compared with equals. They are unrelated to the int MODE_ONE
     * to MODE_THREE, even though both sets share the "mode" key name.
     */
    public static final String MODE_ADD_VALUE = "mode_add";
    public static final String MODE_EDIT_VALUE = "mode_edit";
    public static final String MODE_SHOW_VALUE = "mode_show";
    public static final String IMPORT_VALUE = "import";
    public static final String NEW_VALUE = "new";
    public static final String EDIT_VALUE = "edit";



    //存入字毫秒数
    public static final long ONE_DAY_MS = 1000 * 60 * 60 * 24L;
    public static final long ZERO_MS = 0L;
    /**
     * ONE_DAY_MS is 86,400,000, so a week is 604,800,000 ms.
     */
    public static final long ONE_WEEK_MS = 7 * ONE_DAY_MS;
    public static final long THIRTY_DAYS_MS = 30 * ONE_DAY_MS;
    public static final long NINETY_DAYS_MS = 90 * ONE_DAY_MS;
    public static final long ONE_EIGHTY_DAYS_MS = 180 * ONE_DAY_MS;
    /**
     * 360 * 86,400,000 = 31,104,000,000, which is beyond the int range. It stays correct only
     * because ONE_DAY_MS is a long and the multiplication happens in long arithmetic.
     */
    public static final long THREE_SIXTY_DAYS_MS = 360 * ONE_DAY_MS;
    /**
     * 30 * 1000 is computed as an int and then widened. The result, 30,000, fits, so this is
     * exact.
     */
    public static final long THIRTY_SECONDS_MS = 30 * 1000;
    public static final long ONE_MINUTE_MS = 60 * 1000;
    public static final long TWO_MINUTES_MS = 2 * ONE_MINUTE_MS;

    /**
     * Has 27 entries: '#' sits at index 0 and 'A' to 'Z' at 1 to 26, so a letter c is found at c -
     * 'A' + 1.
     */
    public static final char[] INDEX_LETTERS = {'#','A', 'B', 'C', 'D', 'E', 'F', 'G',
            'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Inside this nested class, UUID_KEY and CUSTOMER_UUID_KEY hide the outer fields of the same
     * names. Both hold the same text as the outer ones.
     */
    public static class CustomerFromContact {
        public static final String CUSTOMER_FROM_CONTACT_TABLE = "customer_from_contact";
        public static final String UUID_KEY = "uuid";
        public static final String CUSTOMER_NAME_KEY = "customerName";
        public static final String CUSTOMER_UUID_KEY = "customerUuid";
        public static final String CONTACT_NAME_KEY = "contactName";
        public static final String CONTACT_RAW_ID_KEY = "contactRawId";
        public static final String CONTACT_SORT_KEY = "contactSortkey";
        public static final String CONTACT_IGNORE_KEY = "contactIgnore";
        public static final String CONTACT_FLAG_ONE = "1";
        public static final String CHANGE_STATUS_KEY = "ChangeStatus";
        public static final String IDENTITY_KEY = "identity";
    }

    /**
     * CUSTOMER_NOTE_NAME has the same text as the outer CUSTOMER_NOTE_TABLE.
     */
    public static class CustomerNote {
        public static final String CUSTOMER_NOTE_NAME = "customer_note";
        public static final String UUID_NOTE_KEY = "uuid";
        public static final String CHANGE_STATUS_NOTE_KEY = "ChangeStatus";
    }


    /**
     * Repeats the outer Customer field keys under _FIELD and _COLUMN names with identical text, so
     * either set addresses the same columns.
     */
    public static class Customer {
        public static final String CUSTOMER_NAME = "customer";
        //UUID
        public static final String IDENTITY_FIELD = "identity";
        public static final String UUID_FIELD = "uuid";
        //NAME
        public static final String NAME_FIELD = "name";
        public static final String   NAME_PREFIX_FIELD = "namePrefix";
        public static final String   SORT_KEY_STRING_FIELD = "sortKeyString";
        public static final String   SORT_KEY_CHAR_FIELD = "sortKeyChar";
        public static final String   IMPORT_CONTACT_FIELD = "importContact";
        public static final String   LAST_ACTIVE_TIME2_COLUMN = "lastActiveTime2";
        public static final String  CHANGE_STATUS_COLUMN = "ChangeStatus";
        public static final String  CREATE_TIME_COLUMN = "createTime";
        public static final String  IS_MARRIAGE_FIELD = "isMarrage";
        public static final String  CAREER_CATEGORY_FIELD = "careerCategory";
        public static final String  BIRTHDAY_FIELD = "birthday";
        public static final String  SEX_FIELD = "sex";
        public static final String  STATE_FIELD = "state";

    }

    public static class CustomerGet {
        /**
         * An upper bound distinct from GET_LIMIT (150).
         */
        public static final int MAX_GET_COUNT = 5000;
    }

}
