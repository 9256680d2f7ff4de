/*
 * Carries one integer share state, set when the event is constructed.
 */
package com.calvivik.m.share;

public class ShareEvent {

    public int state = 0;		
	public ShareEvent(int state){
		this.state = state;
	}
}
