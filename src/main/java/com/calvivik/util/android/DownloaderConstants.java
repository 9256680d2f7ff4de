/*
 * Holds the shared constants of the downloading and uploading code: integer result and
 * download-type codes, handler message numbers, string keys for progress and resource entries,
 * user-facing prompt texts, and the SOAP endpoint, namespace, method and action strings for each
 * remote service. The class declares no methods and keeps no mutable state; every member is a
 * public static final field that other classes read directly. All fields are compile-time
 * constants, including the ones built by concatenating other constants, so Java inlines their
 * values into the classes that read them, and changing a value means recompiling those callers
 * too.
 */
package com.calvivik.util.android;

public class DownloaderConstants {
	public static final int RESULT_ERROR = -100;
	/**
	 * RESULT_FAILED and RESULT_FAILED_OTHER both hold -2, so a receiver comparing codes cannot
	 * tell them apart, and a switch cannot list both as separate case labels.
	 */
	public static final int RESULT_FAILED = -2;
	public static final int RESULT_FAILED_OTHER = -2;
	/**
	 * Each numbered download type holds the number in its name. The value 24 has no name in this
	 * list, and 25 belongs to DOWNLOAD_TYPE_MULTI_FILE_RAW further down.
	 */
	public static final int DOWNLOAD_TYPE_21 = 21;
	public static final int DOWNLOAD_TYPE_22 = 22;
	public static final int DOWNLOAD_TYPE_23 = 23;
	public static final int DOWNLOAD_TYPE_26 = 26;
	public static final int DOWNLOAD_TYPE_27 = 27;
	public static final int DOWNLOAD_TYPE_28 = 28;
	public static final int DOWNLOAD_TYPE_29 = 29;
	/**
	 * DOWNLOAD_TYPE_DEFAULT has the same value, 1, as DOWNLOAD_TYPE_SINGLE_FILE, so any check
	 * against one of them also matches the other.
	 */
	public static final int DOWNLOAD_TYPE_DEFAULT = 1;
	public static final int DOWNLOAD_TYPE_30 = 30;
	public static final int DOWNLOAD_TYPE_31 = 31;
	public static final int DOWNLOAD_TYPE_32 = 32;
	public static final int DOWNLOAD_TYPE_33 = 33;

	/**
	 * 下载文件的类型中
	 * */
	public static final int DOWNLOAD_TYPE_SINGLE_FILE = 1; // 单个文件,非zip
	public static final int DOWNLOAD_TYPE_MULTI_FILE_UNZIP = 2; // 多个文件,需要解压
	public static final int DOWNLOAD_TYPE_VERSION_DATA = 3; // 版本数据下载

	public static final int DOWNLOAD_TYPE_MULTI_FILE_RAW = 25; // 多文件下载，不解压加密，不设置md5,供责任伞下载使用
	/**
	 * Progress keys are matched as exact strings, so the code that writes a value and the code
	 * that reads it must both use the same constant.
	 */
	public static final String KEY_DOWNLOAD_LENGTH = "downloadLenth"; // 一次下载量
	public static final String KEY_FILE_NUM = "fileNum"; // 总文件数量
	public static final String KEY_DOWN_FILE_NUM = "downFileNum"; // 已下载文件数量
	public static final String KEY_FILE_TOTAL_SIZE = "fileTotalSize"; // 下载文件大小
	public static final String KEY_ERROR = "error";
	public static final String KEY_ERROR_NUM = "error_num";
	// 自定义消息key
	public static final String KEY_FINISH = "finish"; // 下载完成
	public static final String KEY_UPLOAD_FILE_LENGTH = "uploadFileLenth"; // 已上传文件大小
	public static final String KEY_UPLOAD_FILE_TOTAL_SIZE = "uploadFileTotalSize"; // 需上传文件大小
	public static final String KEY_ERROR_INFO = "ErrorInfo"; // 错误提示

	// 非Wifi网络提示
	public static final String MSG_WIFI_ONLY = "当前网络设置仅允许使用wifi下载数据，如需更改，请到设置-数据安全与同步修改";

	// 通用错误提示
	public static final String MSG_SERVICE_UNAVAILABLE = "无法请求服务，请检查网络后重试！";
	public static final String MSG_NETWORK_CONNECT_FAILED = "网络连接失败，请检查网络连接。";
	public static final String MSG_NETWORK_UNSTABLE = "您的网络不稳定，建议离线操作。";
	public static final String MSG_NETWORK_TIMEOUT = "网络连接超时，请重试！";

