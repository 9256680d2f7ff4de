/*
 * Serializable record of the proposal's applicant, with an empty constructor, a full one and a
 * copying one.
 */
package com.calvivik.m.proposal_v2.bean;

import java.io.Serializable;

/**
 * 计划书投保人
 */
public class ApplicantEntity implements Serializable {
    public String clientAccountId;  //客户ID
    public String name;
    public int sex;
    public int age;
    public String birthday;         //yyyy-MM-dd
    public String phone;

    public ApplicantEntity() {
    }

    public ApplicantEntity(String clientAccountId, String name, int sex, int age, String birthday, String phone) {
        this.clientAccountId = clientAccountId;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.birthday = birthday;
        this.phone = phone;
    }

    /**
     * Field-by-field copy; every field is a String or int, so the copy shares nothing mutable with
     * the source, which must not be null.
     */
    public ApplicantEntity(ApplicantEntity entity) {
        this(entity.clientAccountId, entity.name, entity.sex, entity.age, entity.birthday, entity.phone);
    }
}
