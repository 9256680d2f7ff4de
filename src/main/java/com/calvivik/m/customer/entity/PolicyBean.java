/*
 * Serializable insurance policy record holding ids, company and risk beans, policy numbers,
 * amounts, dates kept as strings, attachments, an ERP link flag, and a status stored as a code and
 * text pair. The dictionary helpers convert between the pay-mode text and its code, and between
 * status codes and status text, by scanning the maps in CustomerDictionary. setPolicyStatus keeps
 * the status code and text in step, using the dictionary when no text is given.
 */
package com.calvivik.m.customer.entity;

import android.text.TextUtils;

import com.calvivik.m.customer.constant.CustomerDictionary;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 保单bean类
 */

public class PolicyBean implements Serializable{

    private String policyId;
    private String customerId;
    private CompanyBean company;//保险公司
    private RiskBean risk;//险种

    private String policyNo;//保单号
    private String insureNo;//投保单号

    /**
     * Primitive doubles read as 0.0 until set.
     */
    private double coverage;//保额
    private double permium;//保费

    /**
     * Holds the text key of CustomerDictionary.payPeriodCodes; getPayPeriodCode and
     * setPayPeriodByCode translate between it and the code.
     */
    private String payMode;//交费方式字符串

    private String effectDate;//生效日
    private String acceptDate;//承保日
    private String receiptDate;// 保险公司最终承保日
    private String updateDate;// 保单更新日期

    private String policyErpId;// 保单ERP ID
    /**
     * isErp treats only exactly 1 as linked; the default 0 and any other value read as not linked.
     */
    private int policyErpFlag;// 保单ERP 是否关联 0：未关联 1：已关联
    private List<Attachment> attachments;

    /**
     * setPolicyStatusCode and setPolicyStatusValue each change one half of the status pair; only
     * setPolicyStatus updates both together.
     */
    private String policyStatusValue;//保单状态字符串
    private int policyStatusCode;//保单状态码

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public RiskBean getRisk() {
        return risk;
    }

    public void setRisk(RiskBean risk) {
        this.risk = risk;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getInsureNo() {
        return insureNo;
    }

    public void setInsureNo(String insureNo) {
        this.insureNo = insureNo;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public double getPermium() {
        return permium;
    }

    public void setPermium(double permium) {
        this.permium = permium;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getPolicyErpId() {
        return policyErpId;
    }

    public void setPolicyErpId(String policyErpId) {
        this.policyErpId = policyErpId;
    }

    public int getPolicyErpFlag() {
        return policyErpFlag;
    }

    public void setPolicyErpFlag(int erpFlag) {
        this.policyErpFlag = erpFlag;
    }

    public int getPolicyStatusCode() {
        return policyStatusCode;
    }

    public void setPolicyStatusCode(int policyStatusCode) {
        this.policyStatusCode = policyStatusCode;
    }

    public String getPolicyStatusValue() {
        return policyStatusValue;
    }

    public void setPolicyStatusValue(String policyStatusValue) {
        this.policyStatusValue = policyStatusValue;
    }

    /**
     * The code is always stored. The text comes from the argument when it is non-empty; otherwise
     * it is looked up by code. For example, (3, "") takes the key whose value is 3 in
     * policyStatusCodes, and if no entry matches, the previous text is kept.
     */
    public void setPolicyStatus(int policyStatusCode, String policyStatusValue) {
        setPolicyStatusCode(policyStatusCode);
        if (!TextUtils.isEmpty(policyStatusValue)) {
            setPolicyStatusValue(policyStatusValue);
        } else {
            setPolicyStatusByCode(policyStatusCode);
        }

    }


    /**
     * Returns the same value as getPolicyStatusValue.
     */
    public String getStatus() {
        return policyStatusValue;
    }

    public boolean isErp() {
        return policyErpFlag == 1;
    }







    ////////////////////////////////根据字典值专用的方法///////////////////////////////////////
    /**
     * 根据{@link CustomerDictionary}的缴费方式字符串取码值，找不到时返回-1
     */
    public int getPayPeriodCode() {
        // A linear scan that returns the first match in the map's iteration order.
        for (Map.Entry<String, Integer> s : CustomerDictionary.payPeriodCodes.entrySet()) {

            // equals is called on the key, so a null payMode matches no entry and the method
            // returns -1.
            if (s != null && s.getKey().equals(payMode)) {
                return s.getValue();
            }
        }
        return -1;
    }

    /**
     * The scan does not stop at a match, so when several keys share a code the last one in
     * iteration order wins. If no entry matches, payMode is left unchanged. getValue() is unboxed,
     * so values are compared rather than Integer identity.
     */
    public void setPayPeriodByCode(int code) {
        for (Map.Entry<String, Integer> s : CustomerDictionary.payPeriodCodes.entrySet()) {

            if (s != null && s.getValue() == code) {
                payMode = s.getKey();
            }
        }
    }

    /**
     * Works like setPayPeriodByCode on the status map: the last matching key wins, and
     * policyStatusValue is left unchanged when no entry matches.
     */
    public void setPolicyStatusByCode(int code) {
        for (Map.Entry<String, Integer> s : CustomerDictionary.policyStatusCodes.entrySet()) {
            if (s != null && s.getValue() == code) {
                policyStatusValue = s.getKey();
            }
        }
    }




}
