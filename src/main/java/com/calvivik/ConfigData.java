package com.calvivik;

import android.os.Environment;

import java.io.File;

/**
 * 配置数据类.
 * 
 */
public class ConfigData {

	/**
	 * Each token pattern is a reluctant (.*?) match, so "[[a]] and [[b]]" yields two groups, "a"
	 * and "b", rather than one group spanning both. Group 1 holds the text between the delimiters.
	 */
	public static final String DOUBLE_BRACKET_TOKEN_PATTERN = "\\[\\[(.*?)\\]\\]";
	/**
	 * The "<" and ">" are escaped, though in Java regex they need no escape; the pattern still
	 * matches "[<name>]" and captures "name".
	 */
	public static final String BRACKET_ANGLE_TOKEN_PATTERN = "\\[\\<(.*?)\\>\\]";

    /**
     * These tags include the angle brackets, so they match the full "<Coverage>"-style token text
     * rather than the bare names held in COVERAGE_KEY, PI_AGE_KEY and PREMIUM_KEY.
     */
    public static final String COVERAGE_TAG = "<Coverage>";
    public static final String PI_AGE_TAG = "<PIAge>";
    public static final String PREMIUM_TAG = "<Premium>";
    /**
     * 用户登录信息 Key.
     */
    public static final String USER_KEY_INFO_KEY = "USER_KEY_INFO";

    /**
     * 用户ID Key.
     */
    public static final String USER_ID_KEY = "USER_ID";

    /**
     * 用户名称 Key.
     */
    public static final String USER_NAME_KEY = "USER_NAME";

    /**
     * 密码 Key.
     */
    public static final String PASSWORD_KEY = "PASSWORD";

    /**
     * 公钥.
     */
    public static final String PUBLIC_KEY_KEY = "PUBLIC_KEY";

    /**
     * 密钥.
     */
    public static final String PRIVATE_KEY_KEY = "PRIVATE_KEY";

    /**
     * 获取条款中使用使用条款费率表语句占位符key.
     * 
     */
    public static final String GET_RATE_METHOD_KEY = "GetRateMethod";

    /**
     * 缴费期间Key.
     * 
     */
    public static final String PAYMENT_PERIOD_KEY = "PaymentPeriod";

    /**
     * 责任期间Key.
     * 
     */
    public static final String COVERAGE_PERIOD_KEY = "CoveragePeriod";

    /**
     * 年龄设置Key.
     * 
     */
    public static final String AGE_SET_KEY = "AgeSet";

    /**
     * 职业代码Key.
     * 
     */
    public static final String OCCUPATION_SET_KEY = "OccupationSet";

    /**
     * 费率对象Key.
     */
    public static final String RATE_TABLE_KEY = "RateTable";

    /**
     * 资料页中被保险人年龄Key.
     */
    public static final String PI_AGE_KEY = "PIAge";

    /**
     * 资料页中被保险人性别Key.
     */
    public static final String PI_SEX_KEY = "PISex";

    /**
     * 资料页中被保险人职业类别Key.
     */
    public static final String PI_OCCUPATION_CATEGORY_KEY = "PIOccupationCategory";

    /**
     * 资料页中园形分析图利润百分比Key.
     */
    public static final String AREA_CHART_PROFIT_KEY = "AreaChartProfit";

    /**
     * 保险金额计算方式.
     */
    public static final String CP_CALCULATE_MODE_KEY = "CPCalculateMode";

    /**
     * 保费保额初始值Key.
     * 
     */
    public static final String P_UNIT_VALUE_KEY = "PUnitValue";

    /**
     * 保费保额单位Key.
     * 
     */
    public static final String P_UNIT_KEY = "PUnit";

    /**
     * 保费倍数Key.
     * 
     */
    public static final String P_MULTIPLE_MIN_KEY = "PMultipleMin";

    /**
     * 保费倍数Key.
     * 
     */
    public static final String P_MULTIPLE_MAX_KEY = "PMultipleMax";

    /**
     * 是否打印调试信息.
     */
    public static final boolean DEBUG_ENABLED = true;

    /**
     * 保单条款QR Code URL Key
     */
    public static final String POLICY_TERM_QR_URL_KEY = "PolicyTermQRURL";