	// 其他提示
	public static final String MSG_NO_RESOURCE_TO_DOWNLOAD = "没有需要下载的资源";
	/**
	 * None of the prompt texts in this group contains a format placeholder, so details such as
	 * counts or file names cannot be filled into them and must be shown separately.
	 */
	public static final String MSG_ALREADY_DOWNLOADING = "已经在下载中";
	public static final String MSG_DOWNLOAD_FAILED = "下载失败";
	public static final String MSG_NO_UPDATE_NEEDED = "不需要更新";
	public static final String MSG_NETWORK_NOT_CONNECTED = "网络当前没有连接";
	public static final String MSG_DOWNLOAD_COMPLETE = "下载完成";
	public static final String MSG_UPDATE_FAILED = "更新失败";
	public static final String MSG_CHECK_UPDATE_FAILED = "检查更新失败";
	public static final String MSG_ALREADY_LATEST = "已经是最新的数据，不需要更新!";
	public static final String MSG_VERIFY_CODE_DOWNLOAD_FAILED = "下载用户验证码失败";
	public static final String MSG_DISK_SPACE_INSUFFICIENT = "硬盘空间不足";
	public static final String MSG_SEND_FAILED = "发送失败";
	public static final String MSG_SEND_LIMIT_REACHED = "达到发送上限次数";
	public static final String MSG_UPLOADING_FILE = "正在上传文件";
	public static final String MSG_UPLOADING_DATA = "正在上传数据";
	public static final String MSG_UPLOAD_FILE_FAILED = "上传文件失败";
	public static final String MSG_UPLOAD_DATA_FAILED = "上传数据失败";
	public static final String MSG_UPLOAD_FILE_NOT_FOUND = "上传文件不存在";
	/**
	 * Keys from here on name resource entries. Their spelling and case follow no single scheme
	 * (camelCase, leading capitals, all capitals), so they must be used exactly as written.
	 */
	public static final String KEY_RESOURCE_VERSION = "resourceVersion"; // 资源包版本
	public static final String KEY_POLICY_TERM_URL = "policyTermURL"; // Term 页面url
	/**
	 * Handler message numbers each equal the number in their name. 2 and 7 are not defined, and 10
	 * and 16 are declared out of order, so check the whole list before picking a new number.
	 */
	public static final int HANDLER_WHAT_0 = 0;
	public static final int HANDLER_WHAT_1 = 1;
	public static final int HANDLER_WHAT_3 = 3;
	public static final int HANDLER_WHAT_4 = 4;
	public static final int HANDLER_WHAT_5 = 5;
	public static final int HANDLER_WHAT_6 = 6;
	public static final int HANDLER_WHAT_8 = 8;
	public static final int HANDLER_WHAT_9 = 9;
	public static final int HANDLER_WHAT_11 = 11;
	public static final int HANDLER_WHAT_12 = 12;
	public static final int HANDLER_WHAT_13 = 13;
	public static final int HANDLER_WHAT_14 = 14;
	public static final int HANDLER_WHAT_15 = 15;
	public static final int HANDLER_WHAT_10 = 10;
	public static final int HANDLER_WHAT_17 = 17;
	public static final int HANDLER_WHAT_18 = 18;
	public static final int HANDLER_WHAT_19 = 19;
	public static final int HANDLER_WHAT_16 = 16;
	public static final int HANDLER_WHAT_20 = 20;
	public static final String KEY_PRODUCT_VERSION = "productVersion"; // 产品版本号
	public static final String KEY_E_RULE_URL = "ERuleURL"; // ERule url
	public static final String KEY_CHAPTER_URL = "chapterURL"; // 章节url
	public static final String KEY_CATALOGUE_PICTURE_URL = "catloguePictureURL"; // 目录图url
	public static final String KEY_POLICY_JSON = "policyJOSN"; // policy的json数据url 产品文件
	public static final String KEY_JAR = "JAR"; // Jar 配置文件

	/**
	 * KEY_E_AREA_BENEFIT is all lower case, while KEY_E_UMBRELLA_BENEFIT and KEY_AREA_BENEFIT
	 * begin with capitals, so the field name does not tell you how its value is spelled.
	 */
	public static final String KEY_LOGO = "logo";
	public static final String KEY_WIKI_LOGO = "wikilogo";
	public static final String KEY_E_AREA_BENEFIT = "eareabenefit";
	public static final String KEY_E_UMBRELLA_BENEFIT = "EUmbrellaBenefit";
	public static final String KEY_AREA_BENEFIT = "AreaBenefit";
	public static final String KEY_THUMBNAIL = "thumbnail";
	public static final String KEY_CARD_THUMBNAIL = "card_thumbnail";
	public static final String KEY_RATE_TABLE_DB_URL = "RateTableDBUrl";

