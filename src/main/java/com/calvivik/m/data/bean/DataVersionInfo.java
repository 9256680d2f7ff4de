/*
 * Pairs the version number of some data in the local database with the server's version number,
 * plus creation and update times, all as public fields.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * 数据的版本信息（本地版本和服务器版本）
 */
public class DataVersionInfo {

	public Integer Id;
	/**
	 * 本地数据库中的版本号
	 */
	public Integer localVersion;
	/**
	 * 服务器中的版本号
	 */
	public Integer ServerVersion;
	public Date createTime;
	public Date updateTime;

	@Override
	public String toString() {
		StringBuffer sb = new  StringBuffer();
		sb.append(" Id :" + this.Id 
				+ "  localVersion:" + this.localVersion);
		sb.append(" ServerVersion:" + this.ServerVersion);
		// Each date is checked for null before toGMTString is called on it, so a record with unset
		// times still prints and shows "null".
		if(this.createTime !=null){
			sb.append("  createTime: " + this.createTime
				.toGMTString());	
		}else{
			sb.append("  createTime: null" );
		}
		
		if(this.updateTime !=null){
			sb.append("  updateTime: " 
				+ this.updateTime.toGMTString());	
		}else{
			sb.append("  updateTime: null");
		}
		
		return sb.toString();  
	}
}