    /**
     * 费率表中验证费率的个数Key.
     */
    public static final String RATE_TBL_ENABLED_KEY = "RateTblEnabled";

    /**
     * 根节点的说明.
     */
    public static final String NODE_INSTRUCT_KEY = "NodeInstruct";

    /**
     * 保额时特殊的显示名称Key.
     */
    public static final String COVERAGE_DIF_KEY = "CoverageDIF";

    /**
     * 保费时特殊的显示名称Key.
     */
    public static final String PREMIUM_DIF_KEY = "PremiumDIF";

    /**
     * 图片组件上传图片Case Key.
     */
    public static final String PICTURE_CASE_KEY = "PictureCase";

    /**
     * 费率表中保费倍数Key.
     */
    public static final String P_MULTIPLE_STEP_KEY = "PMultipleStep";

    /**
     * 滚轮控件中默认的保费对应的index Key.
     */
    public static final String DEFAULT_PREMIUM_KEY = "DefaultPremium";

    /**
     * 文本控件中保费初始值Key.
     */
    public static final String PREMIUM_KEY = "Premium";

    /**
     * 保额保费初始值Key.
     * 
     */
    public static final String C_UNIT_VALUE_KEY = "CUnitValue";

    /**
     * 保费保额单位Key.
     * 
     */
    public static final String C_UNIT_KEY = "CUnit";

    /**
     * 保额倍数Key.
     * 
     */
    public static final String C_MULTIPLE_MIN_KEY = "CMultipleMin";

    /**
     * 保额倍数Key.
     * 
     */
    public static final String C_MULTIPLE_MAX_KEY = "CMultipleMax";

    /**
     * 费率表中保额倍数Key.
     */
    public static final String C_MULTIPLE_STEP_KEY = "CMultipleStep";

    /**
     * 滚轮控件中默认的保额对应的index Key.
     */
    public static final String DEFAULT_COVERAGE_KEY = "DefaultCoverage";

    /**
     * 保费文本控件中保额初始值Key.
     */
    public static final String COVERAGE_KEY = "Coverage";

    /**
     * 保额Key对应的name.
     */
    public static final String COVERAGE_USE_ANOTHER_FIELD_NAME_KEY = "CoverageUseAnotherFieldName";

    /**
     * 影响文本编辑框默认值显示时小数位数Key.
     */
    public static final String DECIMAL_DIGITS_KEY = "DecimalDigits";

    /**
     * 保额文本编辑框弹出的键盘样式Key.
     * 
     */
    public static final String C_KEYBOARD_ALLOWED_KEY = "CKeyboardAllowed";

    /**
     * 保费文本编辑框弹出的键盘样式Key.
     */
    public static final String P_KEYBOARD_ALLOWED_KEY = "PKeyboardAllowed";

    /**
     * 在公式中使用受保人属性的绝对值函数的前缀.
     */
    public static final String ABS_PREFIX = "Abs_";

    /**
     * 整数滚轮控制器中的参数Key.
     */
    public static final String INT_CTRL_OPTION_KEY = "IntCtrlOption";

    /**
     * 浮点数滚轮控制器中的参数Key.
     */
    public static final String DOUBLE_CTRL_OPTION_KEY = "DoubleCtrlOption";

    /**
     * 性别选择参数Key.
     */
    public static final String SEX_SET_KEY = "SexSet";

    /**
     * 职业类别参数Key.
     */
    public static final String CAREER_KEY = "Careear";

    /**
     * 临时变量列表Key.
     */
    public static final String TEMP_VAR_KEY = "TempVar";

    /**
     * 费率表中基础责任Key.
     */
    public static final String RATE_TABLE_BASE_COVERAGE_KEY = "RateTableBaseCoverage";

    /**
     * Key used to retrieve the lower limit of an automatically generated
     * Control Data's Premiums.
     */
    public static final String P_LOWER_LIMITED_AUTO_KEY = "PLowerLimitedAuto";

    /**
     * Key used to retrieve the upper limit of an automatically generated
     * Control Data's Premiums.
     */
    public static final String P_UPPER_LIMITED_AUTO_KEY = "PUpperLimitedAuto";

