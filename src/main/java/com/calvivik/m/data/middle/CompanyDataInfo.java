/*
 * Holds one company's record as public fields, implements Serializable, and turns its JSON-encoded
 * resource fields into string lists. getImageResources and getVideoResources collect every string
 * from every array in ImageResource or VideoRes. getVideoResources2 reads VideoRes in a different
 * shape, taking the "Url" of each object under "resource". All three return null when parsing
 * throws, and getVideoResources2 also returns null when it finds nothing.
 */
package com.calvivik.m.data.middle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CompanyDataInfo implements Serializable {
    public String companyId;
    public String Name;
    public String ShortName; //中文简记
    public String Alpha;

    public String Logo;

    public int Weight;//权重

    public int ImageResourceVersion;
    public String ImageResource; // "{ "CompanyImg' :[ "car1.png24", "car2.png24", "car.png24" ] }"
    public int VideoResVersion;
    public String VideoRes; //"{'VideoRes' : [ "<video url 1>", "<video url 2>" ] } "

    public String OfficialWebsite; //url to official website; 官网
    public String AutoExplanUrl;    //url to automatically generated product explication article; 自动产生的产品详解

    public String ComplaintsPhone; //客户服务热线
    public String RegisteredCapital; //注册资本
    public String ServicePhone; //客服电话
    public String RegisteredPlace; //注册地

    public String InsurerProposalSysID; //保险公司系统提供的客户号

    public String proposal;

    public int CorpCompanyResourceDataVersion;

    public int LocalImageResourceVersion;

    public String LocalImageResource; // this url to localImageResourcePath

    public int LocalVideoResVersion;

    public String LocalVideoRes; // this url to localVideoResPath

    public int LocalCorpCompanyResourceDataVersion;

    public String ItemInterpretationResource;

    public String EnglishName;
    public Date CompanyUpdateTime;//公司记录更新时间
    public Date LocalCompanyUpdateTime;//本地保存公司记录的更新时间
    public int BrandTypeID;//品牌详细类型ID
    public boolean IsAgency;//是否代理
    public String ArtificialPerson;//法人
    public String BusinessRegions;//经营区域
    public String BusinessScope;//经营范围
    public String RegisteredDate;//成立时间
    public String ResPrefix;//资源前缀 资源链接使用前缀+
    public String ExtendJSON;//拓展的JSON，先不用解析

    public List<String> getImageResources() {
        List<String> res = new ArrayList<String>();
        try {
            // The cast throws ClassCastException when the text is not a JSON object, and a key
            // whose value is not an array makes getJSONArray throw; either case lands in the catch
            // and yields null.
            JSONObject jsonObject = (JSONObject) new JSONTokener(this.ImageResource).nextValue();

            // Strings from all keys go into one flat list in the order keys() yields them. An
            // empty object gives an empty list, not null.
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                int imgCount = jsonArray.length();
                for (int index = 0; index < imgCount ; index++) {
                    res.add( jsonArray.getString(index) );
                }
            }
            return res;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses VideoRes the same way getImageResources parses ImageResource, with the same
     * null-on-failure rule.
     */
    public List<String> getVideoResources() {
        List<String> res = new ArrayList<String>();
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(this.VideoRes).nextValue();

            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                int imgCount = jsonArray.length();
                for (int index = 0; index < imgCount ; index++) {
                    res.add( jsonArray.getString(index) );
                }
            }
            return res;
        }
        catch (Exception e) {
            return null;
        }
    }


    /**
     * Expects an object whose "resource" key holds objects with a "Url" string, e.g.
     * {"resource":[{"Url":"u1"},{"Url":"u2"}]} gives [u1, u2]; other keys are ignored.
     */
    public List<String> getVideoResources2() {
        List<String> res = new ArrayList<String>();
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(this.VideoRes).nextValue();

            JSONArray jsonArray = jsonObject.getJSONArray("resource");
            int imgCount = jsonArray.length();
            for (int index = 0; index < imgCount ; index++) {
                res.add( jsonArray.getJSONObject(index).getString("Url") );
            }
        }
        catch (Exception e) {
            return null;
        }

        // An empty list is reported as null, unlike the other two getters.
        return (res.size() == 0) ? null : res;
    }

}
