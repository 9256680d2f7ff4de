/*
 * Collects keys and integer codes shared by the proposal screens: names for values passed between
 * screens, request and result codes, a relation label, a resource base URL and a broadcast action.
 * Only static final fields are declared. Most key strings equal their constant names, but several
 * integer codes share a value, so code that compares them can't tell those codes apart.
 */
package com.calvivik.m.proposal.provider;

/**
 * 计划书常量
 */
public class ConstantDemoProposal {
    /**
     * 计划书的名字
     */
    public static final String PROPOSAL_NEW_NAME = "PROPOSAL_NEW_NAME";
    /**
     * 计划书uuid
     */
    public static final String PROPOSAL_UUID = "PROPOSAL_UUID";
    /**
     * 计划书
     */
    public static final String PROPOSAL_OBJECT = "PROPOSAL_OBJECT";
    /**
     * 投保人
     */
    public static final String PROPOSAL_APPLICANT = "PROPOSAL_APPLICANT";

    public static final String PROPOSAL_APPLICANT_ID = "PROPOSAL_APPLICANT_ID";
    /**
     * 被保人
     */
    public static final String PROPOSAL_INSURANT = "PROPOSAL_INSURANT";
    /**
     * 公司
     */
    public static final String PROPOSAL_BRAND = "PROPOSAL_BRAND";
    /**
     * 智能方案
     */
    public static final String PROPOSAL_FORWARD_FROM_WIKI = "PROPOSAL_FORWARD_FROM_WIKI";
    /**
     * 产品
     */
    public static final String PROPOSAL_PRODUCT = "PROPOSAL_PRODUCT";
    /**
     * 产品id
     */
    public static final String PROPOSAL_PRODUCT_ID = "PROPOSAL_PRODUCT_ID";
    /**
     * 产品名
     */
    public static final String PROPOSAL_PRODUCT_NAME = "PROPOSAL_PRODUCT_NAME";
    /**
     * 计划书类型
     */
    public static final String PROPOSAL_TYPE = "PROPOSAL_TYPE";
    /**
     * 计划书状态
     */
    public static final String PROPOSAL_STATE = "PROPOSAL_STATE";
    /**
     * 计划书送保
     */
    public static final String PROPOSAL_SEND_OPRATION = "PROPOSAL_SEND_OPRATION";
    /**
     * Written in hex but equals 1, the same value as CODE_1, so the two compare equal.
     */
    public static final int CODE_1_B = 0x0001;

    /**
     * Equals 4, the same value as CODE_4; CODE_5 below is 5.
     */
    public static final int CODE_4_B = 0x0004;
    public static final int CODE_5 = 0x0005;

    public static final String PROPOSAL_HAS_ID = "PROPOSAL_HAS_ID";

    public static final String PROPOSAL_IS_NEW = "PROPOSAL_IS_NEW";

    public static final String PROPOSAL_CHOOSE_MASTER_PRODUCT = "PROPOSAL_CHOOSE_MASTER_PRODUCT";
    /**
     * 产品选项
     */
    public static final String PROPOSAL_UPDATE_PRODUCT_OPTIONS = "PROPOSAL_UPDATE_PRODUCT_OPTIONS";

    /**
     * Keys for premium and coverage values; coverage has separate keys for its unit and for the
     * FEN and YUAN forms.
     */
    public static final String PROPOSAL_PREMIUM = "PROPOSAL_PREMIUM";
    public static final String PROPOSAL_COVERAGE = "PROPOSAL_COVERAGE";
    public static final String PROPOSAL_COVERAGE_UNIT = "PROPOSAL_COVERAGE_UNIT";
    public static final String PROPOSAL_COVERAGE_FEN = "PROPOSAL_COVERAGE_FEN";
    public static final String PROPOSAL_COVERAGE_YUAN = "PROPOSAL_COVERAGE_YUAN";

    /**
     * The key string has the same JSONG spelling as the constant, so both sides must use this
     * constant rather than retyping the word.
     */
    public static final String PROPOSAL_JSONG_PRODUCT_OPTIONS = "PROPOSAL_JSONG_PRODUCT_OPTIONS";
    /**
     * 自定义方案 网页内容
     */
    public static final String PROPOSAL_HTML = "PROPOSAL_HTML";
    public static final String PROPOSAL_MODULE_CONFIG = "PROPOSAL_MODULE_CONFIG";

    /**
     * 收藏计划书标识
     */
    public static final String FAVORITE_PRODUCT = "FAVORITE_PRODUCT";
    /**
     * 1001 and 1002 don't clash with the 2001 to 2003 codes below.
     */
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;

    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;

    /**
     * Same value as CODE_2001, so a check against either matches both.
     */
    public static final int CODE_2001_B = 2001;

    public static final int CODE_3001 = 3001;

    /**
     * CODE_100 equals CODE_100_B and CODE_100_C, and CODE_101 equals CODE_101_B.
     */
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;

    public static final int CODE_0 = 0;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_6 = 6;
    /**
     * CODE_0_B equals CODE_0.
     */
    public static final int CODE_0_B = 0;
    public static final int CODE_1 = 1;

    /**
     * A relation label in Chinese for the person themself, held as text rather than as a key.
     */
    public static final String SELF_RELATION = "本人";

    /**
     * 智能顾问模式
     */
    public static final String MODE_IS_WIKI_HAS_VALUE = "MODE_IS_WIKI_HAS_VALUE";
    /**
     * MODE_IS_WIKI is a prefix of MODE_IS_WIKI_HAS_VALUE, so these keys must be compared whole,
     * not with startsWith.
     */
    public static final String MODE_IS_WIKI = "MODE_IS_WIKI";


    public static final String SELECTED_COMPANY = "SELECTED_COMPANY";


    /**
     * Unlike most keys here, these values don't match their constant names: SUB_PRODUCTS is
     * SubProducts and PROPOSAL_LINK is ProposalLink.
     */
    public static final String SUB_PRODUCTS = "SubProducts";
    public static final String EXTRA_CUSTOM_MODULE_CONTENT = "EXTRA_CUSTOM_MODULE_CONTENT";
    public static final String PROPOSAL_LINK = "ProposalLink";

    public static final int CODE_100_B = 100;
    /**
     * Ends with a slash, so a relative path can be appended without adding one.
     */
    public static final String PROPOSAL_RESOURCE_BASE_URL = "http://resources.example/";

    public static final int CODE_100_C = 100;
    public static final int CODE_101_B = 101;
    public static final int CODE_102 = 102;


    /**
     * 设置模式广播Action
     */
    public static final String MODE_DATA_ACTION = "com.calvivik.m.proposal.mode_data";
}
