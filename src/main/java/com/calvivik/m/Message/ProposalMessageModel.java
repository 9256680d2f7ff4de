/*
 * Holds one proposal message as plain mutable fields with getters and setters, on top of
 * BaseMessageModel. toJson turns most of these fields, plus updateTime and category read from the
 * base type, into a JSON string under fixed keys. InfoType, OpenType and type are kept in memory
 * but toJson does not write them. getViewType gives the same constant for every instance.
 */
package com.calvivik.m.Message;

import com.calvivik.m.commons.log.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ProposalMessageModel extends BaseMessageModel implements Serializable {
    /**
     * Fields keep capitalized names, and toJson's literal keys repeat them exactly (ID, Title,
     * CompanyId and so on), so renaming a field leaves the JSON unchanged, but editing a key
     * string changes it.
     */
    private String Title;
    private Integer ID;
    private Integer InfoType;
    private String CompanyId;
    private String CustomerID;
    private String Content;
    private String EffectiveTime;
    private String ContentURL;
    private String CategoryId;
    private String CategoryName;
    private String OpenType;
    private String CreateDate;
    private String CreateTime;
    private String AuditTime;
    /**
     * Primitive long, so it starts at 0 and always appears in the JSON, unlike the boxed and
     * String fields.
     */
    private long TimeSpan;
    private String ProposalName;
    private String LocalID;
    /**
     * Read through isRead() and set through setRead(); toJson writes it under the key isRead.
     */
    private boolean isRead;
    private String ResponseMessage;
    /**
     * type has only a getter and a setter; it is separate from InfoType, and toJson writes
     * neither.
     */
    private Integer type;

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getID() {
        return ID;
    }
    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getInfoType() {
        return InfoType;
    }
    public void setInfoType(Integer infoType) {
        InfoType = infoType;
    }

    public String getCompanyId() {
        return CompanyId;
    }
    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }

    public String getCustomerID() {
        return CustomerID;
    }
    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getContent() {
        return Content;
    }
    public void setContent(String content) {
        Content = content;
    }

    public String getEffectiveTime() {
        return EffectiveTime;
    }
    public void setEffectiveTime(String effectiveTime) {
        EffectiveTime = effectiveTime;
    }

    public String getContentURL() {
        return ContentURL;
    }
    public void setContentURL(String contentURL) {
        ContentURL = contentURL;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getOpenType() {
        return OpenType;
    }

    public void setOpenType(String openType) {
        OpenType = openType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
    }

    public long getTimeSpan() {
        return TimeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        TimeSpan = timeSpan;
    }

    public String getProposalName() {
        return ProposalName;
    }

    public void setProposalName(String proposalName) {
        ProposalName = proposalName;
    }

    public String getLocalID() {
        return LocalID;
    }

    public void setLocalID(String localID) {
        LocalID = localID;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Builds a fresh JSONObject on each call and returns its string form. In org.json, putting a
     * null value removes the key, so a null field such as an unset Title is left out rather than
     * written as null, while TimeSpan and isRead always appear. put declares JSONException, which
     * is why the whole build sits in a try. On any exception the error is logged and the method
     * returns null, never partial JSON, so callers must handle a null result.
     */
    public String toJson() {
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", getID());
            jsonObject.put("CompanyId", getCompanyId());
            jsonObject.put("Title", getTitle());
            jsonObject.put("CustomerID", getCustomerID());
            jsonObject.put("Content", getContent());
            jsonObject.put("ContentURL", getContentURL());
            jsonObject.put("EffectiveTime", getEffectiveTime());
            jsonObject.put("CategoryId", getCategoryId());
            jsonObject.put("CategoryName", getCategoryName());
            jsonObject.put("CreateDate", getCreateDate());
            jsonObject.put("CreateTime", getCreateTime());
            jsonObject.put("AuditTime",getAuditTime());
            jsonObject.put("TimeSpan", getTimeSpan());
            jsonObject.put("ProposalName",getProposalName());
            // updateTime and category come from getters on BaseMessageModel and use lower-case
            // keys, unlike the keys for this class's own fields.
            jsonObject.put("updateTime", getUpdateTime());
            jsonObject.put("LocalID", getLocalID());
            jsonObject.put("category", getCategory());
            jsonObject.put("isRead", isRead());
            jsonObject.put("ResponseMessage",getResponseMessage());
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return jsonString;
    }

    /**
     * Returns the fixed value 4 for every instance, whatever the fields hold.
     */
    @Override
    public int getViewType() {
        return 4;
    }
}
