/*
 * The true default of refresh is always replaced by the only constructor's argument.
 */
package com.calvivik.m.customer.event;

/**
 * 刷新附件
 */
public class EventRefreshAttachment {

    public boolean refresh = true;

    public EventRefreshAttachment(boolean refresh){
        this.refresh = refresh;
    }

}
