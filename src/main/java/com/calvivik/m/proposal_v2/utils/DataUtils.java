/*
 * Converts customer, applicant and insured records into one another, and builds lists of main and
 * rider insurance entities from server product responses. It also turns brand, history and page
 * responses into the types the proposal screens use, and pulls coverage, premium, period and extra
 * options out of a product bridge object. For request parameters it formats ages, URLs and number
 * strings. Every method is static and works only on its arguments, so there is no shared state and
 * calls can run in any order. Most methods return null when given null, and the list builders also
 * return null for an empty list.
 */
package com.calvivik.m.proposal_v2.utils;

import android.text.TextUtils;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.dao.response.ResponseHistory;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper class; every member is a static method, so it is never instantiated for its
 * behaviour.
 */
public class DataUtils {

    /**
     * 转换后可以在方案内使用投保人的内容
     */
    public static ApplicantEntity toApplicant(Customer bean) {
        // A null customer yields a null applicant, so callers can pass an unchecked lookup result
        // straight through.
        if (bean == null) {
            return null;
        }

        // The birthday Date becomes a string through DateUtils.formatDate, and
        // toCustomer(ApplicantEntity) parses it back with the pattern yyyy-MM-dd.
        ApplicantEntity applicantEntity = new ApplicantEntity(
                bean.getCustomerId(),
                bean.getName(),
                bean.getSex(),
                bean.getAge(),
                DateUtils.formatDate(bean.getBirthday()),
                bean.getCellPhone()
        );


        return applicantEntity;
    }

    /**
     * Reverse of toApplicant: copies id, age, name, sex and phone, and parses the birthday string
     * as yyyy-MM-dd.
     */
    public static Customer toCustomer(ApplicantEntity applicantEntity) {
        if (applicantEntity == null) {
            return null;
        }
        // Only the fields an applicant carries are set, so every other Customer field keeps its
        // default.
        Customer customer = new Customer();
        customer.setCustomerId(applicantEntity.clientAccountId);
        customer.setAge(applicantEntity.age);
        customer.setName(applicantEntity.name);
        customer.setSex(applicantEntity.sex);
        customer.setBirthday(DateUtils.toDate(applicantEntity.birthday, "yyyy-MM-dd"));
        customer.setCellPhone(applicantEntity.phone);
        return customer;
    }

    /**
     * 转换后可以在方案内使用被保人的内容
     */
    public static InsuredEntity toInsured(Customer customer) {
        // A null customer yields a null insured entity.
        if (customer == null) {
            return null;
        }
        // Unlike the applicant, the insured also carries career category and relation, and it has
        // no phone.
        InsuredEntity insuredEntity = new InsuredEntity(
                customer.getCustomerId(),
                customer.getName(),
                customer.getSex(),
                customer.getAge(),
                DateUtils.formatDate(customer.getBirthday()),
                customer.getCareerCategory(),
                customer.getRelationWith()
        );

        return insuredEntity;
    }

    /**
     * Reverse of toInsured: profession maps back to career category and relation to relation-with,
     * and the birthday is parsed as yyyy-MM-dd.
     */
    public static Customer toCustomer(InsuredEntity insuredEntity) {
        if (insuredEntity == null) {
            return null;
        }
        Customer customer = new Customer();
        customer.setCustomerId(insuredEntity.clientAccountId);
        customer.setName(insuredEntity.name);
        customer.setSex(insuredEntity.sex);
        customer.setAge(insuredEntity.age);
        customer.setBirthday(DateUtils.toDate(insuredEntity.birthday, "yyyy-MM-dd"));
        customer.setCareerCategory(insuredEntity.profession);
        customer.setRelationWith(insuredEntity.relation);
        return customer;
    }

    /**
     * 从后台获取的产品信息转换为插入产品信息
     */
    public static InsuranceEntity toInsuranceEntity(ResponseAttach responseAttach) {
        // A null response yields null, and toInsuranceEntityList relies on this to skip null
        // items.
        if (responseAttach == null) {
            return null;
        }
        InsuranceEntity insuranceEntity = new InsuranceEntity();
        insuranceEntity.productId = responseAttach.productId;
        insuranceEntity.productName = responseAttach.productName;
        insuranceEntity.thumbnail = responseAttach.thumbnail;
        // A standalone rider is always marked as an attachment with sort 0, and isBindingMain is
        // left unset here.
        insuranceEntity.isMain = ProposalConstant.PRODUCT_ATTATCH;
        insuranceEntity.sort = 0;
        // Only an isEnable of exactly 1 counts as enabled, so 0, 2 or any other value disables the
        // product.
        insuranceEntity.isEnabled = responseAttach.isEnable == 1;
        insuranceEntity.waringMessage = responseAttach.warnMsg;
        insuranceEntity.featureData = responseAttach.options;
        // featureData is assigned before parseFeatureData is called.
        insuranceEntity.parseFeatureData();
        //规则信息拷贝
        insuranceEntity.planCode = responseAttach.planCode;
        insuranceEntity.riskType = responseAttach.riskType;
        insuranceEntity.exemptPerson = responseAttach.exemptPerson;
        insuranceEntity.exemptProduct = responseAttach.exemptProduct;
        insuranceEntity.accSex = responseAttach.accSex;
        insuranceEntity.accMinAge = responseAttach.accMinAge;
        insuranceEntity.accMaxAge = responseAttach.accMaxAge;
        insuranceEntity.accOccupation = responseAttach.accOccupation;
        return insuranceEntity;
    }

