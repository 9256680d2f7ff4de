/*
 * Request parameters for fetching the riders available with a main product, given the applicant's
 * age and sex and the insured's age, sex and profession.
 */
package com.calvivik.m.proposal_v2.dao.request;

import java.io.Serializable;

/**
 * 查询附加险请求参数
 */
public class ParamGetAttaches implements Serializable{
    public ApplicantBean applicant;
    public InsuredBean insured;
    public int mainProductId;

    public static class ApplicantBean implements Serializable {
        public String age;//年龄 例如：35
        public int sex;//0为男1为女
    }

    public static class InsuredBean implements Serializable {
        public String age;
        public int profession;//被保人职业
        public int sex;//0为男1为女
    }

    @Override
    public String toString() {
        // Builds a multi-line text dump of every field. applicant and insured must both be set
        // first, or this throws NullPointerException.
        StringBuilder builder = new StringBuilder();
        builder.append("附加险列表参数->")
                .append("\n主险id: " + mainProductId)
                .append("\n投保人->")
                .append("\n年龄： " + this.applicant.age)
                .append("\n性别: " + this.applicant.sex)
                .append("\n被保人->")
                .append("\n年龄： " + this.insured.age)
                .append("\n性别: " + this.insured.sex)
                .append("\n职业： " + this.insured.profession);
        return builder.toString();

    }
}
