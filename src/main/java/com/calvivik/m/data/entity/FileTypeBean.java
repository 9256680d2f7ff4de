/*
 * Holds a file's URL, type, index, local path and MD5 key. The three constructors fill
 * progressively more of these, and md5Key is set only through its setter.
 */
package com.calvivik.m.data.entity;

public class FileTypeBean {

	private String strUrl;
	private String FileType;
	private String index;
	private String filePath;
	private String md5Key;

	/**
	 * Sets index to an empty string, not null, and leaves filePath null.
	 */
	public FileTypeBean(String strUrl, String fileType) {
		this.strUrl = strUrl;
		this.FileType = fileType;
		this.index = "";
	}
	
	/**
	 * Stores the given index as is, null included; filePath stays null.
	 */
	public FileTypeBean(String strUrl, String fileType, String index){
		this.strUrl = strUrl;
		this.FileType = fileType;
		this.index = index;
	}
	
	public FileTypeBean(String strUrl, String fileType, String index, String filePath){
		this.strUrl = strUrl;
		this.FileType = fileType;
		this.index = index;
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public String getFileType() {
		return FileType;
	}

	public void setFileType(String fileType) {
		this.FileType = fileType;
	}

	public String getIndex(){
		return this.index;
	}
	
	public void setIndex(String index){
		this.index = index;
	}

	public String getMd5Key() {
		return md5Key;
	}

	public void setMd5Key(String md5Key) {
		this.md5Key = md5Key;
	}
}