    /**
     * Maps each rider response with toInsuranceEntity, keeping the input order.
     */
    public static List<InsuranceEntity> toInsuranceEntityList(List<ResponseAttach> responseAttachList) {
        // A null or empty input returns null, not an empty list, so callers must null-check the
        // result.
        if (responseAttachList == null || responseAttachList.size() == 0) {
            return null;
        }
        List<InsuranceEntity> entityList = new ArrayList<>();
        // Null elements yield null from toInsuranceEntity and are dropped, so the result can be
        // shorter than the input.
        for (ResponseAttach response : responseAttachList) {
            InsuranceEntity insuranceEntity = toInsuranceEntity(response);
            if (insuranceEntity != null) {
                entityList.add(insuranceEntity);
            }
        }
        return entityList;
    }

    /**
     * 主产品详情及其必选附加险转换为产品列表
     */
    public static List<InsuranceEntity> toInsuranceList(ResponseMainDetail resp) {
        // The main product always comes first, followed by the required riders from
        // getNecessaryAddRisk.
        if (resp == null) {
            return null;
        }
        List<InsuranceEntity> insuranceEntityList = new ArrayList<>();

        InsuranceEntity mainInsurance = new InsuranceEntity();

        // The main product's acceptance rules (occupation, age range, sex) are copied so the
        // insured can be checked against it.
        mainInsurance.accOccupation = resp.getAccOccupation();
        mainInsurance.accMaxAge = resp.getAccMaxAge();
        mainInsurance.accMinAge = resp.getAccMinAge();
        mainInsurance.accSex = resp.getAccSex();

        mainInsurance.brandId = resp.getBrandId();
        mainInsurance.productId = resp.getProductId();
        mainInsurance.productName = resp.getName();
        mainInsurance.isMain = ProposalConstant.PRODUCT_MAIN;
        // isBindingMain is false for the main product itself and true for each required rider
        // added below.
        mainInsurance.isBindingMain = false;

        mainInsurance.thumbnail = resp.getThumbnail();
        mainInsurance.description = resp.getDescription();
        mainInsurance.planCode = resp.getProductCode();

        mainInsurance.featureData = resp.getOptions();
        // A fresh BusinessConfig is built with just the four proposal insured-count fields. It is
        // not the response's own object, and any other fields of the response config are not
        // carried over.
        if (resp.getBusinessConfig() != null) {
            BusinessConfig businessConfig = new BusinessConfig();

            businessConfig.proposal_maxInsured = resp.getBusinessConfig().proposal_maxInsured;
            businessConfig.proposal_minInsured = resp.getBusinessConfig().proposal_minInsured;
            businessConfig.proposal_supportMultipleInsured = resp.getBusinessConfig().proposal_supportMultipleInsured;
            businessConfig.proposal_other_insured = resp.getBusinessConfig().proposal_other_insured;

            mainInsurance.setBusinessConfig(businessConfig);
        }
        // parseFeatureData runs after both featureData and the business config have been set.
        mainInsurance.parseFeatureData();
        insuranceEntityList.add(mainInsurance);

        List<ResponseAttach> responseAttachList = resp.getNecessaryAddRisk();

        // With no required riders, the list holds only the main product.
        if (ArrayUtils.isEmpty(responseAttachList)) {
            return insuranceEntityList;
        }

        for (ResponseAttach responseAttach : responseAttachList) {
            // Null rider entries are skipped, and sort is not assigned in this overload.
            if (responseAttach != null) {
                InsuranceEntity insuranceEntity = new InsuranceEntity();
                insuranceEntity.productId = responseAttach.productId;
                insuranceEntity.productName = responseAttach.productName;
                insuranceEntity.isMain = ProposalConstant.PRODUCT_ATTATCH;
                insuranceEntity.isBindingMain = true;

                insuranceEntity.thumbnail = responseAttach.thumbnail;

                insuranceEntity.featureData = responseAttach.options;
                insuranceEntity.parseFeatureData();

                //规则信息拷贝
                insuranceEntity.riskType = responseAttach.riskType;
                insuranceEntity.planCode = responseAttach.planCode;
                insuranceEntity.exemptPerson = responseAttach.exemptPerson;
                insuranceEntity.exemptProduct = responseAttach.exemptProduct;
                insuranceEntity.isEnabled = responseAttach.isEnable == 1;
                insuranceEntity.waringMessage = responseAttach.warnMsg;
                insuranceEntity.accSex = responseAttach.accSex;
                insuranceEntity.accMinAge = responseAttach.accMinAge;
                insuranceEntity.accMaxAge = responseAttach.accMaxAge;
                insuranceEntity.accOccupation = responseAttach.accOccupation;
                insuranceEntityList.add(insuranceEntity);
            }
        }

        return insuranceEntityList;
    }

