package com.calvivik.m.event;

/**
 * 刷新方案列表事件类
 */
public class EventRefreshProposalList {
}
