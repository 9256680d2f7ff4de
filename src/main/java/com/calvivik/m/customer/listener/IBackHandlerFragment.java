/*
 * Exposes a fragment's back-navigation state as an untyped array.
 */
package com.calvivik.m.customer.listener;

/**
 * 处理activity中fragment的回退
 */
public interface IBackHandlerFragment {

    Object[] getBackHandlerStates();

}