    /**
     * Key used to retrieve the lower limit of an automatically generated
     * Control Data's Coverages.
     */
    public static final String C_LOWER_LIMITED_AUTO_KEY = "CLowerLimitedAuto";

    /**
     * Key used to retrieve the upper limit of an automatically generated
     * Control Data's Coverages.
     */
    public static final String C_UPPER_LIMITED_AUTO_KEY = "CUpperLimitedAuto";

    /**
     * 费率表数据库访问URL Key.
     */
    public static final String RATE_TABLE_DB_URL_KEY = "RateTableDBUrl";

    /**
     * 数据保存的目录名称.
     */
    public static final String DATA_DIR_NAME = "EBT_data";

    /**
     * 当前版本号.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * 计算引擎jar包名称.
     */
    public static final String ENGINE_JAR_NAME = "engine_dex.jar";

    /**
     * PMS计算引擎jar包名称.
     */
    public static final String PMS_ENGINE_JAR_NAME = "PMSEngine_dex.jar";

    /**
     * 数据下载保存的文件名称.
     */
    public static final String DATA_FILE_NAME = "EBT.data";

    /**
     * Event DB的文件名称.
     */
    public static final String EVENT_DB_NAME = "event.db";

    /**
     * 费率表结果URL参数Key.
     */
    public static final String RATE_KEY = "rate";

    /**
     * XML节点.
     */
    public static final String ANGLE_TAG_PATTERN = "<(.*?)>";

    /**
     * 感叹号条件判断.
     */
    public static final String BANG_TOKEN_PATTERN = "!(.*?)!";

    /**
     * 估值函数独有对象.
     */
    public static final String DOLLAR_TOKEN_PATTERN = "\\$(.*?)\\$";

    /**
     * 列表滚轮条件筛选.
     */
    public static final String BRACKET_TOKEN_PATTERN = "\\[(.*?)\\]";

    /**
     * SD卡根路径.
     */
    public static final String SD_ROOT_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /**
     * 程序存放目录.
     */
    public static final String APP_DIR = SD_ROOT_PATH + File.separator
            + "ebtm";

    /**
     * 数据库文件保存到路径.
     */
    public static final String DB_PATH = APP_DIR + File.separator + "ebt.db";

    /**
     * 案例截图文件夹名称.
     */
    public static final String WIKIBRAND_DIR = APP_DIR + File.separator
            + "wikibrand";

    /**
     * 分享截图文件夹名称.
     */
    public static final String SHARE_DIR = APP_DIR + File.separator + "share";

    /**
     * 缓存文件夹名称.
     */
    public static final String CACHE_DIR = APP_DIR + File.separator + "cache";

    /**
     * 计算引擎file所在路径.
     */
    public static final String ENGINE_JAR_FILE_PATH = APP_DIR + File.separator
            + ENGINE_JAR_NAME;

    /**
     * PMS计算引擎file所在路径.
     */
    public static final String PMS_ENGINE_JAR_FILE_PATH = APP_DIR
            + File.separator + PMS_ENGINE_JAR_NAME;

    /**
     * 计算引擎文件.
     */
    public static final File ENGINE_JAR_FILE = new File(ENGINE_JAR_FILE_PATH);

    /**
     * 专业卡资料保存到路径.
     */
    public static final String CARD_RES_DIR = APP_DIR + File.separator + "res"
            + File.separator + "card";

    /**
     * 助手卡资源文件路径.
     */
    public static final String HELPER_RES_DIR = APP_DIR + File.separator
            + "res" + File.separator + "helper";

    /**
     * 客户证件所在路径.
     */
    public static final String CUSTOMER_ATTACHMENT_DIR = APP_DIR
            + File.separator + "customer_attachment";

    /**
     * 日志存放路径.
     */
    public static final String LOG_DIR = APP_DIR + File.separator + "logs";

    /**
     * 日志Db存放路径.
     */
    public static final String EVENT_DB_PATH = LOG_DIR + File.separator
            + "event.db";

    public static final String LOGS_DIR = LOG_DIR;

    public static final String ROOT_DIR = APP_DIR;

    /**
     * 头像存放路径.
     */
    public static final String PORTRAIT_DIR = APP_DIR + File.separator + "portrait";

