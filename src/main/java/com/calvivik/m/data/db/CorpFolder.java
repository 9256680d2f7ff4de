/*
 * Names the database table of corporate folders and its columns as string constants. Queries can
 * then share one spelling per name; for example, COLUMN_CROP_COMPANY_ID holds CorpCompanyID.
 */
package com.calvivik.m.data.db;

public class CorpFolder implements EbtBaseColumns {


    public static final String TABLE_NAME = "CorpFolder";//数据表名

    public static final String ID = "Id";//文件夹ID

    public static final String CREATE_TIME = "CreatedDateTime";
    public static final String UPDATE_TIME = "UpdatedDateTime";


    public static final String COLUMN_CROP_COMPANY_ID = "CorpCompanyID";// 所属公司ID
    public static final String COLUMN_FOLDER_NAME = "CFolderName";//文件夹名称
    public static final String COLUMN_THUMBNAIL = "Thumbnail";//缩略图
    public static final String COLUMN_LIST_SEQUENCE = "ListSequence";//列表顺序
    public static final String COLUMN_ISSHOW = "IsShow";//是否显示


}
