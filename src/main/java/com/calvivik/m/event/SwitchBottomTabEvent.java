/*
 * Event naming a bottom-tab index in a public field, default zero.
 */
package com.calvivik.m.event;

public class SwitchBottomTabEvent {
    //切换底部tab的事件
    public int pos;
}