    /**
     * Same shape as toInsuranceList(ResponseMainDetail), but it can reuse a main entity the caller
     * already holds.
     */
    public static List<InsuranceEntity> toInsuranceList(InsuranceEntity mainInsuranceEntity, ResponseMainDetail resp) {
        if (resp == null) {
            return null;
        }

        List<InsuranceEntity> insuranceEntityList = new ArrayList<>();

        // With no existing main entity, a new one is built from the response. The acceptance rules
        // and business config are not copied on this path.
        if (mainInsuranceEntity == null) {
            InsuranceEntity mainInsurance = new InsuranceEntity();
            mainInsurance.brandId = resp.getBrandId();
            mainInsurance.productId = resp.getProductId();
            mainInsurance.productName = resp.getName();
            mainInsurance.isMain = ProposalConstant.PRODUCT_MAIN;
            mainInsurance.planCode = resp.getProductCode();
            mainInsurance.isBindingMain = false;
            mainInsurance.thumbnail = resp.getThumbnail();
            mainInsurance.description = resp.getDescription();
            mainInsurance.featureData = resp.getOptions();
            mainInsurance.parseFeatureData();
            mainInsurance.sort = 0;

            insuranceEntityList.add(mainInsurance);
        } else {
            // An existing main entity is changed in place: plan code, brand, sort, thumbnail and
            // description are overwritten, while its product id, name and feature data are kept.
            // The caller's object therefore also ends up in the returned list.
            mainInsuranceEntity.planCode = resp.getProductCode();
            mainInsuranceEntity.brandId = resp.getBrandId();
            mainInsuranceEntity.sort = 0;
            mainInsuranceEntity.thumbnail = resp.getThumbnail();
            mainInsuranceEntity.description = resp.getDescription();
            insuranceEntityList.add(mainInsuranceEntity);
        }

        List<ResponseAttach> responseAttachList = resp.getNecessaryAddRisk();

        if (ArrayUtils.isEmpty(responseAttachList)) {
            return insuranceEntityList;
        }

        // Each rider's sort is the list size just before it is added, so with the main product at
        // 0 the first rider gets 1, the second 2, and so on.
        for (ResponseAttach responseAttach : responseAttachList) {
            if (responseAttach != null) {
                InsuranceEntity insuranceEntity = new InsuranceEntity();
                insuranceEntity.productId = responseAttach.productId;
                insuranceEntity.productName = responseAttach.productName;
                insuranceEntity.isMain = ProposalConstant.PRODUCT_ATTATCH;
                insuranceEntity.isBindingMain = true;
                insuranceEntity.thumbnail = responseAttach.thumbnail;
                insuranceEntity.sort = insuranceEntityList.size();
                insuranceEntity.featureData = responseAttach.options;
                insuranceEntity.parseFeatureData();

                //规则信息拷贝
                insuranceEntity.planCode = responseAttach.planCode;
                insuranceEntity.riskType = responseAttach.riskType;
                insuranceEntity.exemptProduct = responseAttach.exemptProduct;
                insuranceEntity.exemptPerson = responseAttach.exemptPerson;
                insuranceEntity.isEnabled = responseAttach.isEnable == 1;
                insuranceEntity.waringMessage = responseAttach.warnMsg;
                insuranceEntity.accSex = responseAttach.accSex;
                insuranceEntity.accMinAge = responseAttach.accMinAge;
                insuranceEntity.accMaxAge = responseAttach.accMaxAge;
                insuranceEntity.accOccupation = responseAttach.accOccupation;
                insuranceEntityList.add(insuranceEntity);
            }
        }

        return insuranceEntityList;
    }

