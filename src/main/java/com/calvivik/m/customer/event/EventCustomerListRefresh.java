package com.calvivik.m.customer.event;

/**
 * 刷新用户列表
 */
public class EventCustomerListRefresh {
}