	public static final String KEY_COMPANY_PIC = "companyPic"; // 企业图片
	public static final String KEY_COMPANY_VIDEO = "companyVid"; // 企业视频
	public static final String KEY_COMPANY_PROPOSAL = "companyProposal"; // 企业建议书
	public static final String KEY_INTERPRETATION = "interpretation"; // 智能建议书

	public static final String KEY_CORP_FOLDER_THUMBNAIL = "corp_folder_thumbnail"; // 企业和商户marketing文件夹的缩略图

	public static final String KEY_OTHER = "other"; // 公用资源表

	// 责任伞的附件更新服务
	public static final String KEY_BENEFIT_ATTACHMENT = "EBenefitAttachment";
	// 责任伞的附件数据更新服务
	public static final String KEY_BENEFIT_ATTACHMENT_DB = "proposal_benefit_attachment_zip_db";

	// 上传
	public static final String UPLOAD_VALIDATE_FALSE_JSON = "{\"validate\":false}";
	/**
	 * UploadWebService输入域名（生产）
	 * */
	public static final String UPLOAD_SERVICE_URL = "http://datv2.portal.example:9089/UpLoadWebService.asmx";
	/**
	 * UploadWebService mex 地址（生产）
	 * */
	public static final String UPLOAD_SERVICE_WSDL = "http://datv2.portal.example:9089/UpLoadWebService.asmx?wsdl";
	/**
	 * Res入口（生产）
	 * */
	public static final String RES_NAMESPACE = "http://res.service.example/";
	/**
	 * UploadWebService mex地址（测试）
	 */
	public static final String UPLOAD_SERVICE_WSDL_TEST = "http://192.168.88.168:8086/UpLoadWebService.asmx?wsdl";
	/**
	 * 下载文件的URL (生产)
	 * */
	public static final String DOWNLOAD_JSON_SOAP_ACTION = DownloaderConstants.RES_NAMESPACE + "DownloadJsonByIdWithLogInfo";

	/**
	 * Res入口（生产）
	 * */
	public static final String DOWNLOAD_JSON_NAMESPACE = "http://res.service.example/";

	/**
	 * 调用服务（客戶端请求WEB服务）
	 * */
	public static final String DOWNLOAD_JSON_METHOD = "DownloadJsonByIdWithLogInfo";

	/**
	 * UploadWebService
	 * */
	public static final String UPLOAD_SERVICE_URL_V2 = "http://resv2.portal.example:9089/UpLoadWebService.asmx";
	/**
	 * The V2 upload URL and WSDL pair differ from UPLOAD_SERVICE_URL and UPLOAD_SERVICE_WSDL only
	 * in the host. Each WSDL string is the matching service URL with the WSDL query appended.
	 */
	public static final String UPLOAD_SERVICE_WSDL_V2 = "http://resv2.portal.example:9089/UpLoadWebService.asmx?wsdl";

	/**
	 * 下载zip接口,返回整个文件的信息
	 * */
	public static final String DOWNLOAD_FILE_SOAP_ACTION = "http://res.service.example/DownloadFileByURLWithLogInfo";

	/**
	 * The namespace constants of the res services hold the same text as separate literals. Except
	 * for DOWNLOAD_JSON_SOAP_ACTION, their SOAP actions are written out in full rather than built
	 * from a namespace, so editing a namespace leaves those actions unchanged.
	 */
	public static final String DOWNLOAD_FILE_NAMESPACE = "http://res.service.example/";

	/**
	 * Each action in this group is its namespace followed directly by the method name. For
	 * example, DOWNLOAD_FILE_SOAP_ACTION is the namespace text with DOWNLOAD_FILE_METHOD appended
	 * after its trailing slash.
	 */
	public static final String DOWNLOAD_FILE_METHOD = "DownloadFileByURLWithLogInfo";
	/**
	 * VERSION_DATA_WSDL, VERSION_DATA_WSDL_CURRENT and APK_VERSION_WSDL hold identical text but
	 * are independent literals, so changing one does not change the others.
	 */
	public static final String VERSION_DATA_WSDL = "http://datv2.portal.example:9089/GetVersionData.asmx?wsdl";

