package com.calvivik.m.agentcard.db;

/**
 * Description:代理人服务项目信息数据库辅助类
 */

public class AgentServiceProjectDb {
    //表名
    public static final String tableName = "AgentServiceProject";
    //记录ID
    public static final String idColumn = "Id";
    //项目名称
    public static final String projectNameColumn = "ProjectName";
    //项目图片
    public static final String pictureColumn = "Picture";
    //网页地址
    public static final String urlColumn = "Url";
    //描述（项目描述）
    public static final String descriptionColumn = "Description";
    //创建时间
    public static final String createTimeColumn = "CreateTime";
    //更新时间
    public static final String updateTimeColumn = "UpdateTime";
}
