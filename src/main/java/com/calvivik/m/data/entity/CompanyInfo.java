/*
 * Serializable insurer record whose public fields hold company details, media resource versions
 * and paths, and update times. getInfo projects a subset of these into a new CompanyDataInfo. The
 * Id it reads is inherited from SummationInfo and is not declared here.
 */
package com.calvivik.m.data.entity;

import com.calvivik.m.data.middle.CompanyDataInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * 保险公司实体对象
 *
 */
public class CompanyInfo extends SummationInfo implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 4349015481001036524L;
    public String Name;
    public String ShortName;
    public String Alpha;
    public boolean IsAgency;
    public String Logo;//URL图片
    public String EnglishName;//英文名称
    public String RegisteredDate;//注册日期2012/12/20
    public String RegisteredCapital;//注册资本金额5000万美元
    public String RegisteredPlace;//注册地点
    public String ArtificialPerson;//法人
    public String BusinessScope;//经营范围
    public String OfficialWebsite;//官方网址
    public String ServicePhone;//客户服务热线
    public boolean Offline;
    public String ComplaintsPhone;//投诉热线
    public String BusinessRegions;//业务地域
    public String ExtendJSON;//保险公司扩展信息
    public String InsurerProposalSysID;
    public String AutoExplanUrl;//产品自动解析路径

    public int ImageResourceVersion;//公司影像资料版本号
    public int VideoResVersion;//公司影像VIDEO版本品号
    public int LocalImageResourceVersion;//公司影像资料本地版本号
    public int LocalVideoResVersion;//公司影像资料本地版本号
    public Date CompanyUpdateTime;//公司更新时间
    public Date LocalCompanyUpdateTime;//公司影像资料本地更新时间
    public String ImageResource;//公司影像资料下载地址
    public String VideoRes;//公司影像VIDEO下载地址
    public String LocalVideoRes;//公司影像VIDEO本地版本
    public String LocalImageResource;//公司本地影像资料版本
    public String ShowArea;//前台显示的区域
    public String ResPrefix;
    public int UpdateFlag;//是否更新
    public int Weight;// 权重，用于排序
    public int productWeight;//产品还是公司

    public int BrandTypeID;//保险公司（产品）类型 1 是寿险 ，0非寿险 ,2是境外公司；

    public String ItemInterpretationResource;//产品解读下载地址

    /**
     * Builds a fresh CompanyDataInfo on every call by plain field assignment; among the fields not
     * set on it are ShortName, the phone and registration fields, Weight, productWeight,
     * BrandTypeID, UpdateFlag and ItemInterpretationResource.
     */
    public CompanyDataInfo getInfo() {
        CompanyDataInfo info = new CompanyDataInfo();

        // Id is converted to text, so an Id of 42 becomes "42".
        info.companyId = String.valueOf(this.Id);
        info.Logo = this.Logo;
        info.Name = this.Name;
        // proposal is always null and IsAgency always false in the result, whatever this object's
        // IsAgency holds.
        info.proposal = null;
        info.AutoExplanUrl = AutoExplanUrl;
        info.IsAgency = false;
        info.ImageResourceVersion = this.ImageResourceVersion;
        info.LocalImageResourceVersion = this.LocalImageResourceVersion;
        info.VideoResVersion = this.VideoResVersion;
        info.LocalVideoResVersion = this.LocalVideoResVersion;
        info.ImageResource = this.ImageResource;
        info.VideoRes = this.VideoRes;
        info.LocalVideoRes = this.LocalVideoRes;
        info.LocalImageResource = this.LocalImageResource;
        // The Date references are shared, not copied, so calling setTime on either object's date
        // changes both.
        info.CompanyUpdateTime = this.CompanyUpdateTime;
        info.LocalCompanyUpdateTime = this.LocalCompanyUpdateTime;
        info.InsurerProposalSysID = InsurerProposalSysID;
        info.ExtendJSON = ExtendJSON;
        info.ResPrefix = ResPrefix;
        return info;
    }
}
