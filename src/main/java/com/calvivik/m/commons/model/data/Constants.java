package com.calvivik.m.commons.model.data;

import com.calvivik.m.utils.PathConfig;

/**
 * 列表常量
 */
public class Constants {
    /** 每页条数，与请求里的 pageSize（PathConfig.PAGE_COUNT_LIMIT）相同 */
    public static final int PAGE_COUNT_LIMIT = PathConfig.PAGE_COUNT_LIMIT;
}