    /**
     * Builds the main product plus required riders like the other overloads, but also copies the
     * acceptance rules and numbers the sort of every entry.
     */
    public static List<InsuranceEntity> convertToInsuranceList(ResponseMainDetail resp) {
        if (resp == null) {
            return null;
        }
        List<InsuranceEntity> insuranceEntityList = new ArrayList<>();

        InsuranceEntity mainInsurance = new InsuranceEntity();
        mainInsurance.brandId = resp.getBrandId();
        mainInsurance.productId = resp.getProductId();
        mainInsurance.productName = resp.getName();
        mainInsurance.isMain = ProposalConstant.PRODUCT_MAIN;
        mainInsurance.planCode = resp.getProductCode();
        mainInsurance.isBindingMain = false;
        mainInsurance.thumbnail = resp.getThumbnail();
        mainInsurance.description = resp.getDescription();
        mainInsurance.featureData = resp.getOptions();
        mainInsurance.parseFeatureData();
        mainInsurance.sort = 0;
        mainInsurance.accMaxAge = resp.getAccMaxAge();
        mainInsurance.accMinAge = resp.getAccMinAge();
        mainInsurance.accOccupation = resp.getAccOccupation();
        mainInsurance.accSex = resp.getAccSex();
        // Unlike toInsuranceList, the response's BusinessConfig object itself is stored rather
        // than a copy of four of its fields.
        mainInsurance.setBusinessConfig(resp.getBusinessConfig());
        insuranceEntityList.add(mainInsurance);

        List<ResponseAttach> responseAttachList = resp.getNecessaryAddRisk();
        // An empty or null rider list leaves a single-element list containing only the main
        // product.
        if (ArrayUtils.isEmpty(responseAttachList)) {
            return insuranceEntityList;
        }

        for (ResponseAttach responseAttach : responseAttachList) {
            if (responseAttach != null) {
                InsuranceEntity insuranceEntity = new InsuranceEntity();
                insuranceEntity.productId = responseAttach.productId;
                insuranceEntity.productName = responseAttach.productName;
                insuranceEntity.isMain = ProposalConstant.PRODUCT_ATTATCH;
                insuranceEntity.isBindingMain = true;
                insuranceEntity.thumbnail = responseAttach.thumbnail;
                // Sort numbering follows insertion order: main 0, then 1, 2 and so on for the
                // riders that are not null.
                insuranceEntity.sort = insuranceEntityList.size();
                insuranceEntity.featureData = responseAttach.options;
                insuranceEntity.parseFeatureData();

                //规则信息拷贝
                insuranceEntity.planCode = responseAttach.planCode;
                insuranceEntity.riskType = responseAttach.riskType;
                insuranceEntity.exemptProduct = responseAttach.exemptProduct;
                insuranceEntity.exemptPerson = responseAttach.exemptPerson;
                insuranceEntity.isEnabled = responseAttach.isEnable == 1;
                insuranceEntity.waringMessage = responseAttach.warnMsg;
                insuranceEntity.accMaxAge = responseAttach.accMaxAge;
                insuranceEntity.accMinAge = responseAttach.accMinAge;
                insuranceEntity.accOccupation = responseAttach.accOccupation;
                insuranceEntity.accSex = responseAttach.accSex;
                insuranceEntityList.add(insuranceEntity);
            }
        }
        return insuranceEntityList;
    }

    /**
     * 主产品历史记录 返回的主产品数据 转换
     */
    public static ResponseMain toResponseMain(ResponseBrandProduct responseBrandProduct) {
        // Null in gives null out. The result is a new ResponseMain built from a brand product
        // record.
        if (responseBrandProduct == null) {
            return null;
        }
        final ResponseMain responseMain = new ResponseMain();
        responseMain.productId = responseBrandProduct.getProductId();
        // The product name fills both shortName and name, because the brand product carries only
        // one name.
        responseMain.shortName = responseBrandProduct.getProductName();
        responseMain.name = responseBrandProduct.getProductName();
        responseMain.isEnable = responseBrandProduct.getIsEnable();
        responseMain.warnMsg = responseBrandProduct.getWarnMsg();
        responseMain.brandId = responseBrandProduct.getBrandId();
        responseMain.brandShortName = responseBrandProduct.getBrandShortName();
        responseMain.brandName = responseBrandProduct.getBrandName();
        responseMain.tagInfo = responseBrandProduct.getTagInfo();
        responseMain.isOpenInsurance = responseBrandProduct.getIsOpenInsurance();
        responseMain.insuranceUrl = responseBrandProduct.getInsuranceUrl();
        return responseMain;
    }

    /**
     * Converts each brand product, keeping order and skipping null entries.
     */
    public static List<ResponseMain> toResponseMainList(List<ResponseBrandProduct> responseBrandProductList) {
        // An empty or null input returns null, not an empty list.
        if (ArrayUtils.isEmpty(responseBrandProductList)) {
            return null;
        }
        List<ResponseMain> responseMainList = new ArrayList<>();
        for (ResponseBrandProduct product : responseBrandProductList) {
            if (product != null) {
                responseMainList.add(toResponseMain(product));
            }
        }
        return responseMainList;
    }

    /**
     * 历史搜索记录转换为品牌
     *
     * @param responseHistory 历史记录产品
     */
    public static ResponseBrand toResponseBrand(ResponseHistory responseHistory) {
        // A history entry without a search id cannot become a brand, so null is returned.
        if (responseHistory == null || TextUtils.isEmpty(responseHistory.getSearchId())) {
            return null;
        }
        ResponseBrand responseBrand = new ResponseBrand();
        // The search id is parsed as an integer brand id, and a non-numeric id throws
        // NumberFormatException.
        responseBrand.brandId = Integer.parseInt(responseHistory.getSearchId());
        // The search keyword serves as both the short and the full brand name.
        responseBrand.brandShortName = responseHistory.getKeyword();
        responseBrand.brandName = responseHistory.getKeyword();
        return responseBrand;
    }

