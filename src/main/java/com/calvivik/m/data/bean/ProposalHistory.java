/*
 * Records one push or share of a proposal: the proposal uuid, a server id, title and content, type
 * and share-type codes, the time, the contact and customer it went to, two push URLs and a user
 * id. It is a mutable holder; constructors set no field, only id, or every field.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * 计划书推送记录
 */
public class ProposalHistory {

	private Long id;
	private String proposalUuid;
	private String serverId;
	private String title;
	private String content;
	/**
	 * type and shareType are boxed Integers, so null is possible; their code values are not
	 * defined in this class.
	 */
	private Integer type;
	private Integer shareType;
	private Date createTime;
	/**
	 * pushContact, pushCustomerUuid and pushCustomerName are independent; nothing here keeps the
	 * name in step with the uuid.
	 */
	private String pushContact;
	private String pushCustomerUuid;
	private String pushCustomerName;
	/**
	 * pushUrl and pushWeiXinUrl are set separately, so one may be null while the other holds a
	 * value.
	 */
	private String pushUrl;
	private String pushWeiXinUrl;
	private String userId;

	public ProposalHistory() {
	}

	/**
	 * Sets only id; every other field stays null.
	 */
	public ProposalHistory(Long id) {
		this.id = id;
	}

	/**
	 * Assigns fourteen arguments in order; many are adjacent Strings, so a swapped pair such as
	 * pushUrl and pushWeiXinUrl still compiles.
	 */
	public ProposalHistory(Long id, String proposalUuid, String serverId, String title, String content, Integer type, Integer shareType, Date createTime, String pushContact, String pushCustomerUuid, String pushCustomerName, String pushUrl, String pushWeiXinUrl, String userId) {
		this.id = id;
		this.proposalUuid = proposalUuid;
		this.serverId = serverId;
		this.title = title;
		this.content = content;
		this.type = type;
		this.shareType = shareType;
		this.createTime = createTime;
		this.pushContact = pushContact;
		this.pushCustomerUuid = pushCustomerUuid;
		this.pushCustomerName = pushCustomerName;
		this.pushUrl = pushUrl;
		this.pushWeiXinUrl = pushWeiXinUrl;
		this.userId = userId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProposalUuid() {
		return proposalUuid;
	}

	public void setProposalUuid(String proposalUuid) {
		this.proposalUuid = proposalUuid;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getShareType() {
		return shareType;
	}

	public void setShareType(Integer shareType) {
		this.shareType = shareType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getPushContact() {
		return pushContact;
	}

	public void setPushContact(String pushContact) {
		this.pushContact = pushContact;
	}

	public String getPushCustomerUuid() {
		return pushCustomerUuid;
	}

	public void setPushCustomerUuid(String pushCustomerUuid) {
		this.pushCustomerUuid = pushCustomerUuid;
	}

	public String getPushCustomerName() {
		return pushCustomerName;
	}

	public void setPushCustomerName(String pushCustomerName) {
		this.pushCustomerName = pushCustomerName;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	public String getPushWeiXinUrl() {
		return pushWeiXinUrl;
	}

	public void setPushWeiXinUrl(String pushWeiXinUrl) {
		this.pushWeiXinUrl = pushWeiXinUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
