package com.calvivik.m.dynamic;

/**
 * 获取客户消息
 */
public class GetCustomerEvent {
}
