/*
 * Holds one customer's stored values, every one nullable, plus originName, which saves and
 * restores the name around edits. Most getters return the field as stored; getAge fills a missing
 * age from the birthday through DateUtils3, getIsConfirm turns a missing flag into 0, and
 * getCustomerUuid returns the same uuid as getUuid. The class is Serializable and no field is
 * transient, so Java serialization carries every field, originName included.
 */
package com.calvivik.m.data.entity;

import com.calvivik.m.data.DataAnnotationExcept;
import com.calvivik.m.utils.DateUtils3;

import java.io.Serializable;
import java.util.Date;

/**
 * A customer of the agent (table customer); fields are its columns, each with a getter and setter for DatabaseManager.
 */
public class Customer implements Serializable {
    private String uuid;
    private String customerId;
    private String name;
    private String namePrefix;
    private String nickname;
    /**
     * Boxed Integer fields let null mean not set, distinct from 0; this field and the other
     * Integer flags below work the same way.
     */
    private Integer sex;
    private Integer age;
    /**
     * Feeds getAge only when age is null; when both are set the stored age is returned even if it
     * disagrees with the birthday.
     */
    private Date birthday;
    private Integer isMarrage;
    private String educationGrading;
    private Integer careerCategory;
    private String cellPhone;
    private String email;
    private String portraitPath;
    private Integer tag;
    private String level;
    private Integer isConfirm;
    private Integer isRegular;
    private Integer isDemo;
    private Integer isTopDemo;
    private Integer relationFlag;
    private Integer relationWith;
    private Integer state;
    private Integer identity;
    private String importContact;
    private String sortKeyString;
    private String sortKeyChar;
    private Date createTime;
    private Date updateTime;
    /**
     * A Long, not a Date as createTime and updateTime are, so its unit is whatever callers store.
     */
    private Long lastActiveTime2;
    private Integer ChangeStatus;
    /**
     * The name before the proposal screens changed it; not stored.
     */
    @DataAnnotationExcept
    private String originName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /** The age kept, else the age at the birthday (what the customer screens show; CustomerConverter.toCustomer sets only the birthday). */
    public Integer getAge() {
        // Example: age null with a birthday set returns what DateUtils3.getAge gives for that
        // birthday; age 30 returns 30 whatever the birthday; both null return null. The computed
        // age is never stored, so it is worked out again on each call.
        if (age == null && birthday != null) {
            return DateUtils3.getAge(birthday);
        }
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Integer getIsMarrage() {
        return isMarrage;
    }

    public void setIsMarrage(Integer isMarrage) {
        this.isMarrage = isMarrage;
    }

    public String getEducationGrading() {
        return educationGrading;
    }

    public void setEducationGrading(String educationGrading) {
        this.educationGrading = educationGrading;
    }

    public Integer getCareerCategory() {
        return careerCategory;
    }

    public void setCareerCategory(Integer careerCategory) {
        this.careerCategory = careerCategory;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /** 0 (an estimated birthday) when absent, as the customer detail treats it. */
    public Integer getIsConfirm() {
        // Example: a null field returns 0 and a stored 1 returns 1; the field itself stays null,
        // so a result of 0 cannot tell a stored 0 from an unset value.
        return isConfirm == null ? 0 : isConfirm;
    }

    public void setIsConfirm(Integer isConfirm) {
        this.isConfirm = isConfirm;
    }

    public Integer getIsRegular() {
        return isRegular;
    }

    public void setIsRegular(Integer isRegular) {
        this.isRegular = isRegular;
    }

    public Integer getIsDemo() {
        return isDemo;
    }

    public void setIsDemo(Integer isDemo) {
        this.isDemo = isDemo;
    }

    public Integer getIsTopDemo() {
        return isTopDemo;
    }

    public void setIsTopDemo(Integer isTopDemo) {
        this.isTopDemo = isTopDemo;
    }

    public Integer getRelationFlag() {
        return relationFlag;
    }

    public void setRelationFlag(Integer relationFlag) {
        this.relationFlag = relationFlag;
    }

    public Integer getRelationWith() {
        return relationWith;
    }

    public void setRelationWith(Integer relationWith) {
        this.relationWith = relationWith;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public String getImportContact() {
        return importContact;
    }

    public void setImportContact(String importContact) {
        this.importContact = importContact;
    }

    public String getSortKeyString() {
        return sortKeyString;
    }

    public void setSortKeyString(String sortKeyString) {
        this.sortKeyString = sortKeyString;
    }

    public String getSortKeyChar() {
        return sortKeyChar;
    }

    public void setSortKeyChar(String sortKeyChar) {
        this.sortKeyChar = sortKeyChar;
    }

    /**
     * Returns the held Date itself, not a copy, so changing it through the result also changes
     * this customer's value.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getLastActiveTime2() {
        return lastActiveTime2;
    }

    public void setLastActiveTime2(Long lastActiveTime2) {
        this.lastActiveTime2 = lastActiveTime2;
    }

    /**
     * The customer's uuid, as the models that take a customer uuid read it.
     */
    public String getCustomerUuid() {
        // Reads the same field as getUuid, so setUuid changes both; there is no separate setter.
        return uuid;
    }

    /**
     * Must run before cloneToName: originName starts null, so restoring without a prior save sets
     * name to null.
     */
    public void cloneToOriginName() {
        originName = name;
    }

    /**
     * Example: name "A", cloneToOriginName, setName("B"), then cloneToName leaves name "A".
     * originName keeps its value, so calling this again restores "A" again.
     */
    public void cloneToName() {
        name = originName;
    }

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer ChangeStatus) {
        this.ChangeStatus = ChangeStatus;
    }

    public String getOriginName() {
        return originName;
    }

    /**
     * Replacing the saved name directly means the next cloneToName restores this value instead of
     * the one cloneToOriginName saved.
     */
    public void setOriginName(String originName) {
        this.originName = originName;
    }
}
