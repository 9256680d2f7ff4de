/*
 * Gathers, in one holder, the types that ResponseParser methods return: a push token, policy and
 * company lists, an attachment result and a policy id.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.jpush.PushTokenResult;

import java.util.List;

public class PolicyAllJson {

    public PushTokenResult pushTokenResult;

    public List<PolicyBean> policyList;

    public List<CompanyBean> companyList;

    public PolicyAttachJson policyAttach;

    public String policyId;
}
