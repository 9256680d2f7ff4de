/*
 * Holds one enterprise company record as public fields. Every field also has a getter and setter
 * pair that reads or assigns it directly, with no checks or conversion, so a null is stored as
 * given. The class is Serializable, so the whole object can be written as a stream, its Date
 * fields included. CorpCompanyProvider fills an instance from a row of the cCorpCompany table and
 * then normalizes OffLinePrdctCnt, turning an empty value into "0". Only the two offline time span
 * fields are private, so callers must use their accessors.
 */
package com.calvivik.m.data.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * @description : 企业公司信息
 */
public class CorpCompanyInfo2 implements Serializable {
    /**
     * 企业公司id
     */
    public Integer CorpCompanyID;
    /**
     * 企业公司的名字
     */
    public String Name;
    /**
     * 简称
     */
    public String ShortName;
    /**
     * 企业公司的英文名
     */
    public String EnglishName;
    /**
     * 企业公司的首字母
     */
    public String Alpha;
    /**
     * 邮编
     */
    public String ZipCode;
    /**
     * 企业公司所在省份
     */
    public String Province;
    /**
     * 企业公司所在的市
     */
    public String City;
    /**
     * 企业公司地址
     */
    public String Address;
    /**
     * 企业公司Logo
     */
    public String Logo;
    /**
     * APK资源ID
     */
    public String ApkRes;
    /**
     * 注册资本
     */
    public String RegisteredCapital;
    /**
     * 注册地点
     */
    public String RegisteredPlace;
    /**
     * 注册时间
     */
    public String RegisteredDate;
    /**
     * 经营范围
     */
    public String BusinessScope;
    /**
     * 经营区域
     */
    public String BusinessRegions;
    /**
     * 法人
     */
    public String ArtificialPerson;
    /**
     * 客服电话
     */
    public String ServicePhone;
    /**
     * 投诉电话
     */
    public String ComplaintsPhone;
    /**
     * 官方网站
     */
    public String OfficialWebsite;
    /**
     * 企业公司营业开始时间
     */
    public Date CorpStartDate;
    /**
     * 企业公司营业结束时间
     */
    public Date CorpEndDate;
    /**
     * 离线产品数
     */
    public String OffLinePrdctCnt;

    /**
     * W键图标
     */
    public String WikiLogo;

    /**
     * 企业公司最后更新时间
     */
    public Date CompanyUpdateTime;

    /**
     * 本地更新时间
     */
    public Date LocalCompanyUpdateTime;

    /**
     * 产品下载的时候的资源路径前缀
     */
    public String ResPrefix;

    /**
     * 服务器端企業版本
     */
    public Integer CompanyVersion;

    /**
     * 本地数据版本版本
     */
    public Integer LocalCompanyVersion;

    /**
     * server端数据创建时间
     */
    public Date CreateTime;

    /**
     * server端数据更新时间
     */
    public Date UpdatedDateTime;

    /**
     * A second integer identifier kept apart from CorpCompanyID; setting one never changes the
     * other.
     */
    public Integer ID;

    /**
     * IsShown and the IsShow field below are distinct Integer flags with near-identical names, and
     * each accessor pair touches only its own field, so check which one a caller reads before
     * changing either.
     */
    public Integer IsShown;

    /**
     * 判断是否显示封面的标识
     */
    public Integer IsShow;

    /**
     * Private, unlike the other fields, so it is read and written only through
     * getOfflineTimeSpanFlag and setOfflineTimeSpanFlag; being boxed, it stays null until set.
     */
    private Integer OfflineTimeSpanFlag;

    public Integer getOfflineTimeSpanFlag() {
        return OfflineTimeSpanFlag;
    }

    public void setOfflineTimeSpanFlag(Integer offlineTimeSpanFlag) {
        // Assigning without this. works because the parameter name differs in case from the field.
        OfflineTimeSpanFlag = offlineTimeSpanFlag;
    }

    /**
     * Returns the private OfflineTimeSpan field declared below these accessors, which Java allows;
     * the value is null until setOfflineTimeSpan is called.
     */
    public Integer getOfflineTimeSpan() {
        return OfflineTimeSpan;
    }

    public void setOfflineTimeSpan(Integer offlineTimeSpan) {
        OfflineTimeSpan = offlineTimeSpan;
    }

    /**
     * Paired with OfflineTimeSpanFlag; both are boxed, so both default to null.
     */
    private Integer OfflineTimeSpan;


    /**
     * Each accessor from here on returns or assigns the same-named public field, so a getter and a
     * direct field read always agree.
     */
    public Integer getCorpCompanyID() {
        return CorpCompanyID;
    }

