/*
 * Result of ResponseParser.parsePolicyAttach, holding the policy id and its attachment list.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.Attachment;

import java.util.List;

public class PolicyAttachJson {

    public String policyId;

    public List<Attachment> attachmentList;
}
