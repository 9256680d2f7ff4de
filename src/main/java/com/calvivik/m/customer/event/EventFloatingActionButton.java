/*
 * Has no constructor, so visible starts false until a caller sets it.
 */
package com.calvivik.m.customer.event;

/**
 * 浮动按钮可见事件
 */
public class EventFloatingActionButton {

    public boolean visible;
}