    public void setCorpCompanyID(Integer corpCompanyID) {
        this.CorpCompanyID = corpCompanyID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getShortName() {
        return ShortName;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the value would be
     * assigned to the parameter itself and the field would stay unchanged.
     */
    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String EnglishName) {
        this.EnglishName = EnglishName;
    }

    public String getAlpha() {
        return Alpha;
    }

    public void setAlpha(String alpha) {
        this.Alpha = alpha;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getApkRes() {
        return ApkRes;
    }

    public void setApkRes(String apkRes) {
        this.ApkRes = apkRes;
    }

    public String getRegisteredCapital() {
        return RegisteredCapital;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.RegisteredCapital = registeredCapital;
    }

    public String getRegisteredPlace() {
        return RegisteredPlace;
    }

    public void setRegisteredPlace(String registeredPlace) {
        this.RegisteredPlace = registeredPlace;
    }

    public String getRegisteredDate() {
        return RegisteredDate;
    }

    public void setRegisteredDate(String RegisteredDate) {
        this.RegisteredDate = RegisteredDate;
    }

    public String getBusinessScope() {
        return BusinessScope;
    }

    public void setBusinessScope(String BusinessScope) {
        this.BusinessScope = BusinessScope;
    }

    public String getBusinessRegions() {
        return BusinessRegions;
    }

    public void setBusinessRegions(String BusinessRegions) {
        this.BusinessRegions = BusinessRegions;
    }

    public String getArtificialPerson() {
        return ArtificialPerson;
    }

    public void setArtificialPerson(String ArtificialPerson) {
        this.ArtificialPerson = ArtificialPerson;
    }

    public String getServicePhone() {
        return ServicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.ServicePhone = servicePhone;
    }

    public String getComplaintsPhone() {
        return ComplaintsPhone;
    }

    public void setComplaintsPhone(String complaintsPhone) {
        this.ComplaintsPhone = complaintsPhone;
    }

    public String getOfficialWebsite() {
        return OfficialWebsite;
    }

    public void setOfficialWebsite(String OfficialWebsite) {
        this.OfficialWebsite = OfficialWebsite;
    }

    /**
     * Date getters return the stored Date object itself, not a copy, so changing the returned Date
     * also changes this record; the setters likewise keep the caller's instance.
     */
    public Date getCorpStartDate() {
        return CorpStartDate;
    }

    public void setCorpStartDate(Date corpStartDate) {
        this.CorpStartDate = corpStartDate;
    }

    public Date getCorpEndDate() {
        return CorpEndDate;
    }

    public void setCorpEndDate(Date corpEndDate) {
        this.CorpEndDate = corpEndDate;
    }

    public Date getCompanyUpdateTime() {
        return CompanyUpdateTime;
    }

    public void setCompanyUpdateTime(Date CompanyUpdateTime) {
        this.CompanyUpdateTime = CompanyUpdateTime;
    }

    public Date getLocalCompanyUpdateTime() {
        return LocalCompanyUpdateTime;
    }

    public void setLocalCompanyUpdateTime(Date LocalCompanyUpdateTime) {
        this.LocalCompanyUpdateTime = LocalCompanyUpdateTime;
    }

    public String getResPrefix() {
        return ResPrefix;
    }

    public void setResPrefix(String ResPrefix) {
        this.ResPrefix = ResPrefix;
    }

    /**
     * CompanyVersion and LocalCompanyVersion are separate boxed values that may each be null, so
     * unboxing them for a comparison needs a null check first.
     */
    public Integer getCompanyVersion() {
        return CompanyVersion;
    }

    public void setCompanyVersion(Integer CompanyVersion) {
        this.CompanyVersion = CompanyVersion;
    }

    public Integer getLocalCompanyVersion() {
        return LocalCompanyVersion;
    }

    public void setLocalCompanyVersion(Integer LocalCompanyVersion) {
        this.LocalCompanyVersion = LocalCompanyVersion;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Date getUpdatedDateTime() {
        return UpdatedDateTime;
    }

    public void setUpdatedDateTime(Date UpdatedDateTime) {
        this.UpdatedDateTime = UpdatedDateTime;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getIsShown() {
        return IsShown;
    }

    public void setIsShown(Integer IsShown) {
        this.IsShown = IsShown;
    }

    public Integer getIsShow() {
        return IsShow;
    }

    public void setIsShow(Integer isShow) {
        this.IsShow = isShow;
    }

    /**
     * OffLinePrdctCnt is text, not a number; CorpCompanyProvider replaces an empty value with "0"
     * and passes any other value through AddressHelper.formatAddress before handing the record
     * out.
     */
    public String getOffLinePrdctCnt() {
        return OffLinePrdctCnt;
    }

    public void setOffLinePrdctCnt(String offLinePrdctCnt) {
        this.OffLinePrdctCnt = offLinePrdctCnt;
    }

    public String getWikiLogo() {
        return WikiLogo;
    }

    public void setWikiLogo(String wikiLogo) {
        WikiLogo = wikiLogo;
    }
}
