/*
 * Holds the honor table name and its column names as string constants; agentIdColumn is the column
 * that ties each honor row to its agent.
 */
package com.calvivik.m.agentcard.db;

/**
 * Description:代理人荣誉信息数据库辅助类
 */

public class AgentHonorDb {
    //表名
    public static final String tableName = "AgentHonor";
    //记录ID
    public static final String idColumn = "Id";
    //代理人ID
    public static final String agentIdColumn = "AgentId";
    //称号
    public static final String titleColumn = "Title";
    //图片
    public static final String pictureColumn = "Picture";
    //网页URL
    public static final String urlColumn = "Url";
    //描述
    public static final String descriptionColumn = "Description";
    //获得时间
    public static final String occurTimeColumn = "OccurTime";
    //创建时间
    public static final String createTimeColumn = "CreateTime";
    //更新时间
    public static final String updateTimeColumn = "UpdateTime";
    /**
     * Column for the attachment address; its value spells URL in capitals, unlike urlColumn's Url.
     */
    public static final String attachUrlColumn = "AttachURL";
}