    /**
     * Converts each non-null history entry with toResponseBrand, keeping order. A null or empty
     * input returns null.
     */
    public static List<ResponseBrand> toResponseBrandList(List<ResponseHistory> responseHistoryList) {
        if (responseHistoryList == null || responseHistoryList.size() == 0) {
            return null;
        }
        List<ResponseBrand> responseBrandList = new ArrayList<>();
        for (ResponseHistory responseHistory : responseHistoryList) {
            if (responseHistory != null) {
                // The converted brand is added as returned, without a null check.
                final ResponseBrand responseBrand = toResponseBrand(responseHistory);
                responseBrandList.add(responseBrand);
            }
        }
        return responseBrandList;
    }

    /**
     * 基本信息详情转换为创建用户需要的数据格式
     */

    public static CustomerDetail toCustomerDetail(Customer customer) {
        // Null in gives null out. The result carries the fields needed to create a customer
        // record.
        if (customer == null) {
            return null;
        }
        CustomerDetail customerDetail = new CustomerDetail();
        customerDetail.setCustomerId(customer.getCustomerId());
        customerDetail.setName(customer.getName());
        // With no stored prefix, the first character of the name becomes the prefix, so "Lin"
        // gives "L", and an empty name gives "#".
        if (TextUtils.isEmpty(customer.getNamePrefix())) {
            customerDetail.setNamePrefix(TextUtils.isEmpty(customer.getName()) ? "#" : customer.getName().substring(0, 1));
        } else {
            customerDetail.setNamePrefix(customer.getNamePrefix());
        }
        customerDetail.setSex(customer.getSex());
        customerDetail.setAge(customer.getAge());
        // A null birthday is written as 0 at first, and the else branch below replaces it with an
        // estimate taken from the age.
        customerDetail.setBirthday(customer.getBirthday() == null ? 0 : customer.getBirthday().getTime());
        // isConfirm is 1 only when a real birthday is known. Otherwise it is 0 and the birthday
        // becomes January 1 of the year the age points to, via getBirthday0ByAge.
        if (customer.getBirthday() != null) {
            customerDetail.setIsConfirm(1);
        } else {
            customerDetail.setIsConfirm(0);
            customerDetail.setBirthday(getBirthday0ByAge(customer.getAge()));
        }
        customerDetail.setMarriage(customer.getIsMarrage());
        // A null education grading becomes 0. Any other value must be a numeric string, or
        // Integer.parseInt throws NumberFormatException.
        customerDetail.setEducationGrading(customer.getEducationGrading() == null ? 0 : Integer.parseInt(customer.getEducationGrading()));
        customerDetail.setPortraitPath(customer.getPortraitPath());
        customerDetail.setCareerCategory(customer.getCareerCategory());
        customerDetail.setTag(customer.getTag());
        customerDetail.setImportContact(customer.getImportContact());
        return customerDetail;
    }

    /**
     * 客户详情信息转换为基本信息详情使用的数据格式
     */
    public static Customer toCustomer(CustomerDetail customerDetail) {
        // Null in gives null out. The birthday is read as epoch milliseconds.
        if (customerDetail == null) {
            return null;
        }
        Customer customer = new Customer();
        customer.setCustomerId(customerDetail.getCustomerId());
        customer.setName(customerDetail.getName());
        // The Date is built before the zero check but is only used when the birthday is not 0.
        final Date customerDetailBirthDay = new Date(customerDetail.getBirthday());
        // A birthday of 0 means none was given, so the stored age is kept. Otherwise the age is
        // recomputed from the birthday. A birthday of 0 leaves the customer's birthday null.
        if (customerDetail.getBirthday() == 0) {
            customer.setAge(customerDetail.getAge());
        } else {
            // With a real birthday the stored age is ignored and recomputed from the date, so the
            // two always agree.
            customer.setAge(DateUtils.getAgeByActualBirthday(customerDetailBirthDay));
            customer.setBirthday(customerDetailBirthDay);
        }
        customer.setSex(customerDetail.getSex());
        customer.setCareerCategory(customerDetail.getCareerCategory());
        customer.setIsConfirm(customerDetail.getIsConfirm());
        // The detail's contact phone becomes the customer's cell phone.
        customer.setCellPhone(customerDetail.getContactPhone());
        return customer;
    }

    /**
     * 转换客户详情返回的数据，以适用于原来客户详情格式
     */
    public static void reformatCustomerDetailReturn(CustomerDetailJson customerDetailJson) {

        //实际生日需要转化为毫秒
        customerDetailJson.data.setBirthday(customerDetailJson.data.getBirthday() * 1000L);
        // At this point the birthday has already been converted from seconds to milliseconds in
        // place, so 86400 becomes 86400000, and the value read here is the converted one.
        long birthDay = customerDetailJson.data.getBirthday();
        // A birthday of 0 means none was given, so the stored age is kept.
        if (birthDay == 0) {
            return;
        }

        //当前实际时间
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(birthDay);
        int birthYear = calendar.get(Calendar.YEAR);
        int resultAge = curYear - birthYear;
        // The data object is changed in place and nothing is returned, so callers read the new
        // birthday and age from the same object.
        customerDetailJson.data.setAge(resultAge);
    }

