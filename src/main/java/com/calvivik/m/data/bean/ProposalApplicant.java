/*
 * Holds the applicant (policyholder) of a proposal: ids, name, nickname, portrait path, sex, age,
 * birthday, career category, phone, email, create and update dates, and uuid strings for a
 * proposal and a customer. It is a mutable holder; constructors set no field, only id, or every
 * field.
 */
package com.calvivik.m.data.bean;

/**
 * 投保人
 */
public class ProposalApplicant {

	private Long id;
	private String applicantUuid;
	private String name;
	private String nickname;
	private String portraitPath;
	/**
	 * sex and age are primitive ints, so an unset value reads as 0 and cannot be told apart from a
	 * real 0.
	 */
	private int sex;
	private int age;
	/**
	 * birthday and age are stored separately; nothing in this class derives one from the other, so
	 * both must be set for them to agree.
	 */
	private java.util.Date birthday;
	/**
	 * A boxed Integer that may be null, unlike sex and age.
	 */
	private Integer careerCategory;
	private String cellPhone;
	private String email;
	private java.util.Date insCreateDate;
	private java.util.Date insUpdateDate;
	/**
	 * proUuid and customerUuId are plain strings; this class does not resolve or check them.
	 */
	private String proUuid;
	private String customerUuId;

	public ProposalApplicant() {
	}

	public ProposalApplicant(Long id) {
		this.id = id;
	}

	/**
	 * Assigns fifteen arguments in order; with many adjacent String parameters, a swapped pair
	 * such as cellPhone and email still compiles without error.
	 */
	public ProposalApplicant(Long id, String applicantUuid, String name, String nickname, String portraitPath, int sex, int age, java.util.Date birthday, Integer careerCategory, String cellPhone, String email, java.util.Date insCreateDate, java.util.Date insUpdateDate, String proUuid, String customerUuId) {
		this.id = id;
		this.applicantUuid = applicantUuid;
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
		this.proUuid = proUuid;
		this.customerUuId = customerUuId;
	}

	/**
	 * A boxed Long that stays null when the no-argument constructor is used.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getApplicantUuid() {
		return applicantUuid;
	}

	public void setApplicantUuid(String applicantUuid) {
		this.applicantUuid = applicantUuid;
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

	public java.util.Date getBirthday() {
		return birthday;
	}

	public void setBirthday(java.util.Date birthday) {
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

	public java.util.Date getInsCreateDate() {
		return insCreateDate;
	}

	public void setInsCreateDate(java.util.Date insCreateDate) {
		this.insCreateDate = insCreateDate;
	}

	public java.util.Date getInsUpdateDate() {
		return insUpdateDate;
	}

	public void setInsUpdateDate(java.util.Date insUpdateDate) {
		this.insUpdateDate = insUpdateDate;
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
