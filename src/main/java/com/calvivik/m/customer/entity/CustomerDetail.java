/*
 * Serializable, cloneable customer profile made of scalar fields with accessors plus lists of
 * contacts and addresses. getContactPhone scans the contact list for a phone entry. clone gives
 * the copy its own lists but shares their elements. toString prints a summary with the birthday
 * formatted as a date. CustomerDBManager.saveSimpleCustomer reads the name, sex and portrait path
 * from this class.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomerDetail implements Serializable, Cloneable {
    private String customerId;//档案id


    /**
     * May be null; getContactPhone and clone both check for null before using it.
     */
    private List<CustomerContact> listCustomerContact;

    /**
     * May be null; clone copies it only when it is present.
     */
    private List<CustomerAddress> listCustomerAddress;

    private String name;//姓名
    private String namePrefix;//前缀
    private Integer age;//年龄
    /**
     * toString hands this Long to SimpleDateFormat.format, which reads it as milliseconds since
     * the epoch; a null birthday prints as null.
     */
    private Long birthday;//出生日期
    private Integer sex;//性别
    private Integer marriage;//婚姻状况
    private Integer educationGrading;//学历
    private Integer careerCategory;//行业类别
    private String portraitPath;//头像
    private Integer tag;//标签
    private Integer isConfirm;// 判断客户是否被确认


    private Integer isRegular;//判断是否是标准客户
    private Integer height;//身高
    private String bloodType;//血型
    private String idCard;//身份证
    private Integer changeStatus;
    private String customerErpId;
    private Integer customerStatus;//客户状态
    private String level;//客户细分

    private Integer relationFlag;//关联标志
    private String customerIdentity;//客户标识
    private Integer identity;//客户类型

    private Long lastActiveTime2;
    private String importContact;

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public Integer getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(Integer changeStatus) {
        this.changeStatus = changeStatus;
    }

    public String getCustomerErpId() {
        return customerErpId;
    }

    public void setCustomerErpId(String customerErpId) {
        this.customerErpId = customerErpId;
    }

    public Integer getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(Integer customerStatus) {
        this.customerStatus = customerStatus;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public Integer getIsDemo() {
        return isDemo;
    }

    public void setIsDemo(Integer isDemo) {
        this.isDemo = isDemo;
    }

    public Integer getIsRegular() {
        return isRegular;
    }

    public void setIsRegular(Integer isRegular) {
        this.isRegular = isRegular;
    }

    public Long getLastActiveTime2() {
        return lastActiveTime2;
    }

    public void setLastActiveTime2(Long lastActiveTime2) {
        this.lastActiveTime2 = lastActiveTime2;
    }

    /**
     * Declared after its accessors above; field position does not matter to Java.
     */
    private Integer isDemo;//判断是否是demo客户

    public String getCustomerIdentity() {
        return customerIdentity;
    }

    public void setCustomerIdentity(String customerIdentity) {
        this.customerIdentity = customerIdentity;
    }

    public String getImportContact() {
        return importContact;
    }

    public void setImportContact(String importContact) {
        this.importContact = importContact;
    }

    public Integer getRelationFlag() {
        return relationFlag;
    }

    public void setRelationFlag(Integer relationFlag) {
        this.relationFlag = relationFlag;
    }

    /**
     * Returns the cvalue of the first non-null contact whose ctype is 1, or null if the list is
     * empty or has none. A contact with a null ctype is skipped.
     */
    public String getContactPhone() {
        if (listCustomerContact == null || listCustomerContact.size() == 0) {
            return null;
        }
        // The scan stops at the first match: for contacts [null, ctype 2, ctype null, ctype 1 with
        // cvalue "x", ctype 1 with cvalue "y"] it returns "x".
        for (CustomerContact cc : listCustomerContact) {
            if (cc == null) {
                continue;
            }
            // The null test must come first, because unboxing a null ctype for the == 1 comparison
            // would throw NullPointerException.
            if (cc.ctype != null && cc.ctype == 1) {
                return cc.cvalue;
            }
        }

        return null;
    }

    /**
     * Because elements are shared, changing a CustomerContact field through the copy also changes
     * the original, while adding or removing entries in one list leaves the other unchanged. A
     * null list stays null in the copy, and every scalar field is copied by super.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        //super.clone()是浅拷贝
        CustomerDetail response = (CustomerDetail) super.clone();
        /**
         * 列表单独复制一份，列表中的元素仍是同一对象
         * */

        if (null != listCustomerContact) {
            List<CustomerContact> tmpListContact = new ArrayList<>();
            tmpListContact.addAll(listCustomerContact);
            response.setListCustomerContact(tmpListContact);
        }

        if (null != listCustomerAddress) {
            List<CustomerAddress> tmpListAddress = new ArrayList<>();
            tmpListAddress.addAll(listCustomerAddress);
            response.setListCustomerAddress(tmpListAddress);
        }

        return response;
    }

    /**
     * Covers only the fields listed, leaving out contacts, addresses and the later fields such as
     * height or level. Each call builds a new SimpleDateFormat in the default time zone, so a
     * birthday of 0 prints as 1970-01-01 at UTC but as 1969-12-31 in zones west of UTC.
     */
    @Override
    public String toString() {
        return "[ customerId : " + customerId + " name : " + name + " sex : " + sex + " age : " + age
                + " birthday : " + (birthday == null ? null : (new SimpleDateFormat("yyyy-MM-dd")).format(birthday))
                + " marriage : " + marriage
                + " educationGrading : " + educationGrading + " portraitPath : " + portraitPath
                + " careerCategory : " + careerCategory + " tag : " + tag + " isConfirm : " + isConfirm + " ]";
    }


    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    /**
     * Returns the held list itself, so a caller's changes affect this object.
     */
    public List<CustomerContact> getListCustomerContact() {
        return listCustomerContact;
    }

    /**
     * Stores the given list without copying it.
     */
    public void setListCustomerContact(List<CustomerContact> listCustomerContact) {
        this.listCustomerContact = listCustomerContact;
    }

    /**
     * Returns the held list itself, so a caller's changes affect this object.
     */
    public List<CustomerAddress> getListCustomerAddress() {
        return listCustomerAddress;
    }

    /**
     * Stores the given list without copying it.
     */
    public void setListCustomerAddress(List<CustomerAddress> listCustomerAddress) {
        this.listCustomerAddress = listCustomerAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(Integer isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getCareerCategory() {
        return careerCategory;
    }

    public void setCareerCategory(Integer careerCategory) {
        this.careerCategory = careerCategory;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getMarriage() {
        return marriage;
    }

    public void setMarriage(Integer marriage) {
        this.marriage = marriage;
    }

    public Integer getEducationGrading() {
        return educationGrading;
    }

    public void setEducationGrading(Integer educationGrading) {
        this.educationGrading = educationGrading;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }
}