    /**
     * 请求参数中的年龄，不满1岁时以 0.00DDD 表示出生天数
     */
    public static String formatRequestParamAge(String age, String birthday) {
        // A missing age falls back to "30", and an age above 0 is sent unchanged.
        if (TextUtils.isEmpty(age)) {
            return "30";
        } else if (Integer.valueOf(age) > 0) {
            return age;
        } else if (TextUtils.isEmpty(birthday)) {
            // An age of 0 with no birthday is sent as zero days, "0.00000".
            return "0.00000";
        } else {
            StringBuffer ageBuff = new StringBuffer();
            // Under one year the age is written as "0.00" followed by the day count padded to
            // three digits, so 45 days gives "0.00045" and 150 days gives "0.00150".
            ageBuff.append("0.00");

            //birthday
            Date birthdayDate = null;
            int days;
            try {
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
                birthdayDate = sfd.parse(birthday);
                // Day count since the birthday comes from DateUtils.getDayDiffByNow. A birthday
                // that cannot be parsed counts as 0 days and gives "0.00000".
                days = DateUtils.getDayDiffByNow(birthdayDate);
            } catch (ParseException e) {
                e.printStackTrace();
                days = 0;
            }
            // Padding: above 99 no zeros, 10 to 99 one zero, 1 to 9 two zeros, and 0 or fewer days
            // gives "000". 7 days, for example, gives "0.00007".
            if (days > 99) {
                ageBuff.append(days);
            } else if (days > 9) {
                ageBuff.append("0");
                ageBuff.append(days);
            } else if (days > 0) {
                ageBuff.append("00");
                ageBuff.append(days);
            } else {
                ageBuff.append("000");
            }
            return ageBuff.toString();
        }
    }

    /**
     * Same encoding as the String overload, but it takes the birthday as a Date, so no parsing or
     * ParseException handling is needed.
     */
    public static String formatRequestParamAge(String age, Date birthday) {
        if (TextUtils.isEmpty(age)) {
            return "30";
        } else if (Integer.valueOf(age) > 0) {
            return age;
        } else if (birthday == null) {
            // An age of 0 with a null birthday is sent as "0.00000".
            return "0.00000";
        } else {
            StringBuffer ageBuff = new StringBuffer();
            ageBuff.append("0.00");

            // Days since the birthday are padded the same way, so 8 days gives "0.00008" and 32
            // days gives "0.00032".
            int days = DateUtils.getDayDiffByNow(birthday);
            if (days > 99) {
                ageBuff.append(days);
            } else if (days > 9) {
                ageBuff.append("0");
                ageBuff.append(days);
            } else if (days > 0) {
                ageBuff.append("00");
                ageBuff.append(days);
            } else {
                ageBuff.append("000");
            }
            return ageBuff.toString();
        }
    }

    /**
     * 返回录音时长单位是秒
     */
    public static long getRecordDuration(long millisec) {
        // Rounds milliseconds up to whole seconds: 1500 gives 2, 2000 gives 2, and 0 gives 0.
        long duration = 0L;
        if (millisec % 1000 > 0) {
            duration = millisec / 1000 + 1;
        } else {
            duration = millisec / 1000;
        }
        return duration;
    }

