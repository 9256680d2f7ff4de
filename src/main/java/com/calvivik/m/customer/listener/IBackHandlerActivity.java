/*
 * Lets an activity be told which fragment is currently shown.
 */
package com.calvivik.m.customer.listener;

import android.support.v4.app.Fragment;

/**
 * 处理fragment对back事件的响应
 *
 */
public interface IBackHandlerActivity {
    void setCurrentFragment(Fragment currentfragment);
}
