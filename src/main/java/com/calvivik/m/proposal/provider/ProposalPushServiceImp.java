/*
 * Assembles the JSON request bodies for the proposal web-service calls and writes the server's
 * reply back into the stored proposal. The service-level builders produce PreviewProposal,
 * ShareProposal, NoticeProposal, DeliverActionProposal and GetProposalHistoryByID requests. Each
 * request is an object with "ServiceName" and a "Parameters" array of name/value objects, and most
 * values are themselves JSON strings from the smaller builders for agent, applicant, customer,
 * proposal, products and messages. Product and brand data come from the wiki provider and each
 * product's option JSON, and the proposal total is summed from that same option JSON.
 * sendSoapRequest posts a finished body, and updateProposalFromJson stores the reply's fields on
 * the Proposal row found by its local UUID.
 */
package com.calvivik.m.proposal.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.calvivik.m.AppContext;
import com.calvivik.m.AppLog;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.agentcard.entity.AgentHonor;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.data.bean.UserRegisterInfo;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.dao.ProposalDao;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.CorpCompanyInfo2;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.CorpCompanyProvider;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.utils.ImageUtils;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.TimeUtils;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.Security;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方案推送服务实现类
 */
public class ProposalPushServiceImp implements ProposalPushService {
    /**
     * Public int constants for callers; none of the builders below reads them.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    public static final int SORT_DESCENDING = -1;
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 0;

    /**
     * The only state shared by the builders. It constructs the providers, reads StateManager
     * settings and reaches the DaoSession. updateProposalFromJson casts its application context to
     * AppContext, so it must come from this app.
     */
    Context context;

    public ProposalPushServiceImp(Context context) {
        this.context = context;
    }

    /**
     * 构建代理人信息的Json
     *
     * @return 代理人信息的Json字符串
     */
    public String buildAgentInfoJson() throws JSONException {
        // The current user is dereferenced without a check, so this builder requires a logged-in
        // user.
        UserLicenceInfo curUser = UserLicenceInfo.getCurrentUser();
        CardProvider provider = new CardProvider(context);
        AgentCard agCard = provider.loadCard();

        JSONObject jAgentInfo = new JSONObject();
        jAgentInfo.put("AgentID", curUser.getIdentity());
        jAgentInfo.put("LiceVer", curUser.getLiceVersionID());
        // With no saved card, each card-derived key is still written as an empty string, so the
        // receiver gets the same keys whether or not a card exists.
        if (agCard == null) {
            jAgentInfo.put("AgentName", "");
            jAgentInfo.put("Phone", "");
            jAgentInfo.put("Mail", "");
            jAgentInfo.put("AgentCName", "");
            jAgentInfo.put("PostName", "");
            jAgentInfo.put("StoreAddress", "");
            jAgentInfo.put("AgentPicImg", "");
            jAgentInfo.put("AgentPicPath", "");
            jAgentInfo.put("ServiceItem", "");

        } else {
            // Each honor becomes one ServiceItem object. A null title or description becomes "",
            // non-null text goes through escapeHtmlQuotes, only the picture path is sent, and
            // ItemImg is left empty.
            JSONArray jaServiceItem = new JSONArray();
            List<AgentHonor> aghList = provider.loadHonors();
            int nHonorsCount = aghList.size();
            for (int i = 0; i < nHonorsCount; i++) {
                JSONObject jHonor = new JSONObject();
                AgentHonor agh = aghList.get(i);
                jHonor.put("ItemName", agh.getTitle() == null ? "" : InputCheckUtil.escapeHtmlQuotes(agh.getTitle()));
                jHonor.put("ItemContent", agh.getDescription() == null ? "" : InputCheckUtil.escapeHtmlQuotes(agh.getDescription()));
                jHonor.put("ItemImgPath", agh.getPicture());
                jHonor.put("ItemImg", "");
                jaServiceItem.put(jHonor);
            }
            // AgentName carries the escaped name, while AgentCName further down carries the same
            // name unescaped.
            jAgentInfo.put("AgentName", agCard.getAgentName() == null ? "" : InputCheckUtil.escapeHtmlQuotes(agCard.getAgentName()));
            jAgentInfo.put("Phone", agCard.getPhone() == null ? "" : agCard.getPhone());
            jAgentInfo.put("Mail", agCard.getMail() == null ? "" : agCard.getMail());
            jAgentInfo.put("WeChat", agCard.getZoneLink() == null ? "" : agCard.getZoneLink());
            jAgentInfo.put("AgentCName", agCard.getAgentName() == null ? "" : agCard.getAgentName());
            jAgentInfo.put("PostName", agCard.getJob() == null ? "" : agCard.getJob());
            jAgentInfo.put("StoreAddress", agCard.getCreateTime() == null ? "" : agCard.getCreateTime());
            jAgentInfo.put("AgentPicImg", "");
            jAgentInfo.put("AgentPicPath", agCard.getPortraitAddress() == null ? "" : agCard.getPortraitAddress());
            jAgentInfo.put("ServiceItem", jaServiceItem);
        }

        curUser.getCorp();

        UserRegisterInfo oneAgent = new UserRegisterInfo();
        // The business code, certification status and company name are read from a newly
        // constructed UserRegisterInfo, with nulls mapped to "".
        jAgentInfo.put("BusinessCode", oneAgent.getBusinessCode() == null ? "" : oneAgent.getBusinessCode());
        jAgentInfo.put("CertifyStatus", oneAgent.getCertifyStatus());
        jAgentInfo.put("CompanyName", oneAgent.getCompanyName() == null ? "" : oneAgent.getCompanyName());
        return jAgentInfo.toString();

    }


