/*
 * Collects the string keys and regular expressions used to address insurance product fields and
 * placeholders. It also provides lookups that classify a node type name as a controller or a
 * benefit. Each lookup compares case-insensitively against fixed names, calling equalsIgnoreCase
 * on the argument, so callers must pass a non-null type name.
 */
package com.calvivik.m.data.middle.util;

public class InsuranceFieldUtil {
    public static final String FIELDNAME_RATE_RES = "RateTableDBUrl";// 产品费率表URL
    /**
     * These are placeholder tokens in angle brackets, and REX_PARA captures their inner name; for
     * example, it captures Coverage from <Coverage>.
     */
    public final static String COVERAGE = "<Coverage>";// 保额
    public final static String PIAGE = "<PIAge>";// 被保人年龄
    public final static String PREMIUM = "<Premium>";// 保费
    /**
     * The lazy group stops at the first closing bracket. On "<Coverage>*<PIAge>" it yields two
     * matches capturing Coverage and PIAge, not one match spanning both.
     */
    public final static String REX_PARA = "<(.*?)>";
    /**
     * Captures text between dollar signs. On "$a$+$b$" the matches capture a and b, and the + is
     * skipped because each match consumes its own closing $.
     */
    public final static String REX_DOLLAR = "\\$(.*?)\\$";
    /**
     * On "[[1,2]]" this pattern starts at the first [ and stops at the first ], capturing "[1,2".
     * Telling the single and double forms apart therefore needs REX_DOUBLE_ARRAY.
     */
    public final static String REX_ARRAY = "\\[(.*?)\\]";
    /**
     * Needs two brackets on each side, so "[1,2]" does not match. On "[[1,2],[3,4]]" the lazy
     * group runs to the first ]] pair and captures "1,2],[3,4".
     */
    public final static String REX_DOUBLE_ARRAY = "\\[\\[(.*?)\\]\\]"; //判断是不是费率表取值
    /**
     * Captures the text between a pair of exclamation marks, so "!name!" yields name.
     */
    public final static String REX_ENGINE = "!(.*?)!"; //引擎标识
    /**
     * These are bare field names without brackets. FIELDNAME_COVERAGE and FIELDNAME_PREMIUM equal
     * the inner names of the COVERAGE and PREMIUM tokens.
     */
    public final static String FIELDNAME_COVERAGE = "Coverage";// 保额字段
    public final static String FIELDNAME_PREMIUM = "Premium";// 保费字段
    public final static String FIELDNAME_TEMPVAR = "TempVar";// 临时变量字段
    public final static String FIELDNAME_CATLOGUEPICTUREURL = "catloguePictureURL";// 目录图片字段
    public final static String FIELDNAME_OFFICIALPICTURE = "OfficialPicture";// 官方图片字段
    public final static String FIELDNAME_PISEX = "PISex";// 性别字段
    public final static String FIELDNAME_PIAGE = "PIAge";// 年龄字段
    public final static String FIELDNAME_SEXSET = "SexSet";// 可选性别集合字段
    public final static String FIELDNAME_AGESET = "AgeSet";// 可选年龄集合字段
    public final static String FIELDNAME_DEFAULTCOVERAGE = "DefaultCoverage";// 默认保额
    public final static String FIELDNAME_DEFAULTPREMIUM = "DefaultPremium";// 默认保费
    public final static String FIELDNAME_PKEYBOARDALLOWED = "PKeyboardAllowed";// 保费字段可输入
    public final static String FIELDNAME_CKEYBOARDALLOWED = "CKeyboardAllowed";// 保额字段可输入
    public final static String FIELDNAME_CMULTIPLEMIN = "CMultipleMin";// 保额字段可输入,输入值必须大于此值
    public final static String FIELDNAME_CMULTIPLEMAX = "CMultipleMax";// 保额字段可输入,输入值必须小于此值
    public final static String FIELDNAME_CMULTIPLESTEP = "CMultipleStep";// 保额字段可输入,输入值必须等于此值*n
    public final static String FIELDNAME_PMULTIPLEMIN = "PMultipleMin";// 保费字段可输入,输入值必须大于此值
    public final static String FIELDNAME_PMULTIPLEMAX = "PMultipleMax";// 保费字段可输入,输入值必须小于此值
    public final static String FIELDNAME_PMULTIPLESTEP = "PMultipleStep";// 保费字段可输入,输入值必须等于此值
    public final static String FIELDNAME_CLOWERLIMITEDAUTO = "CLowerLimitedAuto";// 保额字段自动选择算法--下限制
    /**
     * The stored key reads Upper, not Higher, so text lookups must use CUpperLimitedAuto. The same
     * holds for PUpperLimitedAuto below.
     */
    public final static String FIELDNAME_CHIGHERLIMITEDAUTO = "CUpperLimitedAuto";// 保额字段自动选择算法--上限制
    public final static String FIELDNAME_PLOWERLIMITEDAUTO = "PLowerLimitedAuto";// 保费字段自动选择算法--下限制
    public final static String FIELDNAME_PHIGHERLIMITEDAUTO = "PUpperLimitedAuto";// 保费字段自动选择算法--上限制
    public final static String FIELDNAME_RATEMETHOD = "RateMethod";// 费率算法
    public final static String FIELDNAME_RATETABLE = "RateTable";// 费率表1
    public final static String FIELDNAME_RATETABLE1 = "RateTable1";// 费率表2：2个费率算法是责任的时候使用，如缴费期期交和趸交区别开来
    public final static String FIELDNAME_GETRATEMETHOD = "GetRateMethod";// 费率取值方法1
    public final static String FIELDNAME_GETRATEMETHOD1 = "GetRateMethod1";// 费率取值方法2
    public final static String FIELDNAME_CPCALCULATEMODE = "CPCalculateMode";// 保额保费互相控制模式（1：保额控制保费，2：保费保证保额）
    public final static String FIELDNAME_CUNITVALUE = "CUnitValue";// 按档保额下的单位保额
    public final static String FIELDNAME_PUNITVALUE = "PUnitValue";// 按档保费下的单位保费
    public final static String FIELDNAME_CUNIT = "CUnit";// 保额控制保费的单位
    public final static String FIELDNAME_PUNIT = "PUnit";// 保费控制保额的单位
    public final static String FIELDNAME_PAYMENTPERIOD = "PaymentPeriod";// 保费交费期间
    public final static String FIELDNAME_COVERAGEPERIOD = "CoveragePeriod";// 保费保险期间
    public final static String FIELDNAME_COVERAGEDIF = "CoverageDIF";// 保额字段修改后影响的字段
    public final static String FIELDNAME_PREMIUMDIF = "PremiumDIF";// 保费字段修改后影响的字段
    public final static String FIELDNAME_COVERAGEHIDE = "CoverageHide";// 保额字段显示(0:不显示;1:显示;2:修改后显示责任)
    public final static String FIELDNAME_RATETABLEBASECOVERAGER = "RateTableBaseCoverage";// 保额相对于费率表年龄2的基数
    public final static String FIELDNAME_DECIMALDIGITS = "DecimalDigits";// 保额的小数位数
    public final static String FIELDNAME_FACTOROFTB1 = "FactorofTB1";// 利益
    public final static String FIELDNAME_VALUEOFRT1 = "ValueOfRT1";// 自用变量
    /**
     * Differs from FIELDNAME_VALUEOFRT1 only by the trailing underscore.
     */
    public final static String FIELDNAME_VALUEOFRT1_ = "ValueOfRT1_";// 自用变量
    public final static String FIELDNAME_RATETBLENABLED = "RateTblEnabled";// 费率表是否启用的标记
    public final static String FIELDNAME_OCCUPATIONSET = "OccupationSet";// 可选的职业类别
    public final static String FIELDNAME_PIOCCUPATIONCATEGORY = "PIOccupationCategory";// 被保人的职业类别
    public final static String FIELDNAME_NODEINSTRUCT = "NodeInstruct";// 可选保额提示信息
    public final static String FIELDNAME_PICTURECASE = "PictureCase";// 官方图片情形值
    public final static String FIELDNAME_ABS_ = "Abs_"; //绝对值前缀
    public final static String FIELDNAME_PREMIUMREPLACENAME = "PremiumReplaceName";
    public final static String FIELDNAME_POLICYTERMQRURL = "PolicyTermQRURL";
    public final static String FIELDNAME_DOUBLECTRLOPTION = "DoubleCtrlOption";
    public final static String FIELDNAME_INTCTRLOPTION = "IntCtrlOption";
    public final static String FIELDNAME_HIDELIST = "HideList";
    public final static String FIELDNAME_CLEARCOVERAGE = "ClearCoverage";
    public final static String FIELDNAME_COVERAGEUSEANOTHERFIELDNAME = "CoverageUseAnotherFieldName";