	public static final String FILE_SIZE_SOAP_ACTION = "http://res.service.example/GetFileSizeByURL";

	public static final String FILE_SIZE_NAMESPACE = "http://res.service.example/";
	public static final String FILE_SIZE_METHOD = "GetFileSizeByURL ";

	public static final String BRAND_INFO_SOAP_ACTION = "http://res.service.example/BrandBaseInfoQueryWithLogInfo";

	public static final String BRAND_INFO_NAMESPACE = "http://res.service.example/";
	public static final String BRAND_INFO_METHOD = "BrandBaseInfoQueryWithLogInfo";

	/**
	 * 生产版本资源包更新单个文件服务
	 * */
	public static final String LATEST_VERSION_SOAP_ACTION = "http://res.service.example/GetLatestVersionInfoWithLogInfo";

	/**
	 * No namespace constant belongs to LATEST_VERSION_METHOD. Its action above starts with the
	 * same namespace text as the other res services.
	 */
	public static final String LATEST_VERSION_METHOD = "GetLatestVersionInfoWithLogInfo";

	// ----------------测试 参数----------------

	public static final String VERSION_DATA_WSDL_TEST = "http://192.168.88.168:8088/GetVersionData.asmx?wsdl";

	/**
	 * The _CURRENT version-data WSDL holds the production value, not the _TEST one.
	 */
	public static final String VERSION_DATA_WSDL_CURRENT = "http://datv2.portal.example:9089/GetVersionData.asmx?wsdl";

	/**
	 * RES网址(生产) ,数据更新时，获取版本信息
	 * */
	public static final String RES_VERSION_NAMESPACE = "http://res.service.example/";

	/**
	 * 数据更新时，获取版本信息
	 * */
	public static final String QUERY_SOAP_ACTION = "http://res.service.example/QueryWithLogInfo";

	public static final String QUERY_NAMESPACE = "http://res.service.example/";

	public static final String QUERY_METHOD = "QueryWithLogInfo";

	/**
	 * The _TEST entries point at a host on a private network, and their production counterparts at
	 * public names. Each environment has its own field, so switching environments means choosing
	 * the other constant wherever it is used.
	 */
	public static final String NET_SERVER_WSDL_TEST = "http://192.168.88.168:91/NetServer.asmx?wsdl";

	public static final String NET_SERVER_WSDL = "http://ws.service.example:8087/NetServer.asmx?wsdl";

	/**
	 * 激活设备URL
	 * */
	public static final String DEVICE_SERVICE_SOAP_ACTION = "http://registry.example/RequestDeviceServiceWithLogInfo";
	public static final String DEVICE_SERVICE_NAMESPACE = "http://registry.example/";
	/**
	 * PMS_METHOD further down has the same text as this method but is paired with a different
	 * namespace, so PMS_SOAP_ACTION differs from DEVICE_SERVICE_SOAP_ACTION.
	 */
	public static final String DEVICE_SERVICE_METHOD = "RequestDeviceServiceWithLogInfo";

	public static final String CAS_SERVER_WSDL = "http://ws.portal.example:8085/CASServer.asmx?wsdl";

	public static final String CAS_SERVER_WSDL_TEST = "http://192.168.88.168:89/CASServer.asmx?wsdl";

	/**
	 * 激活设备轮询URL生产
	 * */
	public static final String DEVICE_POLL_SOAP_ACTION = "http://registry.example/RequestDeviceServiceWithLogInfo";

	public static final String DEVICE_POLL_NAMESPACE = "http://registry.example/";
	public static final String DEVICE_POLL_METHOD = "RequestDeviceServiceWithLogInfo ";

	/**
	 * 获取版本更新迷你说明
	 * */
	public static final String MESSAGE_SERVICE_URL = "http://cam.portal.example/WebService/CAMServices.asmx/GetMessage";
	/**
	 * MESSAGE_SERVICE_URL reaches the GetMessage operation through its URL path. The WSDL, action,
	 * namespace and method below describe the same operation for a SOAP call.
	 */
	public static final String MESSAGE_SERVICE_WSDL = "http://cam.portal.example/WebService/CAMServices.asmx?wsdl";

	public static final String MESSAGE_SOAP_ACTION = "http://www.service.example/GetMessage";
	public static final String MESSAGE_NAMESPACE = "http://www.service.example/";
	public static final String MESSAGE_METHOD = "GetMessage";

