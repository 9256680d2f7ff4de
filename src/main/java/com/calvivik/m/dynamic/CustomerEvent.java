package com.calvivik.m.dynamic;

/**
 * 客户
 */

public class CustomerEvent {
}