    //controles
    public static String[] NODE_TYPE_CONTROLLER={"EIntArrayController","EDoubletArrayController"};
    /**
     * Lists the names from NODE_TYPE_CONTROLLER plus EIntArrayHideController. isControllerAll
     * scans this array.
     */
    public static String[] NODE_TYPE_CONTROLLER_ALL={"EIntArrayController","EIntArrayHideController","EDoubletArrayController","EDoubletArrayController"};
    /**
     * A linear scan with equalsIgnoreCase, so "eintarraycontroller" counts as a controller while
     * "EIntArrayHideController" does not. The array's contents at call time decide the result.
     */
    public static boolean isController(String nodeType){
        for (int i=0;i<NODE_TYPE_CONTROLLER.length;i++){
            if(nodeType.equalsIgnoreCase(NODE_TYPE_CONTROLLER[i])){
                return true;
            }
        }
        return false;
    }
    /**
     * Performs the same scan over the wider list, so a hide controller returns true here but false
     * from isController.
     */
    public static boolean isControllerAll(String nodeType){
        for (int i=0;i<NODE_TYPE_CONTROLLER_ALL.length;i++){
            if(nodeType.equalsIgnoreCase(NODE_TYPE_CONTROLLER_ALL[i])){
                return true;
            }
        }
        return false;
    }

    //product benefit
    public static String NODE_TYPE_EUMBRELLABENEFIT = "eumbrellabenefit";
    /**
     * The type names are stored in lowercase, but the checks below ignore case anyway.
     */
    public static String NODE_TYPE_EAREABENEFIT = "eareabenefit";

    /**
     * True only for eareabenefit in any letter case, so "EAreaBenefit" also returns true.
     */
    public static boolean isAreabenefit(String nodeType){
        if (nodeType.equalsIgnoreCase(NODE_TYPE_EAREABENEFIT))
            return true;
        return false;
    }
    /**
     * True only for eumbrellabenefit in any letter case.
     */
    public static boolean isUmbrellaBenefit(String nodeType){
        if (nodeType.equalsIgnoreCase(NODE_TYPE_EUMBRELLABENEFIT))
            return true;
        return false;
    }

    /**
     * Matches the same single type as isUmbrellaBenefit, so the two methods return identical
     * results for every input.
     */
    public static boolean isEBenefitAttachment(String nodeType){
        if (nodeType.equalsIgnoreCase(NODE_TYPE_EUMBRELLABENEFIT))
            return true;
        return false;
    }

}