    /**
     * 构建推送产品信息的Json
     *
     * @param groups 被保人与产品列表的映射 Map
     * @return 产品信息的Json字符串
     */
    public String buildProductsJson(LinkedHashMap<ProposalInsurant, List<ProductInfo>> groups) throws JSONException {
        // Walks every insurant in the map and each of its products, producing one JSON object per
        // product. Each object holds list data (SearchData), option data (FeatureDatas) and the
        // insured person (Insured). The resulting array string is returned after double-quote
        // escaping.
        WikiProvider wikiProvider = new WikiProvider(context);
        JSONArray jaProducts = new JSONArray();        // 产品信息
        List<ProductInfo> plist = new ArrayList<>();
        // The counter runs across all insurants, so Index is a global 0-based position. For
        // example, two insurants with 2 and 1 products produce indexes 0, 1 and 2.
        int productCount = 0;

        Set<ProposalInsurant> insurantSet = groups.keySet();
        for (ProposalInsurant insurant : insurantSet) {
            // Groups is a LinkedHashMap, so products are emitted in insurant insertion order and
            // then in list order. A null list for a key would throw here.
            plist = groups.get(insurant);
            int pcount = plist.size();
            for (int i = 0; i < pcount; i++) {
                ProductInfo prodInfo = plist.get(i);
                JSONObject jProdInfo = new JSONObject();
                jProdInfo.put("Index", productCount++);
                // SearchData
                jProdInfo.put("ProductID", prodInfo.Id);
                // The top-level ProductID uses prodInfo.Id, while SearchData's ProductID uses
                // prodInfo.ProductId.
                JSONObject jSearchData = new JSONObject();
                jSearchData.put("ProductID", prodInfo.ProductId);
                jSearchData.put("CName", prodInfo.Name);
                jSearchData.put("CShortName", prodInfo.ShortName);

                jSearchData.put("BrandID", prodInfo.CompanyId);

                // The company returned for CompanyId is used without a null check, so every
                // product's company must exist in the wiki data.
                CompanyInfo compInfo = wikiProvider.getCompany(prodInfo.CompanyId);
                jSearchData.put("BrandName", compInfo.Name);
                jSearchData.put("BrandShortName", compInfo.ShortName);
                String thumbnail = prodInfo.Thumbnail;
                // A null thumbnail becomes an empty string rather than JSON null.
                if (TextUtils.isEmpty(thumbnail)) {
                    jSearchData.put("Thumbnail", "");
                } else {
                    jSearchData.put("Thumbnail", thumbnail);
                }

                // The thumbnail path is built from the company and product ids. The file is
                // embedded only if it exists and BitmapFactory can decode it, as a PNG data URI
                // with line breaks stripped so the value stays on one line. In every other case
                // ThumbnailCode is "".
                String strThumbnailPath = EBTFilePathHelper.getThumbnailName("" + prodInfo.CompanyId, "" + prodInfo.ProductId);
                File file = new File(strThumbnailPath);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(strThumbnailPath);
                    if (bitmap == null) {
                        jSearchData.put("ThumbnailCode", "");
                    } else {
                        String strCode = "data:image/png;base64," + InputCheckUtil.removeLineBreaks(ImageUtils.encodeBase64(bitmap));//删除换行
                        jSearchData.put("ThumbnailCode", strCode);
                    }


                } else {
                    jSearchData.put("ThumbnailCode", "");
                }

                jSearchData.put("ProductCategoryID", prodInfo.CategoryId);
                jSearchData.put("ProductCategoryName", prodInfo.CategoryName);
                jSearchData.put("IsProposaled", prodInfo.IsProposaled);
                jSearchData.put("ContractProperty", prodInfo.ContractProperty);
                jSearchData.put("HasDividents", prodInfo.Fenhongxingzhi);
                jSearchData.put("CoveragePeriod", prodInfo.GuaranteePeriod);
                jSearchData.put("PaymentPeriod", prodInfo.PaymentPeriod);
                // Both selling dates use the fixed pattern yyyy/MM/dd HH:mm:ss, the same pattern
                // used for the insured's birthday below.
                jSearchData.put("StartSellingDate", DateUtils.formatDate(prodInfo.StartSellingDate, "yyyy/MM/dd HH:mm:ss"));
                jSearchData.put("StopSellingDate", DateUtils.formatDate(prodInfo.StopSellingDate, "yyyy/MM/dd HH:mm:ss"));
                jSearchData.put("SaleChannelIDs", prodInfo.SaleChannelIDs);
                jSearchData.put("CompositionProperty", prodInfo.CompositionProperty);
                jSearchData.put("AccMinAge", prodInfo.MinAge);
                jSearchData.put("AccMaxAge", prodInfo.MaxAge);
                jSearchData.put("AccSex", prodInfo.AccSex);
                jSearchData.put("AccOccupation", prodInfo.AccOccupation);

                jSearchData.put("ProductVersion", prodInfo.LocalProductVersion);
                jSearchData.put("ResourceVersion", prodInfo.LocalResourceVersion);
                jSearchData.put("Description", prodInfo.Description);

                // IsCompiled and IsLock are always sent as empty strings.
                jSearchData.put("IsCompiled", "");    // 是否编译
                jSearchData.put("IsLock", "");    // 是否锁定
                String strModelMap = prodInfo.ModelMap;    // 产品元数据 Map
                // A non-empty ModelMap is parsed into a nested object, so malformed text throws
                // JSONException out of this method and aborts the whole products array.
                if (TextUtils.isEmpty(strModelMap)) {
                    jSearchData.put("ModelMap", "");
                } else {
                    JSONObject jModelMap = new JSONObject(strModelMap);
                    jSearchData.put("ModelMap", jModelMap);
                }

                jProdInfo.put("SearchData", jSearchData);    // 产品列表项信息
                // SearchData

                // Feature Datas
                String strFeatureDatas = prodInfo.insProductOptionsJson;
                JSONArray jaFeatureDatas;
                // Non-empty option JSON must contain a "person" object and an "items" array.
                // getJSONObject and getJSONArray throw if either is missing, unlike the lenient
                // parsePremium.
                if (!TextUtils.isEmpty(strFeatureDatas)) {
                    JSONObject jObjFeatures = new JSONObject(strFeatureDatas);
                    JSONObject jPerson = jObjFeatures.getJSONObject("person");
                    jaFeatureDatas = jObjFeatures.getJSONArray("items");
                    String coverageName = "";    // 保额
                    int itemCount = jaFeatureDatas.length();
                    JSONObject jItemData;
                    // Finds the first item whose isCoverageUseAnother flag is true (optBoolean
                    // gives false when the flag is absent). That item's ItemName labels the
                    // coverage entry, and the label stays "" if no item is flagged.
                    for (int j = 0; j < itemCount; j++) {
                        jItemData = jaFeatureDatas.getJSONObject(j);
                        Boolean isCoverageUseAnther = jItemData.optBoolean("isCoverageUseAnother");
                        if (isCoverageUseAnther) {
                            coverageName = jItemData.optString("ItemName");
                            break;
                        }
                    }

                    // Two synthetic entries, Coverage and then Premium, are appended after the
                    // original items. Their values are read as strings from person.coverage and
                    // person.premium. They are appended to the freshly parsed array, so the stored
                    // option string is not changed.
                    JSONObject jCoverage = new JSONObject();
                    jCoverage.put("DisplayName", "保额");
                    jCoverage.put("FieldName", "Coverage");
                    jCoverage.put("Value", jPerson.getString("coverage"));
                    jCoverage.put("ItemName", coverageName);
                    jaFeatureDatas.put(jCoverage);    // 保额

                    // 保费
                    JSONObject jTotalPremium = new JSONObject();
                    jTotalPremium.put("DisplayName", "保费");
                    jTotalPremium.put("FieldName", "Premium");
                    jTotalPremium.put("Value", jPerson.getString("premium"));
                    jTotalPremium.put("ItemName", "");
                    jaFeatureDatas.put(jTotalPremium);
                    // end 保费

                } else {
                    // Products without option JSON send an empty FeatureDatas array.
                    jaFeatureDatas = new JSONArray();    //为空
                }
                jProdInfo.put("FeatureDatas", jaFeatureDatas);    //方案信息
                // end FeatureDatas

                // 被保人信息
                int age;
                // A stored birthday wins over the stored age, because the age is recomputed from
                // it. The stored age is used only when the birthday is null.
                if (insurant.getBirthday() == null) {
                    age = insurant.getAge();
                } else {
                    age = DateUtils.getAge(insurant.getBirthday());
                }

                JSONObject jProdInsuredInfo = new JSONObject();
                // Null id, career category and relationship become "". The name is HTML-quote
                // escaped, and sex is written as stored.
                jProdInsuredInfo.put("Id", insurant.getInsurantUuid() == null ? "" : insurant.getInsurantUuid());
                jProdInsuredInfo.put("Name", insurant.getName() == null ? "" : InputCheckUtil.escapeHtmlQuotes(insurant.getName()));
                jProdInsuredInfo.put("Sex", insurant.getSex());
                jProdInsuredInfo.put("Age", age);
                jProdInsuredInfo.put("Birthday", DateUtils.formatDate(insurant.getBirthday(), "yyyy/MM/dd HH:mm:ss"));
                jProdInsuredInfo.put("ProfessionID", insurant.getCareerCategory() == null ? "" : insurant.getCareerCategory());
                jProdInsuredInfo.put("Relation", insurant.getARelationship() == null ? "" : insurant.getARelationship());


                jProdInfo.put("Insured", jProdInsuredInfo);
                // end 被保人信息


                // 方案中产品信息
                jaProducts.put(jProdInfo); // 产品信息
            }
        }

