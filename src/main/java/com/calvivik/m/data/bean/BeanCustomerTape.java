/*
 * Describes one customer audio recording: its uuid, the uuid of the note it belongs to, a local
 * file path, a server id, a creation time and a duration. It is a mutable holder with setters and
 * a short toString for logging.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * 
 * 客户录音数据bean
 *
 */
public class BeanCustomerTape {


	private String uuid;
	private String noteUuid;
	private String filePath;
	private String serverId;
	private Date createTime;
	/**
	 * A boxed Integer, so an unknown duration stays null rather than 0; this class does not fix
	 * the unit.
	 */
	private Integer tapeDuration;
	
	public BeanCustomerTape(){
		
	}
	
	public BeanCustomerTape(String uuid){
		this.uuid = uuid;
	}
	
	public BeanCustomerTape(String uuid,String noteUuid,String filePath,String serverId, Date createTime,Integer tapeDuration){
		this.uuid = uuid;
		this.noteUuid = noteUuid;
		this.filePath = filePath;
		this.serverId = serverId;
		this.createTime = createTime;
		this.tapeDuration = tapeDuration;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getNoteUuid() {
		return noteUuid;
	}

	public void setNoteUuid(String noteUuid) {
		this.noteUuid = noteUuid;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	public Integer getTapeDuration() {
		return tapeDuration;
	}

	public void setTapeDuration(Integer tapeDuration) {
		this.tapeDuration = tapeDuration;
	}

	@Override
	public String toString() {
		
		// Prints only uuid, noteUuid and filePath, leaving out serverId, createTime and
		// tapeDuration; a null field prints as "null".
		return " [BeanCustomerTape: "
				+ " uuid : " + uuid
				+ " noteUuid : " + noteUuid
				+ " filePath : " + filePath
				+ " ] ";
	}


}