    /**
     * @param age 根据当年年龄获取生日在0点的毫秒值
     * @return 毫秒值
     */
    public static long getBirthday0ByAge(int age) {
        // The birth year is the current year minus the age, so age 30 gives January 1 of the year
        // thirty years back, returned as epoch milliseconds.
        int curYear = DateUtils.thisYear();
        int birthYear = curYear - age;
        Calendar calendar = Calendar.getInstance();
        calendar.set(birthYear, Calendar.JANUARY, 0x01);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the first node whose field name equals the given name, ignoring case, or null when
     * none matches. An empty name returns null at once.
     */
    public static PolicyNodeMeta getNodeByFieldName(String attrGuid, List<PolicyNodeMeta> nodes) {
        if (StringUtils.isEmpty(attrGuid)) {
            return null;
        }

        // nodes must not be null. Null elements in it are skipped.
        for (int i = 0; i < nodes.size(); i++) {
            PolicyNodeMeta node = nodes.get(i);
            if (node != null && attrGuid.equalsIgnoreCase(node.getFieldName())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Formats with the default locale's NumberFormat with grouping off, so 1234567.0 gives
     * "1234567" and not "1,234,567".
     */
    public static String formatGroupingUsed(double val) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(val);
    }

    /**
     * Builds the "Coverage" option from the bridge's coverage amount. The formatted amount serves
     * as both value and display text unless it is replaced below.
     */
    public static InsuranceOption getCoverage(ProductBridgeObj productBridgeObj) {
        if (productBridgeObj == null) {
            return null;
        }

        String value = formatGroupingUsed(productBridgeObj.getCoverage());
        InsuranceOption option = new InsuranceOption();
        option.fieldName = "Coverage";
        option.displayName = value;
        option.value = value;
        if (productBridgeObj.getInsuranceObj() != null) {
            // When the insurance object reports isFenshu, the display text becomes the selected
            // item name of the node returned by getUseAnotherFieldNameValue, while the numeric
            // value stays unchanged.
            if (productBridgeObj.getInsuranceObj().isFenshu()) {
                PolicyNodeMeta diyCoverageNode = productBridgeObj.getInsuranceObj().getUseAnotherFieldNameValue();
                if (diyCoverageNode != null) {
                    // The node's EBT value must be an EController, or this cast throws
                    // ClassCastException.
                    EController eController = (EController) diyCoverageNode.getEBTValue();
                    option.displayName = eController.getSelectedName();
                }
            }
        }

        return option;
    }

    /**
     * Builds the "Premium" option, with the premium formatted without grouping as both value and
     * display text.
     */
    public static InsuranceOption getPremium(ProductBridgeObj productBridgeObj) {
        if (productBridgeObj == null) {
            return null;
        }
        String value = formatGroupingUsed(productBridgeObj.getPremium());
        InsuranceOption option = new InsuranceOption();
        option.fieldName = "Premium";
        option.displayName = value;
        option.value = value;
        return option;
    }

    /**
     * Reads the selected CoveragePeriod item from the insurance object's controller nodes, and
     * getInsuranceObj must not be null. Without that node, the option has only its field name set.
     */
    public static InsuranceOption getCoveragePeriod(ProductBridgeObj productBridgeObj) {
        if (productBridgeObj == null) {
            return null;
        }

        InsuranceOption option = new InsuranceOption();
        option.fieldName = "CoveragePeriod";
        PolicyNodeMeta coveragePeriodNode = getNodeByFieldName("CoveragePeriod", productBridgeObj.getInsuranceObj().getControllerNode());
        if (coveragePeriodNode != null) {
            EController eController = (EController) coveragePeriodNode.getEBTValue();
            String[] itemDisPlays = eController.getItemDisPlay();
            // The selected index picks matching entries from the display array and the value
            // array, which must line up position by position.
            option.displayName = itemDisPlays[eController.getSelectedIndex()];
            double[] values = eController.getItems();
            double optionValue = values[eController.getSelectedIndex()];
            // The value goes through getIntValue, so a selected 20.0 is sent as "20".
            option.value = getIntValue(optionValue);
        }

        return option;
    }

    /**
     * Same lookup as getCoveragePeriod, but for the PaymentPeriod node.
     */
    public static InsuranceOption getPaymentPeriod(ProductBridgeObj productBridgeObj) {
        if (productBridgeObj == null) {
            return null;
        }

        InsuranceOption option = new InsuranceOption();
        option.fieldName = "PaymentPeriod";
        PolicyNodeMeta nodeMeta = getNodeByFieldName("PaymentPeriod", productBridgeObj.getInsuranceObj().getControllerNode());
        if (nodeMeta != null) {
            EController eController = (EController) nodeMeta.getEBTValue();
            String[] itemDisPlays = eController.getItemDisPlay();
            option.displayName = itemDisPlays[eController.getSelectedIndex()];
            double[] values = eController.getItems();
            double optionValue = values[eController.getSelectedIndex()];
            // Here the double is concatenated directly, so a selected 20.0 becomes "20.0", not
            // "20" as for coverage period.
            option.value = optionValue + "";
        }

        return option;
    }

    /**
     * Appends one query parameter. A null or empty url or param returns the url as it is.
     */
    public static String addUrlParam(String url, String param) {

        if (url == null || url.length() == 0) {
            return url;
        }

        if (param == null || param.length() == 0) {
            return url;
        }
        // The separator depends on the URL: "a" gives "a?x=1", "a?" gives "a?x=1", and "a?b=2"
        // gives "a?b=2&x=1".
        if (!url.contains("?")) {
            return url + "?" + param;
        } else {
            if (url.endsWith("?")) {
                return url + param;
            } else {
                return url + "&" + param;
            }
        }
    }

    /**
     * Drops a zero fractional part, so 20.0 gives "20" while 20.5 gives "20.5".
     */
    public static String getIntValue(double optionValue) {
        int iVal = (int) optionValue;
        if ((optionValue - iVal) == 0) {
            return String.valueOf(iVal);
        } else {
            return String.valueOf(optionValue);
        }
    }

    /**
     * An empty value gives "0", and any text that is not a plain decimal number is returned
     * unchanged.
     */
    public static String parseIntValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        boolean isNumFormat = isNumberFormat(value);
        if (!isNumFormat) {
            return value;
        }

        // Numeric text loses a zero fraction through getIntValue, so "3.0" gives "3" and "3.50"
        // gives "3.5".
        try {
            Double doubleValue = Double.valueOf(value);
            return getIntValue(doubleValue);
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * An empty or null value gives "", and any other value is URL-encoded as UTF-8, where a space
     * becomes "+".
     */
    public static String encodeParamValue(String paramsValue) throws UnsupportedEncodingException {

        if (TextUtils.isEmpty(paramsValue)) {
            return "";
        }

        return URLEncoder.encode(paramsValue, "utf-8");
    }

    /**
     * Accepts an optional minus sign, digits, and an optional fraction. "-12" and "1.5" match,
     * while ".5", "1." and "1e3" do not. value must not be null.
     */
    public static boolean isNumberFormat(String value) {
        boolean isNumber = false;

        String regexTest = "^-?\\d+$";
        Matcher m = Pattern.compile(regexTest).matcher(value);
        isNumber = m.find();

        if (isNumber) {
            return isNumber;
        }

        // The second pattern also accepts a decimal fraction, and every integer the first pattern
        // accepts matches it too.
        regexTest = "^(-?\\d+)(\\.\\d+)?$";
        m = Pattern.compile(regexTest).matcher(value);
        isNumber = m.find();

        return isNumber;
    }

    /**
     * Reads the "items" array from the favourite JSON and returns every option except the four
     * that the dedicated getters build.
     */
    public static List<InsuranceOption> parseExtraOptions(ProductBridgeObj productBridgeObj) {
        if (productBridgeObj == null) {
            return null;
        }
        if (TextUtils.isEmpty(productBridgeObj.getFavoriteJson())) {
            return null;
        }
        String favoriteJson = productBridgeObj.getFavoriteJson();
        List<InsuranceOption> extraOptions = new ArrayList<>();
        try {
            JSONObject favoriteObject = new JSONObject(favoriteJson);
            JSONArray array = favoriteObject.optJSONArray("items");
            // A missing "items" array leaves the loop without entries and returns an empty list,
            // not null.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject option = array.getJSONObject(i);
                if (option != null) {
                    String fieldName = option.optString("FieldName");
                    // Coverage, premium and both periods are skipped because getCoverage,
                    // getPremium, getCoveragePeriod and getPaymentPeriod produce them.
                    if ("CoveragePeriod".equals(fieldName)) {
                        continue;
                    } else if ("PaymentPeriod".equals(fieldName)) {
                        continue;
                    } else if ("Coverage".equals(fieldName)) {
                        continue;
                    } else if ("Premium".equals(fieldName)) {
                        continue;
                    }
                    InsuranceOption insuranceOption = new InsuranceOption();
                    insuranceOption.fieldName = fieldName;
                    insuranceOption.displayName = option.optString("ItemName");
                    // optString returns "" for a missing key, so absent ItemName or Value fields
                    // become empty strings.
                    insuranceOption.value = option.optString("Value");
                    extraOptions.add(insuranceOption);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraOptions;
    }


    /**
     * Copies page number, page size, has-more flag and total from the network page into the common
     * page-info type. Null in gives null out.
     */
    public static BaseDataResult.PageInfo convertPageInfo(ResponsePage pageInfo){
        if(pageInfo==null){
            return null;
        }

        BaseDataResult baseDataResult = new BaseDataResult();
        // PageInfo is an inner class of BaseDataResult, so a throwaway outer instance is created
        // just to build it.
        BaseDataResult.PageInfo pageInfoResult = baseDataResult.new PageInfo();
        pageInfoResult.setPage(pageInfo.page);
        pageInfoResult.setPageSize(pageInfo.pageSize);
        pageInfoResult.setHasMore(pageInfo.hasMore);
        pageInfoResult.setTotal(pageInfo.total);

        return pageInfoResult;
    }

    /**
     * 提取客户信息
     */
    public static Customer extractCustomer(ResponseMainDetail responseMainDetail) {
        // Null is returned when there is no default insured to copy.
        if (responseMainDetail == null || responseMainDetail.getDefaultInsured() == null) {
            return null;
        }

        ResponseMainDetail.DefaultInsuredBean defaultInsuredBean = responseMainDetail.getDefaultInsured();
        Customer customer = new Customer();

        customer.setCareerCategory(defaultInsuredBean.getProfession());
        customer.setSex(defaultInsuredBean.getSex());
        // The fractional age is truncated, so under one year the stored age is 0.
        customer.setAge((int) (defaultInsuredBean.getAge()));

        // Only ages below one year encode a day count, so only then is a birthday rebuilt from the
        // age.
        if (defaultInsuredBean.getAge() < 1.0f) {
            customer.setBirthday(getBirthdayByAge(defaultInsuredBean.getAge()));
        }

        return customer;
    }

    /**
     * Reverses the under-one-year encoding: the age times 100000 is truncated to whole days, and
     * those days are subtracted from now. An age of about 0.00045 gives a birthday about 45 days
     * ago.
     */
    public static Date getBirthdayByAge(float age) {
        //不满1岁时 age * 100000 为出生天数
        long birthdayDay = new Date().getTime() - (long) (age * 100000.0F) * 60L * 60L * 24L * 1000L;

        return new Date(birthdayDay);
    }
}
