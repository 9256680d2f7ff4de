/*
 * Holds the query criteria for fetching risks and flattens them into a string map of request
 * parameters. The age parameter comes from DataUtils.formatRequestParamAge, which takes both the
 * age and the birthday.
 */
package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParamGetRisks implements Serializable {

    public int mainProposalID;
    public String age;
    public String birthday;
    public int sex;
    public int profession;
    public int pageIndex = 1;
    public String pageSize = "1000";

    public Map<String, String> createQueryMap() {
        // The log line and the map each call formatRequestParamAge with the same inputs.
        LogUtils.i("常用产品参数表： " +
                "\n年龄： " + age +
                "\n生日： " + birthday +
                "\n处理后的年龄参数： " + DataUtils.formatRequestParamAge(age, birthday));
        Map<String, String> param = new HashMap<>();
        param.put("age", DataUtils.formatRequestParamAge(age, birthday));
        // The int fields become text by concatenation, so sex 1 is sent as "1". pageSize goes in
        // unchanged and is 1000 unless a caller replaces it.
        param.put("sex", sex + "");
        param.put("profession", profession + "");
        param.put("mainProductId", mainProposalID + "");
        param.put("page", pageIndex + "");
        param.put("pageSize", pageSize);
        return param;
    }
}
