/*
 * Card-sync event whose constructor takes remote first, then success.
 */
package com.calvivik.m.event;

public class SyncCardEvent {
	// 卡牌同步事件
	public boolean success;
	public boolean remote;
	
	public SyncCardEvent(boolean remote, boolean success){
		this.success = success;
        this.remote = remote;
	}
}
