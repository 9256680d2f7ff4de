/*
 * Builds the query map for a paged history request. Only page can change; from, category and
 * pageSize are final at 4, 1 and 3.
 */
package com.calvivik.m.proposal_v2.dao.request;

import java.util.HashMap;
import java.util.Map;

public class ParamHistory {
    public final int from = 4;
    public final int category = 1;
    public int page = 1;
    public final int pageSize = 3;

    public Map<String, String> createParam() {
        Map<String, String> param = new HashMap<>();
        param.put("from", from + "");
        param.put("category", category + "");
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        return param;
    }
}
