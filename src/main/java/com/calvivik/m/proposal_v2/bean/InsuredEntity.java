/*
 * Serializable insured person of a proposal, with the list of products taken out for them, which
 * stays null until set.
 */
package com.calvivik.m.proposal_v2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划书被保人及其险种
 */
public class InsuredEntity implements Serializable {
    public String clientAccountId;  //客户ID
    public String name;
    public int sex;
    public int age;
    public String birthday;         //yyyy-MM-dd
    public int profession;          //职业类别
    public int relation;            //与投保人关系，0 为本人
    public List<InsuranceEntity> risk;

    public InsuredEntity() {
    }

    public InsuredEntity(String clientAccountId, String name, int sex, int age, String birthday, int profession, int relation) {
        this.clientAccountId = clientAccountId;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.birthday = birthday;
        this.profession = profession;
        this.relation = relation;
    }

    /**
     * Copies the person, then rebuilds risk from a copy of each product, so edits to the copy's
     * products leave the source's alone; a null risk stays null and null entries stay null.
     */
    public InsuredEntity(InsuredEntity entity) {
        this(entity.clientAccountId, entity.name, entity.sex, entity.age, entity.birthday, entity.profession, entity.relation);
        if (entity.risk != null) {
            risk = new ArrayList<>();
            for (InsuranceEntity item : entity.risk) {
                risk.add(item == null ? null : new InsuranceEntity(item));
            }
        }
    }
}
