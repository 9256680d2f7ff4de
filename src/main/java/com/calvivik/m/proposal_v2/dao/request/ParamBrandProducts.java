/*
 * Query parameters for a brand's product list and for keyword product search, each turned into a
 * string-keyed map for the request. Both maps share the fixed contract and source values, the
 * paging values, and the insured's sex, profession and age.
 */
package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.proposal_v2.utils.DataUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParamBrandProducts implements Serializable {
    public int brandId;
    public String brandShortName;
    /**
     * 提单类产品  contractProperty=1
     */
    public final int contractProperty = 1;
    /**
     * from=4 标识面呈
     */
    public final int from = 4;
    /**
     * yyyyMMdd 可以为空
     */
    public String birthday;
    /**
     * 年龄，可以为空
     */
    public String age;
    /**
     * 性别  0 男，1 女
     */
    public int sex;
    /**
     * 职业
     */
    public int profession;
    /**
     * 保险公司ID
     */
    public int companyId;
    public String keyword;
    public int page = 1;
    public String pageSize = "1000";


    /**
     * Numbers become strings by concatenation, so sex 1 gives "1". Age comes from
     * DataUtils.formatRequestParamAge using both age and birthday. keyword and companyId are not
     * sent.
     */
    public Map<String, String> createParamMap() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("brandId", brandId + "");
        paramMap.put("brandShortName", brandShortName);
        paramMap.put("contractProperty", contractProperty + "");
        paramMap.put("from", from + "");
        paramMap.put("age", DataUtils.formatRequestParamAge(age, birthday));
        paramMap.put("sex", sex + "");
        paramMap.put("profession", profession + "");
        paramMap.put("page", page + "");
        paramMap.put("pageSize", pageSize);
        return paramMap;
    }

    //商品搜索
    public Map<String, String> createSearchParamMap() {
        // Same as createParamMap, but it sends keyword instead of brandId and brandShortName;
        // companyId is not sent here either.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("keyword", keyword);
        paramMap.put("contractProperty", contractProperty + "");
        paramMap.put("from", from + "");
        paramMap.put("age", DataUtils.formatRequestParamAge(age, birthday));
        paramMap.put("sex", sex + "");
        paramMap.put("profession", profession + "");
        paramMap.put("page", page + "");
        paramMap.put("pageSize", pageSize);
        return paramMap;
    }
}
