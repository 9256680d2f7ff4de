/*
 * Holds pickNum, viewUrl and proposalName for a sent proposal. toString puts all three into a
 * HashMap under their field names and passes that map, with the simple class name, to
 * Utils.toString to build the text.
 */
package com.calvivik.m.proposal_v2.dao.response;

import com.calvivik.m.proposal_v2.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ResponseSendProposal {
    public String pickNum;
    public String viewUrl;
    public String proposalName;
    @Override
    public String toString() {

        // HashMap keeps no key order, so any ordering in the output depends on Utils.toString.
        Map<String, Object> beanMap = new HashMap<>();
        beanMap.put("pickNum", pickNum);
        beanMap.put("viewUrl", viewUrl);
        beanMap.put("proposalName", proposalName);

        return Utils.toString(this.getClass().getSimpleName(), beanMap);
    }
}
