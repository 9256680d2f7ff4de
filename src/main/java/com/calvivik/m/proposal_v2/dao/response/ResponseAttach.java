/*
 * Describes one product in a response list and flattens its list of InsuranceOption entries into
 * plain fields. Coverage, premium and the two period pairs stay unset until parseOptions is
 * called; it walks the options and matches each one on fieldName. getExemptionType turns the
 * exemptPerson text into a ProposalConstant code, and getDisplayName gives StringExtractBase the
 * product name.
 */
package com.calvivik.m.proposal_v2.dao.response;

import android.text.TextUtils;

import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.base.StringExtractBase;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.utils.EBTDataFormat;

import java.util.List;

/**
 * Product Entity. 响应数据列表.
 */
public class ResponseAttach extends StringExtractBase {
    public List<String> exemptProduct;    //规则豁免适用产品
    public String exemptPerson;   //Insured:被保险人 Applicant:投保人(规则豁免优先适用人)
    public int productId;
    public String productName;      //产品名称
    public String thumbnail;        //缩略图
    /**
     * Source for the flattened fields below. parseOptions reads this list and may rewrite a
     * Premium option's value in place.
     */
    public List<InsuranceOption> options;// 责任列表 - 使用
    public boolean isChecked;

    public String coverage;          //保额面值
    /**
     * Set by parseOptions either to the formatted number, to "0" when the value is empty or
     * unparseable, or, as a fallback, to the option's displayName.
     */
    public String premium;           //RMB 0.01
    public String coveragePeriod;    //保障期限
    public String coveragePeriodValue;    //保障期限
    public String paymentPeriod;     //缴费年限
    public String paymentPeriodValue;     //缴费年限

    public String planCode;
    public int riskType;
    public int isEnable;
    public String warnMsg;
    public String accSex; //允许投保人群性别(生效时产品才有)
    public String accMinAge; //允许投保人群年龄（起始）
    public String accMaxAge; //允许投保人群年龄（结束）
    public String accOccupation;

    @Override
    public String getDisplayName() {
        return productName;
    }

    /**
     * Null or empty options leave every derived field untouched, and null entries are skipped.
     * When two options share a fieldName, the later one overwrites the earlier.
     */
    public void parseOptions() {
        if (options == null || options.size() == 0) {
            return;
        }
        for (InsuranceOption option : options) {
            if (option != null) {
                loadOption(option);
            }
        }
    }

    private void loadOption(InsuranceOption option) {
        // fieldName must be non-null, because equals is called on it. The four checks are
        // independent ifs, but each fieldName matches at most one of them.
        if (option.fieldName.equals("Coverage")) {
            coverage = option.value;
            // Falls back to the displayed text when the raw value is null or empty.
            if(coverage==null|| "".equals(coverage)){
                coverage = option.displayName;
            }
        }
        if (option.fieldName.equals("Premium")) {
            // An empty value gives "0". Otherwise the text is parsed as a double and formatted,
            // and the result is written back into option.value, so the caller's option list
            // changes too. Text such as "abc" makes Double.valueOf throw, and premium becomes "0".
            if(TextUtils.isEmpty(option.value)) {
                premium = "0";
            } else {
                try {
                    premium = EBTDataFormat.formatNumber(Double.valueOf(option.value));
                    option.value = premium;
                } catch(Exception e) {
                    premium = "0";
                }
            }
            // Reached with an empty premium only if formatNumber returned null or empty, since
            // both other branches set "0".
            if(premium==null|| "".equals(premium)){
                premium = option.displayName;
            }
        }
        // Periods keep both the display text and the raw value, unlike coverage, which keeps one
        // or the other.
        if (option.fieldName.equals("CoveragePeriod")) {
            coveragePeriod = option.displayName;
            coveragePeriodValue = option.value;
        }
        if (option.fieldName.equals("PaymentPeriod")) {
            paymentPeriod = option.displayName;
            paymentPeriodValue = option.value;
        }
    }

    // 1: applicant exempted, 2: insured exempted, 0: none
    public int getExemptionType() {
        // The comparison is case-sensitive. null, "insured" or any other text falls through to
        // EXEMPTION_TYPE_NO.
        if ("Applicant".equals(exemptPerson)) {
            return ProposalConstant.EXEMPTION_TYPE_APPLICANT;
        }else if("Insured".equals(exemptPerson)){
            return ProposalConstant.EXEMPTION_TYPE_INSURED;
        }
        return ProposalConstant.EXEMPTION_TYPE_NO;
    }
    @Override
    public String toString() {
        // Prints only the four period fields, in a brace-wrapped form with newlines between
        // entries.
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append("coveragePeriod: ");
        sb.append(coveragePeriod);
        sb.append("\n");

        sb.append("coveragePeriodValue: ");
        sb.append(coveragePeriodValue);
        sb.append("\n");

        sb.append("paymentPeriod: ");
        sb.append(paymentPeriod);
        sb.append("\n");

        sb.append("paymentPeriodValue: + ");
        sb.append(paymentPeriodValue);
        sb.append("}");
        return sb.toString();
    }

}
