/*
 * Holds integer codes shared by the proposal code: whether a product is main or attached, the risk
 * type codes that match riskType values, who an exemption covers, and which change to apply to the
 * product list.
 */
package com.calvivik.m.proposal_v2;

/**
 * 自定义常量
 */
public class ProposalConstant {


    //普通非豁免险和附加险
    public static final int PRODUCT_ATTATCH = 0; // 附加险常量
    public static final int PRODUCT_MAIN = 1; //主险常量

    /**
     * 1=普通险种    2=豁免险种    3=投保人担保险种
     */
    public static final int RISK_TYPE_COMMON = 1;//普通险种
    public static final int RISK_TYPE_EXEMPT = 2;//豁免险种
    public static final int RISK_TYPE_GUARANTEE_APPLICANT = 3;//投保人担保险种

    public static final int EXEMPTION_TYPE_NO = 0;//不豁免
    public static final int EXEMPTION_TYPE_APPLICANT = 1;//投保人
    public static final int EXEMPTION_TYPE_INSURED = 2;//被保人

    /**
     * 0 清空所有产品
     * 1 添加或更新某个产品
     * 2 删除某个产品
     * 3 产品编辑
     * -1 什么都不做
     */
    public static final int ACTION_PRODUCT_CLEAR = 0;
    public static final int ACTION_PRODUCT_ADD = 1;
    public static final int ACTION_PRODUCT_DELETE = 2;
    public static final int ACTION_PRODUCT_EDIT = 3;
    /**
     * Kept at -1 so it stays outside the 0 to 3 action codes.
     */
    public static final int ACTION_PRODUCT_KEEP = -1;

}
