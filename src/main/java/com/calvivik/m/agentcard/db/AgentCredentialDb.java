/*
 * Holds the credential table name and its column names as string constants, with no state or
 * methods.
 */
package com.calvivik.m.agentcard.db;

/**
 * Description:代理人证书数据库辅助类
 */

public class AgentCredentialDb {
    //表名
    public static final String tableName = "AgentCredential";
    //记录ID
    public static final String idColumn = "Id";
    //证书名
    public static final String nameColumn = "Name";
    //证书图片地址
    public static final String imgAddressColumn = "ImgAddress";
    //证书序列号
    public static final String serialNumColumn = "SerialNum";
    //无效日期
    public static final String invalidDateColumn = "InvalidDate";
    //创建时间
    public static final String createTimeColumn = "CreateTime";
    //更新时间
    public static final String updateTimeColumn = "UpdateTime";
    /**
     * Column name for the note kept in AgentCredential's note field.
     */
    public static final String noteColumn = "Note";
}
