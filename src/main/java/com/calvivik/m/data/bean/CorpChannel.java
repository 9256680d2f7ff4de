/*
 * Mutable record for one channel entry: a Long id, a channelID, a parentID, a name, leaf, category
 * and value codes, a flag and a logo URL. It extends SortModel, so an instance can be used
 * wherever a SortModel is expected. Constructors set no field, only id, or every field except the
 * logo URL.
 */
package com.calvivik.m.data.bean;

import com.calvivik.m.data.entity.SortModel;

public class CorpChannel extends SortModel {

	private Long id;
	private String channelID;
	private String coprtCode;
	private String parentID;
	private String channelName;
	/**
	 * Stored as a String code rather than a boolean; this class does not interpret it.
	 */
	private String isLeafCode;
	private String category;
	private String valCode;
	/**
	 * A boxed Boolean with an upper-case field name, reached through getIsCopChannel and
	 * setIsCopChannel, so null is a possible third state besides true and false.
	 */
	private java.lang.Boolean IsCopChannel;
	private String LogoUrl;

	public String getLogoUrl()
	{
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl)
	{
		this.LogoUrl = logoUrl;
	}

	public CorpChannel() {
	}

	public CorpChannel(Long id) {
		this.id = id;
	}

	/**
	 * Sets every field except LogoUrl, which stays null until setLogoUrl is called.
	 */
	public CorpChannel(Long id, String channelID, String coprtCode, String parentID, String channelName, String isLeafCode, String category, String valCode, java.lang.Boolean IsCopChannel) {
		this.id = id;
		this.channelID = channelID;
		this.coprtCode = coprtCode;
		this.parentID = parentID;
		this.channelName = channelName;
		this.isLeafCode = isLeafCode;
		this.category = category;
		this.valCode = valCode;
		this.IsCopChannel = IsCopChannel;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getCoprtCode() {
		return coprtCode;
	}

	public void setCoprtCode(String coprtCode) {
		this.coprtCode = coprtCode;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getIsLeafCode() {
		return isLeafCode;
	}

	public void setIsLeafCode(String isLeafCode) {
		this.isLeafCode = isLeafCode;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getValCode() {
		return valCode;
	}

	public void setValCode(String valCode) {
		this.valCode = valCode;
	}

	public java.lang.Boolean getIsCopChannel() {
		return IsCopChannel;
	}

	public void setIsCopChannel(java.lang.Boolean IsCopChannel) {
		this.IsCopChannel = IsCopChannel;
	}
}
