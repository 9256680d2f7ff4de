/*
 * Holds the agent card table name and its column names as string constants, so SQL and content
 * values share one spelling. It has no state or methods. Changing a value changes which column
 * every user of that constant reads or writes. Some values differ from their constant names:
 * zoneEditLinkColumn holds ZoneEdtLink, and companyLinkColumn holds CompanyLink for the entity's
 * companyLinkId.
 */
package com.calvivik.m.agentcard.db;

/**
 * Description:代理人名片数据库辅助类
 */

public class AgentCardDb {
    //表名
    public static final String tableName = "AgentCard";
    //记录ID
    public static final String idColumn = "Id";
    //代理人姓名
    public static final String agentNameColumn = "AgentName";
    //代理人花名
    public static final String nickNameColumn = "NickName";
    //代理人职务
    public static final String jobColumn = "Job";
    //代理人电话
    public static final String phoneColumn = "Phone";
    //代理人头像地址
    public static final String portraitAddressColumn = "PortraitAddress";
    //代理人邮箱
    public static final String mailColumn = "Mail";
    //代理人名片签名
    public static final String signColumn = "Sign";
    //所属公司名称
    public static final String companyNameColumn = "CompanyName";
    //所属公司链接id
    public static final String companyLinkColumn = "CompanyLink";
    //所属公司id
    public static final String companyIdColumn = "CompanyId";
    //所属公司logo
    public static final String companyLogoColumn = "CompanyLogo";
    //名片链接
    public static final String cardLinkColumn = "CardLink";
    //创建时间
    public static final String createTimeColumn = "CreateTime";
    //更新时间
    public static final String updateTimeColumn = "UpdateTime";
    //自己的客户分区链接
    public static final String zoneLinkColumn = "ZoneLink";
    //自己的客户分区编辑链接
    public static final String zoneEditLinkColumn = "ZoneEdtLink";
    //M版名片
    public static final String mCardLinkColumn = "MCardLink";
    //M版名片编辑链接
    public static final String mCardEditLinkColumn = "MCardEditLink";
    /**
     * Column name for the wiki brand id; the value ends in upper-case ID, unlike the other
     * columns.
     */
    public static final String wikiBrandIdColumn = "WikiBrandID";

}
