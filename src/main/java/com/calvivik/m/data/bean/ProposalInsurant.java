/*
 * Holds the insured person of a proposal: the same personal fields as ProposalApplicant, plus
 * aRelationship and applicantUuId, and uuid strings for a proposal and a customer. It is a mutable
 * holder; constructors set no field, only id, or every field.
 */
package com.calvivik.m.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 被保人
 */
public class ProposalInsurant implements Serializable{

	/**
	 * Every field type (Long, String, Integer, Date, int) is serializable, so instances serialize
	 * with no extra code; with no serialVersionUID declared, the JVM computes one from the class
	 * shape, so changing the fields stops earlier serialized copies from loading.
	 */
	private Long id;
	private String insurantUuid;
	private String name;
	private String nickname;
	private String portraitPath;
	/**
	 * sex and age are primitive ints, so an unset value reads as 0 and cannot be told apart from a
	 * real 0.
	 */
	private int sex;
	private int age;
	private Date birthday;
	private Integer careerCategory;
	private String cellPhone;
	private String email;
	private Date insCreateDate;
	private Date insUpdateDate;
	/**
	 * A free String reached through getARelationship and setARelationship; the class does not
	 * check its value against any list.
	 */
	private String aRelationship;
	/**
	 * Stored as a plain string; this class does not resolve or check it.
	 */
	private String applicantUuId;
	private String proUuid;
	private String customerUuId;

	public ProposalInsurant() {
	}

	public ProposalInsurant(Long id) {
		this.id = id;
	}

	/**
	 * Assigns seventeen arguments in order; with many adjacent String parameters, a swapped pair
	 * such as applicantUuId and proUuid still compiles without error.
	 */
	public ProposalInsurant(Long id, String insurantUuid, String name, String nickname, String portraitPath, int sex, int age, Date birthday, Integer careerCategory, String cellPhone, String email, Date insCreateDate, Date insUpdateDate, String aRelationship, String applicantUuId, String proUuid, String customerUuId) {
		this.id = id;
		this.insurantUuid = insurantUuid;
		this.name = name;
		this.nickname = nickname;
		this.portraitPath = portraitPath;
		this.sex = sex;
		this.age = age;
		this.birthday = birthday;
		this.careerCategory = careerCategory;
		this.cellPhone = cellPhone;
		this.email = email;
		this.insCreateDate = insCreateDate;
		this.insUpdateDate = insUpdateDate;
		this.aRelationship = aRelationship;
		this.applicantUuId = applicantUuId;
		this.proUuid = proUuid;
		this.customerUuId = customerUuId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInsurantUuid() {
		return insurantUuid;
	}

	public void setInsurantUuid(String insurantUuid) {
		this.insurantUuid = insurantUuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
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

	public Date getInsCreateDate() {
		return insCreateDate;
	}

	public void setInsCreateDate(Date insCreateDate) {
		this.insCreateDate = insCreateDate;
	}

	public Date getInsUpdateDate() {
		return insUpdateDate;
	}

	public void setInsUpdateDate(Date insUpdateDate) {
		this.insUpdateDate = insUpdateDate;
	}

	public String getARelationship() {
		return aRelationship;
	}

	public void setARelationship(String aRelationship) {
		this.aRelationship = aRelationship;
	}

	public String getApplicantUuId() {
		return applicantUuId;
	}

	public void setApplicantUuId(String applicantUuId) {
		this.applicantUuId = applicantUuId;
	}

	public String getProUuid() {
		return proUuid;
	}

	public void setProUuid(String proUuid) {
		this.proUuid = proUuid;
	}

	public String getCustomerUuId() {
		return customerUuId;
	}

	public void setCustomerUuId(String customerUuId) {
		this.customerUuId = customerUuId;
	}
}