	// 上传名片
	public static final String BUSINESS_CARD_UPLOAD_URL = "http://cas.portal.example/Ashx/SetBCardFromDevice.ashx";

	public static final String BUSINESS_CARD_UPLOAD_URL_TEST = "http://192.168.88.201:87/Ashx/SetBCardFromDevice.ashx";

	/**
	 * 朋友码接口
	 * */
	public static final String UAC_SERVICE_WSDL = "http://uacserver.service.example:8086/UACService.asmx?wsdl";

	/**
	 * The user-key action is USER_KEY_NAMESPACE plus USER_KEY_METHOD, written out as one literal
	 * rather than concatenated.
	 */
	public static final String USER_KEY_SOAP_ACTION = "http://www.uac.example/GetUserKey";
	public static final String USER_KEY_NAMESPACE = "http://www.uac.example/";
	public static final String USER_KEY_METHOD = "GetUserKey";

	/**
	 * /log-日志
	 * */
	public static final String LOG_SERVICE_WSDL = "http://log.portal.example/WebService/LogWebServices.asmx?wsdl";

	/**
	 * LOG_NAMESPACE ends with a slash, so appending a method name gives a complete action. The
	 * three log actions below are all built this way.
	 */
	public static final String LOG_NAMESPACE = "http://www.portal.example/";

	/**
	 * 页面log
	 * */
	public static final String ADD_PAD_CONFIG_LOG_METHOD = "AddPadConfigLog";
	/**
	 * For example, ADD_PAD_CONFIG_LOG_SOAP_ACTION is LOG_NAMESPACE immediately followed by
	 * "AddPadConfigLog". Renaming a method constant therefore also renames its action.
	 */
	public static final String ADD_PAD_CONFIG_LOG_SOAP_ACTION = DownloaderConstants.LOG_NAMESPACE + DownloaderConstants.ADD_PAD_CONFIG_LOG_METHOD;

	public static final String ADD_PAD_LOGS_METHOD = "AddPadLogs";
	public static final String ADD_PAD_LOGS_SOAP_ACTION = DownloaderConstants.LOG_NAMESPACE + DownloaderConstants.ADD_PAD_LOGS_METHOD;

	public static final String UPDATE_PAD_CONFIG_LOG_METHOD = "UpdatePadConfigLog";
	public static final String UPDATE_PAD_CONFIG_LOG_SOAP_ACTION = DownloaderConstants.LOG_NAMESPACE + DownloaderConstants.UPDATE_PAD_CONFIG_LOG_METHOD;

	/**
	 * 验证信息
	 * */
	public static final String KEY_COMPANY_INFO = "CompanyInfo";
	public static final String KEY_CORP_MSG = "CorpMsg";
	/**
	 * The value of KEY_PLATFORM_MSG does not match the field's name, so search for the value text
	 * when tracing where this key appears in data.
	 */
	public static final String KEY_PLATFORM_MSG = "EbtMsg";
	public static final String KEY_MESSAGE = "Message";

	public static final String SERVICE_KEY = "YOUR_SERVICE_KEY";

	/**
	 * 前后台交互的分割标准
	 * */
	public static final String RESPONSE_SEPARATOR = "10(**SvcRes**)01";

	public static final String FORMAT_JSON = "json";

	/**
	 * PMSServer
	 * */
	public static final String PMS_SERVER_WSDL = "http://datv2.portal.example:9089/PMSServer.asmx?wsdl";
	public static final String PMS_NAMESPACE = "http://pms.service.example/";
	public static final String PMS_METHOD = "RequestDeviceServiceWithLogInfo";
	/**
	 * Like the log actions, PMS_SOAP_ACTION is concatenated from its namespace and method, so the
	 * two constants above fully determine it.
	 */
	public static final String PMS_SOAP_ACTION = DownloaderConstants.PMS_NAMESPACE + DownloaderConstants.PMS_METHOD;

	// 资源包更新
	public static final String APK_VERSION_WSDL = "http://datv2.portal.example:9089/GetVersionData.asmx?wsdl";
	public static final String APK_VERSION_NAMESPACE = "http://res.service.example/";
	/**
	 * APK_VERSION_SOAP_ACTION below is the written-out form of APK_VERSION_NAMESPACE plus
	 * APK_VERSION_METHOD; it is not derived from them.
	 */
	public static final String APK_VERSION_METHOD = "CustomApkVersionInfoQuery";

	// 单个APK
	public static final String APK_VERSION_SOAP_ACTION = "http://res.service.example/CustomApkVersionInfoQuery";
}