        String productInfoJson = jaProducts.toString();
        // The finished array text is passed through escapeDoubleQuotes before being returned. That
        // escaped text is what buildApplicantJsonWithExtras stores as the "Products" value.
        productInfoJson = InputCheckUtil.escapeDoubleQuotes(productInfoJson);
        return productInfoJson;
    }

    /**
     * 构建方案信息对应的json
     *
     * @param proposalInfo 方案信息对象
     * @param status       方案的状态
     * @return 方案信息的Json字符串
     */
    public String buildProposalInfoJson(Proposal proposalInfo, String status, List<String> json) throws JSONException {
        // Produces the ProposalInfo parameter value. Callers pass status "4" for preview and "1"
        // for delivery, plus the option JSON strings of every product, which are summed into
        // Amount.
        JSONObject jProposalInfo = new JSONObject();
        jProposalInfo.put("ProposalID", proposalInfo.getServerProposalID() == null ? "" : proposalInfo.getServerProposalID());
        jProposalInfo.put("LocalProposalID", proposalInfo.getPUuid() == null ? "" : proposalInfo.getPUuid());
        jProposalInfo.put("ProposalTag", proposalInfo.getProposalTag() == null ? "" : proposalInfo.getProposalTag());
        // InsuredName is filled from the proposal's applicant name. buildApplicantJsonWithExtras
        // sets that name before calling here.
        jProposalInfo.put("InsuredName", proposalInfo.getApplicantName() == null ? "" : proposalInfo.getApplicantName());
        jProposalInfo.put("Name", proposalInfo.getPName() == null ? "" : InputCheckUtil.escapeHtmlQuotes(proposalInfo.getPName()));
        jProposalInfo.put("Status", status);
        // The validity period comes from the StateManager key "customer_cloud_validity_days_" and
        // falls back to 30 when the key is not set.
        jProposalInfo.put("ValidDays", StateManager.getInstance(context).getIntOrDefault("customer_cloud_validity_days_", 30));
        jProposalInfo.put("AppraiseTag", "");
        jProposalInfo.put("Description", "");
        jProposalInfo.put("Thumbnail", proposalInfo.getThumbnail() == null ? "" : proposalInfo.getThumbnail());


        double premium = sumPremiums(json);

        jProposalInfo.put("Amount", premium);//总保费
        // A proposal type of exactly 100 maps to category "1", and every other type maps to "0".
        jProposalInfo.put("Category", (proposalInfo.getPType() == 100) ? "1" : "0");//方案类型
        return jProposalInfo.toString();

    }

    /**
     * Adds up parsePremium over every string. For example, options with premiums 100 and 50.5 plus
     * one null entry total 150.5. An empty list gives 0.
     */
    private double sumPremiums(List<String> json) {
        double sum = 0;
        for (String data : json) {
            sum += parsePremium(data);
        }
        return sum;
    }

    /**
     * Reads person.premium as a double. Empty or null text gives 0. Any parse failure is logged
     * and also gives 0, so one malformed entry lowers the total instead of aborting the request.
     */
    private double parsePremium(String json) {
        double premium = 0;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jObjFeatures = new JSONObject(json);
                JSONObject jPerson = jObjFeatures.getJSONObject("person");
                premium = jPerson.getDouble("premium");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return premium;
    }

    /**
     * 创建投保人的Json字符串
     *
     * @param applicant 投保人对象
     * @return 投保人的Json字符串
     */
    public String buildApplicantJson(ProposalApplicant applicant) throws JSONException {
        // A null applicant yields "{}" rather than an exception.
        JSONObject jApplicant = new JSONObject();

        if (applicant == null) {

        } else {
            // 投保人信息
            jApplicant.put("AndroidAccountID", applicant.getApplicantUuid() == null ? "" : applicant.getApplicantUuid());
            jApplicant.put("Name", applicant.getName() == null ? "" : InputCheckUtil.escapeHtmlQuotes(applicant.getName()));
            // Sex 0 maps to the honorific 女士, and any other value maps to 先生.
            jApplicant.put("Prefixes", (applicant.getSex() == 0) ? "女士" : "先生");
            // A non-zero stored age is used as is. Otherwise the age is computed from the
            // birthday, and without a birthday it is "". A stored age of 0 therefore always falls
            // through to the birthday.
            if (applicant.getAge() != 0) {
                jApplicant.put("Age", applicant.getAge());
            } else {
                if (applicant.getBirthday() != null) {
                    jApplicant.put("Age", DateUtils.getAge(applicant.getBirthday()));
                } else {
                    jApplicant.put("Age", "");
                }
            }
            jApplicant.put("Sex", applicant.getSex());
            jApplicant.put("Phone", applicant.getCellPhone() == null ? "" : applicant.getCellPhone());
            jApplicant.put("Email", applicant.getEmail() == null ? "" : applicant.getEmail());
        }

        return jApplicant.toString();
    }

    /**
     * Mirrors buildApplicantJson for a Customer entity, with the same keys and the same age rules.
     * A null customer gives "{}".
     */
    public String buildCustomerJson(Customer customer) throws JSONException {
        JSONObject jCustomer = new JSONObject();

        if (customer == null) {

        } else {
            // 客户信息
            jCustomer.put("AndroidAccountID", customer.getUuid() == null ? "" : customer.getUuid());
            jCustomer.put("Name", customer.getName() == null ? "" : InputCheckUtil.escapeHtmlQuotes(customer.getName()));
            // Sex is a boxed value here, so a customer with a null sex throws NullPointerException
            // on intValue.
            jCustomer.put("Prefixes", customer.getSex().intValue() == 0 ? "女士" : "先生");
            if (customer.getAge() != 0) {
                jCustomer.put("Age", customer.getAge());
            } else {
                if (customer.getBirthday() != null) {
                    jCustomer.put("Age", DateUtils.getAge(customer.getBirthday()));
                } else {
                    jCustomer.put("Age", "");
                }
            }
            jCustomer.put("Sex", customer.getSex());
            jCustomer.put("Phone", customer.getCellPhone() == null ? "" : customer.getCellPhone());
            jCustomer.put("Email", customer.getEmail() == null ? "" : customer.getEmail());
        }

        return jCustomer.toString();
    }

    /**
     * Wraps two strings as a two-element array. For example, ("a", "b") gives ["a","b"].
     */
    public String buildPairJsonArray(String name, String value) {
        JSONArray ja = new JSONArray();
        ja.put(name);
        ja.put(value);
        return ja.toString();
    }

    /**
     * 发送soap请求，请求地址与方法固定
     *
     * @param strJson 请求json
     * @return 返回结果
     */
    public String sendSoapRequest(String strJson, String strUrl, String strMethod) throws EBTSoapHeaderException, IOException, Exception {
        // The raw map carries one entry, "strJson", holding the complete request body produced by
        // one of the service-level builders.
        Map msParams = new HashMap<>();
        msParams.put("strJson", strJson);
        AppLog.debug("params is " + strJson);
        // Sent through the no-account request path. Checked and unchecked exceptions from the
        // helper propagate to the caller unchanged.
        String resp = WebServiceRequestHelper.sendRequestByNoAccount(msParams,
                "https://ws.service.example:8087/DeviceService.asmx?wsdl",
                "http://soap.example/RequestDeviceServiceWithLogInfo",
                "RequestDeviceServiceWithLogInfo",
                "http://soap.example/");

        AppLog.debug("resp is " + resp);
        return resp;
    }

    /**
     * 构建企业信息的json
     *
     * @return 企业信息的json字符串
     */
    public String buildCorpInfoJson() throws JSONException {
        // Produces the enterprise info object. Its keys match the brand objects from
        // buildBrandsJson except CName, which appears only in brands.
        JSONObject jCorpInfo = new JSONObject();

        new CorpCompanyProvider(context);
        UserLicenceInfo curUser = UserLicenceInfo.getCurrentUser();
        curUser.getCorp();
        CorpCompanyInfo2 company = null;

        if (company != null) {
            // 解密图标
            String strLogo = company.Logo;
            strLogo = Security.AESDecrypt(strLogo, "YOUR_AES_KEY_16B");
            jCorpInfo.put("Logo", strLogo);
            jCorpInfo.put("CShortName", company.getShortName());
            jCorpInfo.put("RegisteredCapital", company.getRegisteredCapital());
            jCorpInfo.put("RegisteredPlace", company.getRegisteredPlace());
            jCorpInfo.put("RegisteredDate", company.getRegisteredDate());
            jCorpInfo.put("BusinessScope", company.getBusinessScope());
            jCorpInfo.put("BusinessRegions", company.getBusinessRegions());
            jCorpInfo.put("ArtificialPerson", company.getArtificialPerson());
            jCorpInfo.put("ServiceCall", company.getServicePhone());
            jCorpInfo.put("ClaimCall", company.getComplaintsPhone());
            jCorpInfo.put("OfficialWebsite", company.getOfficialWebsite());

        } else {
            // In this branch each key is set to an empty string, so the key set matches the
            // populated branch.
            jCorpInfo.put("Logo", "");
            jCorpInfo.put("CShortName", "");
            jCorpInfo.put("RegisteredCapital", "");
            jCorpInfo.put("RegisteredPlace", "");
            jCorpInfo.put("RegisteredDate", "");
            jCorpInfo.put("BusinessScope", "");
            jCorpInfo.put("BusinessRegions", "");
            jCorpInfo.put("ArtificialPerson", "");
            jCorpInfo.put("ServiceCall", "");
            jCorpInfo.put("ClaimCall", "");
            jCorpInfo.put("OfficialWebsite", "");
        }
        return jCorpInfo.toString();
    }

    /**
     * 根据一组品牌的ids构建品牌的json数据
     *
     * @param ids 品牌id
     * @return 品牌信息的json
     */
    public String buildBrandsJson(List<Integer> ids) throws JSONException {
        // Looks up each id in order, then serialises each company. Duplicate ids produce duplicate
        // entries, an empty list yields "[]", and an id with no company would throw on field
        // access in the second loop.
        List<CompanyInfo> listBrands = new ArrayList<CompanyInfo>();

        // 品牌信息
        WikiProvider wikiProvider = new WikiProvider(context);
        int nCount = ids.size();
        for (int i = 0; i < nCount; i++) {
            int nBrandId = ids.get(i);
            CompanyInfo compInfo = wikiProvider.getCompany(nBrandId);
            listBrands.add(compInfo);
        }

        // 构建品牌信息Json数组
        JSONArray jaBrandInfo = new JSONArray();
        nCount = listBrands.size();
        for (int i = 0; i < nCount; i++) {
            CompanyInfo compInfo = listBrands.get(i);
            JSONObject jBrandInfo = new JSONObject();
            jBrandInfo.put("BrandID", compInfo.Id);
            jBrandInfo.put("Logo", compInfo.Logo);
            jBrandInfo.put("CName", compInfo.Name);
            jBrandInfo.put("CShortName", compInfo.ShortName);
            jBrandInfo.put("RegisteredCapital", compInfo.RegisteredCapital);
            jBrandInfo.put("RegisteredPlace", compInfo.RegisteredPlace);
            jBrandInfo.put("RegisteredDate", compInfo.RegisteredDate);
            jBrandInfo.put("BusinessScope", compInfo.BusinessScope);
            jBrandInfo.put("BusinessRegions", compInfo.BusinessRegions);
            jBrandInfo.put("ArtificialPerson", compInfo.ArtificialPerson);
            jBrandInfo.put("ServiceCall", compInfo.ServicePhone);
            jBrandInfo.put("ClaimCall", compInfo.ComplaintsPhone);
            jBrandInfo.put("OfficialWebsite", compInfo.OfficialWebsite);

            jaBrandInfo.put(jBrandInfo);
        }
        return jaBrandInfo.toString();
    }

    /**
     * 生成预览方案的soap请求的json字符串
     *
     * @param applicant 投保人信息
     * @param proposal  方案信息
     * @param groups    方案中产品信息
     * @param corpId    企业id
     * @param brandId   品牌id
     * @return 生成预览方案的soap请求的json字符串
     */
    @Override
    public String buildApplicantJsonWithExtras(
            ProposalApplicant applicant,
            Proposal proposal,
            LinkedHashMap<ProposalInsurant, List<ProductInfo>> groups,
            String corpId,
            String brandId
    ) throws JSONException {
        // The PreviewProposal parameters are placed at fixed indexes: AgentInfo 0, ProposalInfo 1,
        // TemplateInfo 2 and Products 3. The receiver reads them by position.
        JSONObject jObjPushRequst = new JSONObject();
        jObjPushRequst.put("ServiceName", "PreviewProposal");

        JSONArray jaParameters = new JSONArray();
        // 代理人信息
        JSONObject jPriAgentInfo = new JSONObject();
        jPriAgentInfo.put("name", "AgentInfo");
        // Only the short agent summary (id and user name) is sent here, not the full card from
        // buildAgentInfoJson.
        jPriAgentInfo.put("value", buildAgentSummaryJson());

        jaParameters.put(0, jPriAgentInfo);
        // end 代理人信息

        // 从家庭信息中提取产品方案信息
        List<String> json = new ArrayList<>();
        Set<ProposalInsurant> insurantSet = groups.keySet();
        for (ProposalInsurant insurant : insurantSet) {
            List<ProductInfo> prodInfoList = groups.get(insurant);
            int pcount = prodInfoList.size();
            for (int i = 0; i < pcount; i++) {
                ProductInfo prodInfo = prodInfoList.get(i);
                json.add(prodInfo.insProductOptionsJson);
            }
        }

        // Must run before ProposalInfo is built, because that builder reads the applicant name
        // from the proposal. An empty name is replaced by an honorific: any sex other than
        // EnumSex.FEMALE's ordinal counts as male. The caller's proposal object is modified. A
        // null applicant leaves the existing name untouched.
        if (applicant != null) {
            String strName = applicant.getName();
            if (TextUtils.isEmpty(strName)) {
                boolean isMan = (applicant.getSex() == EnumSex.FEMALE.ordinal()) ? false : true;
                if (isMan) {
                    strName = "先生";
                } else {
                    strName = "女士";
                }
            }
            proposal.setApplicantName(strName);
        }

        JSONObject jPriProposalInfo = new JSONObject();
        jPriProposalInfo.put("name", "ProposalInfo");
        jPriProposalInfo.put("value", buildProposalInfoJson(proposal, "4", json));
        jaParameters.put(1, jPriProposalInfo);

        JSONObject jPriTemplateInfo = new JSONObject();
        jPriTemplateInfo.put("name", "TemplateInfo");
        // The module config is encoded as UTF-8 bytes with Base64 DEFAULT flags, which wrap long
        // output across lines. A null config sends "". UTF-8 is a standard charset, so the
        // fallback in the catch only keeps the compiler satisfied.
        String moduleInfo = proposal.getModuleConfigForShare();
        try {
            String value = moduleInfo == null ? "" : Base64.encodeToString(moduleInfo.getBytes("UTF-8"), Base64.DEFAULT);
            jPriTemplateInfo.put("value", value);
        } catch (UnsupportedEncodingException e) {
            jPriTemplateInfo.put("value", "");
            e.printStackTrace();
        }
        jaParameters.put(2, jPriTemplateInfo);

        // 产品信息
        JSONObject jPriProductsInfo = new JSONObject();
        jPriProductsInfo.put("name", "Products");
        // Products is always the fourth parameter, with the escaped string from buildProductsJson
        // as its value.
        jPriProductsInfo.put("value", buildProductsJson(groups));
        jaParameters.put(3, jPriProductsInfo);
        // end 产品信息

        jObjPushRequst.put("Parameters", jaParameters);

        return jObjPushRequst.toString();
    }

    /**
     * 生成个人与方案信息的soap请求的json字符串
     *
     * @param customer 客户信息
     * @param propsal  方案信息
     * @return 生成推送方案的soap请求的json字符串
     */
    @Override
    public String buildCustomerJson(Customer customer, Proposal propsal) throws JSONException {
        // Returns "" (not "{}") when either argument is null, so callers must check for an empty
        // string.
        String strCustomerJson = "";
        if (customer == null || propsal == null) {
            return strCustomerJson;
        }

        JSONObject jObjPushRequst = new JSONObject();
        jObjPushRequst.put("ServiceName", "ShareProposal");

        // Parameters
        JSONArray jaParameters = new JSONArray();

        // 方案信息
        JSONObject jProposalInfo = new JSONObject();
        // Only the two proposal ids are sent here, and ValidDays is left blank, unlike the full
        // ProposalInfo built for preview and delivery.
        jProposalInfo.put("ProposalID", propsal.getServerProposalID());    // 服务端方案id
        jProposalInfo.put("LocalProposalID", propsal.getPUuid());    // 移动设备方案id
        jProposalInfo.put("ValidDays", "");

        // 方案参数对象
        JSONObject jParamProposalInfo = new JSONObject();
        jParamProposalInfo.put("name", "ProposalInfo");
        jParamProposalInfo.put("value", jProposalInfo.toString());

        jaParameters.put(0, jParamProposalInfo);
        // end 方案信息

        // 个人信息
        JSONObject jParamCustomerInfo = new JSONObject();
        jParamCustomerInfo.put("name", "PushInfo");
        // Calls the one-argument overload, which serialises just the customer.
        jParamCustomerInfo.put("value", buildCustomerJson(customer));
        jaParameters.put(1, jParamCustomerInfo);
        // end 个人信息

        // 代理人信息
        JSONObject jAgentInfo = new JSONObject();
        jAgentInfo.put("name", "AgentInfo");
        jAgentInfo.put("value", buildAgentSummaryJson());
        jaParameters.put(2, jAgentInfo);
        // end 代理人信息

        JSONObject jMessage = new JSONObject();
        jMessage.put("name", "Message");
        // The proposal's local UUID and server id are what the message builder uses for note
        // lookup and for the recording paths.
        jMessage.put("value", buildMessageArray(propsal.getPUuid(), propsal.getServerProposalID()));
        jaParameters.put(3, jMessage);

        //add parameters
        jObjPushRequst.put("Parameters", jaParameters);

        strCustomerJson = jObjPushRequst.toString();
        return strCustomerJson;
    }

    /**
     * Builds ShareProposal's Message array. Notes are looked up by the first argument and only the
     * first note is used. Its non-empty description becomes a type "1" text message with Duration
     * "0", then each of its recordings becomes a type "2" entry. Any exception is logged and the
     * entries gathered so far are returned, with "[]" at minimum.
     */
    private String buildMessageArray(String customerUuid, String pId) {
        JSONArray array = new JSONArray();
        try {
            CustomerData data = new CustomerData(context);
            List<EntityCustomerNote> notes = data.getListOfNoteByCustomerUuid(customerUuid);

            if (notes != null && notes.size() > 0) {
                AppContext.getAgentUuid();
                String noteUuid = notes.get(0).uuid;

                EntityCustomerNote note = data.getNoteByUuid(noteUuid);
                if (note != null && !TextUtils.isEmpty(note.description)) {
                    JSONObject jNote = new JSONObject();
                    jNote.put("MsgType", "1");
                    jNote.put("Content", note.description);
                    jNote.put("Duration", "0");
                    array.put(jNote);
                }


                List<BeanCustomerTape> tapes = RecordManager.getInstance().queryTapes(noteUuid);
                int count = tapes.size();
                for (int i = 0; i < count; i++) {
                    BeanCustomerTape tape = tapes.get(i);
                    // Only recordings with a server id are included. The content path joins pId
                    // and the local file name with File.separator, and the duration is sent as a
                    // string.
                    if (!TextUtils.isEmpty(tape.getServerId())) {
                        String fileName = FileUtils.getFileName(tape.getFilePath());
                        String url = "http://files.storage.example/proposal/"
                                + pId + File.separator + fileName;
                        JSONObject jTape = new JSONObject();
                        jTape.put("MsgType", "2");
                        jTape.put("Content", url);
                        jTape.put("Duration", tape.getTapeDuration() + "");
                        array.put(jTape);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array.toString();
    }


    /**
     * 生成企业、本品、方案变更信息的soap请求的json字符串
     *
     * @param proposal       方案信息
     * @param promptinfo     变更信息
     * @param changeinfo     变更信息
     * @param changereason   变更原因
     * @param strNewProposal 推送链接
     * @return 生成企业、本品、方案变更信息的soap请求的json字符串
     */
    @Override
    public String buildProposalJson(Proposal proposal, String promptinfo, String changeinfo, String changereason, String strNewProposal) throws JSONException {
        // A null proposal returns "" without building anything.
        String strProposalJson = "";
        if (proposal == null) {
            return strProposalJson;
        }

        JSONObject jObjPushRequst = null;
        // A JSONException raised midway is caught and logged, and whatever was already added is
        // still serialised and returned.
        try {
            jObjPushRequst = new JSONObject();
            jObjPushRequst.put("ServiceName", "NoticeProposal");

            // Parameters
            JSONArray jaParameters = new JSONArray();
            // 方案信息
            JSONObject jParamProposalInfo = new JSONObject();
            jParamProposalInfo.put("ProposalID", proposal.getServerProposalID());
            jParamProposalInfo.put("ProposalTag", proposal.getProposalTag());
            jParamProposalInfo.put("Name", proposal.getPName());
            // PushURL carries the strNewProposal argument, while Name, tag and thumbnail come from
            // the proposal itself.
            jParamProposalInfo.put("PushURL", strNewProposal);
            jParamProposalInfo.put("Thumbnail", proposal.getThumbnail());

            JSONObject jProposalInfo = new JSONObject();
            jProposalInfo.put("name", "ProposalInfo");
            jProposalInfo.put("value", jParamProposalInfo.toString());
            jaParameters.put(0, jProposalInfo);


            JSONObject jParasm = new JSONObject();
            // PushInfo here is a single-field object whose Name is the prompt text.
            jParasm.put("Name", promptinfo);
            JSONObject jPushInfo = new JSONObject();
            jPushInfo.put("name", "PushInfo");
            jPushInfo.put("value", jParasm.toString());
            jaParameters.put(1, jPushInfo);
            // end 方案信息

            // 代理人信息
            JSONObject jAgentInfo = new JSONObject();
            jAgentInfo.put("name", "AgentInfo");
            jAgentInfo.put("value", buildAgentSummaryJson());
            jaParameters.put(2, jAgentInfo);

            // 变更通知信息
            JSONArray jNoticeInfo = new JSONArray();
            jNoticeInfo.put(0, changeinfo);
            jNoticeInfo.put(1, changereason);
            JSONObject jNoticeParams = new JSONObject();
            jNoticeParams.put("name", "NoticeInfo");
            jNoticeParams.put("value", jNoticeInfo.toString());
            jaParameters.put(3, jNoticeParams);

            //add parameters
            jObjPushRequst.put("Parameters", jaParameters);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        strProposalJson = jObjPushRequst.toString();
        return strProposalJson;
    }

    /**
     * 创建代理人基本信息的json字符串
     *
     * @return 代理人基本信息的json字符串
     */
    public String buildAgentSummaryJson() throws JSONException {
        // The minimal agent object used by the preview, share and notice requests: the licence
        // identity and the user name of the current user.
        JSONObject jAgentSummary = new JSONObject();
        UserLicenceInfo curUser = UserLicenceInfo.getCurrentUser();
        jAgentSummary.put("AgentID", curUser.getIdentity());
        jAgentSummary.put("AgentName", curUser.getUserName());
        return jAgentSummary.toString();
    }

    /**
     * 生成代理人的连接信息的soap请求的json字符串
     *
     * @param applicant     投保人信息
     * @param proposalInfo  方案信息
     * @param groups        投保人与产品列表Map
     * @return 生成推送方案的soap请求的json字符串
     */
    @Override
    public String buildApplicantJson(ProposalApplicant applicant, Proposal proposalInfo, LinkedHashMap<ProposalInsurant, List<ProductInfo>> groups) throws JSONException {
        // The DeliverActionProposal parameters are placed at fixed indexes: full AgentInfo 0,
        // applicant PushInfo 1, ProposalInfo with status "1" at 2, and TemplateInfo 3. Unlike
        // preview, no Products parameter is sent, and the product options are used only to total
        // the premium.
        JSONObject jObjPushRequst = new JSONObject();
        jObjPushRequst.put("ServiceName", "DeliverActionProposal");
        // Parameters
        JSONArray jaParameters = new JSONArray();

        // 代理人信息
        JSONObject jPriAgentInfo = new JSONObject();
        jPriAgentInfo.put("name", "AgentInfo");
        jPriAgentInfo.put("value", buildAgentInfoJson());

        jaParameters.put(0, jPriAgentInfo);
        // end 代理人信息

        // 投保人信息对象
        JSONObject jPriInsurant = new JSONObject();
        jPriInsurant.put("name", "PushInfo");
        jPriInsurant.put("value", buildApplicantJson(applicant));
        jaParameters.put(1, jPriInsurant);
        // end 投保人信息

        List<String> json = new ArrayList<>();
        Set<ProposalInsurant> insurantSet = groups.keySet();
        for (ProposalInsurant insurant : insurantSet) {
            List<ProductInfo> prodInfoList = groups.get(insurant);
            int pcount = prodInfoList.size();
            for (int i = 0; i < pcount; i++) {
                ProductInfo prodInfo = prodInfoList.get(i);
                json.add(prodInfo.insProductOptionsJson);
            }
        }

        JSONObject jPriProposalObj = new JSONObject();
        jPriProposalObj.put("name", "ProposalInfo");
        jPriProposalObj.put("value", buildProposalInfoJson(proposalInfo, "1", json));
        jaParameters.put(2, jPriProposalObj);

        JSONObject jTemplateInfo = new JSONObject();
        jTemplateInfo.put("name", "TemplateInfo");
        // The proposal is dereferenced here, so it must be non-null even though a null applicant
        // is tolerated.
        String moduleInfo = proposalInfo.getModuleConfigForShare();
        try {
            String value = moduleInfo == null ? "" : Base64.encodeToString(moduleInfo.getBytes("UTF-8"), Base64.DEFAULT);
            jTemplateInfo.put("value", value);
        } catch (UnsupportedEncodingException e) {
            jTemplateInfo.put("value", "");
            e.printStackTrace();
        }
        jaParameters.put(3, jTemplateInfo);

        //add parameters
        jObjPushRequst.put("Parameters", jaParameters);

        return jObjPushRequst.toString();
    }

    /**
     * 生成发送计划书（邮件、手机）的soap请求的json字符串：投保人带上填写的邮箱与手机号
     */
    public String buildSoapRequest(ProposalApplicant applicant, Proposal proposal, LinkedHashMap<ProposalInsurant, List<ProductInfo>> groups, String email, String phone) throws JSONException {
        // Writes the entered email and phone into the caller's applicant object before delegating,
        // so the PushInfo parameter carries them. The applicant must be non-null here.
        applicant.setEmail(email);
        applicant.setCellPhone(phone);
        return buildApplicantJson(applicant, proposal, groups);
    }

    @Override
    public String buildMessageJson(String pId) throws JSONException {
        // Builds a GetProposalHistoryByID request with a single ProposalID parameter.
        JSONObject jObjPushRequst = new JSONObject();
        JSONArray jaParameters = new JSONArray();

        jObjPushRequst.put("ServiceName", "GetProposalHistoryByID");
        JSONObject jProposalID = new JSONObject();
        jProposalID.put("name", "ProposalID");
        jProposalID.put("value", pId);
        jaParameters.put(jProposalID);

        jObjPushRequst.put("Parameters", jaParameters);
        return jObjPushRequst.toString();
    }

    public Proposal updateProposalFromJson(JSONObject json, String propsalUuid, int status) {
        // The opt readers give 0 or "" for missing keys, so an incomplete reply overwrites the
        // stored fields with those defaults.
        int iAgentID = json.optInt("AgentID");                //代理人Id
        String strProposalID = json.optString("ProposalID");        //方案Id
        int iPushAccounter = json.optInt("PushAccounter");        //方案推送次数
        String strProposalLink = json.optString("ProposalLink");    //方案链接
        String strProposalTag = json.optString("ProposalTag");    //方案Tag
        String strPushDateTime = json.optString("PushDateTime");    //推送方案时间

        // The cast requires the application object to be AppContext.
        AppContext appContext = (AppContext) context.getApplicationContext();
        DaoSession appSession = appContext.getDaoSession();
        Proposal proposal = null;
        // The row is matched by its local UUID. unique() throws if more than one row matches, and
        // the row must exist because the setters below dereference it.
        QueryBuilder<Proposal> builder = appSession.getProposalDao().queryBuilder();
        builder.where(ProposalDao.Properties.PUuid.eq(propsalUuid));
        proposal = builder.unique();
        proposal.setAgentUuId(iAgentID);
        proposal.setServerProposalID(strProposalID);
        proposal.setPushCount(iPushAccounter);
        proposal.setPushProposalLink(strProposalLink);
        proposal.setProposalTag(strProposalTag);
        // The status comes from the caller, not the reply.
        proposal.setPState(status);
        proposal.setUpdateDate(TimeUtils.parseDate(strPushDateTime));
        // The update is written before the event is posted, so subscribers to the ProposalEvent
        // carrying null on the default bus read the new state.
        appSession.update(proposal);
        EventBus.getDefault().post(new ProposalEvent(null));
        return proposal;
    }
}
