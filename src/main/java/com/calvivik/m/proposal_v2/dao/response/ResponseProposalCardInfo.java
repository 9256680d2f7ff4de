package com.calvivik.m.proposal_v2.dao.response;

import java.util.HashMap;

/**
 * 证件识别结果，原样交给页面回调（字段由识别服务决定）
 */
public class ResponseProposalCardInfo extends HashMap<String, Object> {
}