    /**
     * 安装包下载路径.
     */
    public static final String UPDATE_DIR = APP_DIR + File.separator + "update";

    /**
     * 星期名称，下标同 Time.weekDay（0 为周日）.
     */
    public static final String[] WEEK_DAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 数值滚轮控制器标签.
     */
    public static String[] ARRAY_CONTROLLERS = { "EIntArrayController",
            "EDoubletArrayController" };

    /**
     * 包含隐藏功能的数值滚轮控制器标签.
     */
    public static String[] ARRAY_CONTROLLERS_WITH_HIDE = {
            "EIntArrayController", "EIntArrayHideController", "EDoubletArrayController",
            "EDoubletArrayController", };

    /**
     * Entries here are lowercase. isArrayController and isArrayHideController compare with
     * equalsIgnoreCase, but isArrayHideController reads ARRAY_CONTROLLERS_WITH_HIDE and not this
     * array.
     */
    public static String[] HIDE_CONTROLLERS = {"eintarrayhidecontroller"};

    /**
     * These names and the arrays around them are public static and not final, so any caller can
     * reassign them at run time. Every is*Benefit check then follows the new value.
     */
    public static String UMBRELLA_BENEFIT_NAME = "eumbrellabenefit";
    /**
     * isAreaBenefit compares against this value ignoring case, so "EAreaBenefit" also matches.
     */
    public static String AREA_BENEFIT_NAME = "eareabenefit";

    /**
     * Public Key File name
     */
    public static String PUBLIC_KEY_NAME = "ebt_public_key";

    /**
     * 消息推送地址.
     */
    public static String PUSH_HOST = "push.example";

    /**
     * Check the TAG to see if it belongs to Array Controller .
     * 
     * @param tagName
     *            the XML tag.
     * @return true if the TAG belongs to Array Controller.
     */
    public static boolean isArrayController(String tagName) {
        // This is a linear scan that stops at the first case-insensitive match. A null tagName
        // throws NullPointerException on the first comparison. If the array is empty, the result
        // is false.
        boolean result = false;

        // The array is read on each call, so a replaced ARRAY_CONTROLLERS takes effect on the next
        // call.
        for (int i = 0; i < ARRAY_CONTROLLERS.length; ++i) {
            if (tagName.equalsIgnoreCase(ARRAY_CONTROLLERS[i])) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Check the TAG to see if it belongs to Array Controller.
     *
     * @param tagName
     *            the XML tag.
     * @return true if the TAG belongs to Array Controller.
     */
    public static boolean isArrayHideController(String tagName) {
        // This list repeats "EDoubletArrayController". The duplicate does not change the result,
        // because the loop breaks on the first match.
        boolean result = false;

        for (int i = 0; i < ARRAY_CONTROLLERS_WITH_HIDE.length; ++i) {
            if (tagName.equalsIgnoreCase(ARRAY_CONTROLLERS_WITH_HIDE[i])) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * A null tagName throws NullPointerException, because the call is made on the argument and not
     * on the constant.
     */
    public static boolean isAreaBenefit(String tagName) {
        return tagName.equalsIgnoreCase(AREA_BENEFIT_NAME);
    }


    /**
     * Check the TAG to see if it is the umbrella benefit.
     * umbrella_benefit
     * @param tagName
     *            the XML tag.
     * @return true if the TAG equals UMBRELLA_BENEFIT_NAME, ignoring case.
     */
    public static boolean isUmbrellaBenefit(String tagName) {
        // This has the same check as isUmbrellaBenefitMatch. A null argument throws
        // NullPointerException.
        return tagName.equalsIgnoreCase(UMBRELLA_BENEFIT_NAME);
    }


    /**
     * Check whether the name equals UMBRELLA_BENEFIT_NAME, ignoring case.
     * umbrella_benefit
     * @param name
     *            the control name
     * @return true if the name equals UMBRELLA_BENEFIT_NAME.
     */
    public static boolean isUmbrellaBenefitMatch(String name) {
        // A null name throws NullPointerException.
        return name.equalsIgnoreCase(UMBRELLA_BENEFIT_NAME);
    }
}
