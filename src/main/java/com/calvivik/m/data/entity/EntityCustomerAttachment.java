/*
 * Mutable attachment record for one customer, held as an ACustomerInfoItemContent and
 * Serializable. Its fields are public, and each getter or setter only reads or assigns its field,
 * so direct field access and the accessors behave the same. The nine-argument constructor fills
 * the descriptive fields; lastUpdateTime and ChangeStatus are set separately through their
 * setters.
 */
package com.calvivik.m.data.entity;

import java.io.Serializable;

/**
 * 描述：主要用于存储当前客户的附件信息，对应表“customer_attachment”
 */
public class EntityCustomerAttachment extends ACustomerInfoItemContent implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape; adding or
	 * removing fields changes it and stops instances serialized earlier from being read.
	 */
	public String uuid;
	public String customerUUId;// 客户在表内对应的字段
	public String fileName;
	public String fileType; // 附件类型，主要分为图片、音频、视频和其他等几种
	public String path;
	public String content;
	public String remark;
	public String HashKey;
	public String ServUrl;
	/**
	 * Epoch milliseconds as a Long, while the note and group entities keep lastUpdateTime as a
	 * Date. Check the unit before converting between them.
	 */
	public Long lastUpdateTime;
	/**
	 * Boxed, so it stays null until set; neither constructor assigns it, and neither assigns
	 * lastUpdateTime.
	 */
	public Integer ChangeStatus;

	public EntityCustomerAttachment() {
	}

	/**
	 * The parameter servUrl is stored in the field ServUrl. All nine parameters are Strings, so
	 * passing arguments in the wrong order silently swaps values.
	 */
	public EntityCustomerAttachment(String uuid, String customerUUId,
			String fileName, String fileType, String path, String content, String remark,
			String HashKey, String servUrl) {
		this.uuid = uuid;
		this.customerUUId = customerUUId;
		this.fileName = fileName;
		this.fileType = fileType;
		this.path = path;
		this.content=content;
		this.remark=remark;
		this.HashKey=HashKey;
		this.ServUrl=servUrl;
	}

	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Integer getChangeStatus() {
		return ChangeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		ChangeStatus = changeStatus;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCustomerUUId() {
		return customerUUId;
	}

	public void setCustomerUUId(String customerUUId) {
		this.customerUUId = customerUUId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	

	public String getHashKey() {
		return HashKey;
	}

	public void setHashKey(String hashKey) {
		HashKey = hashKey;
	}
	

	public String getServUrl() {
		return ServUrl;
	}

	public void setServUrl(String servUrl) {
		ServUrl = servUrl;
	}

	/**
	 * Leaves out HashKey, ServUrl, lastUpdateTime and ChangeStatus, and labels the output
	 * AttachmentContentItem rather than with the class name.
	 */
	public String toString() {
		return "AttachmentContentItem: uuid is " + this.uuid +  " | customerUUId is " + 
			this.customerUUId + " | fileName is " + this.fileName + " | fileType " + 
			this.fileType + " | path " + this.path + " | content is " + this.content + " | remark is " + this.remark;
	}
}
