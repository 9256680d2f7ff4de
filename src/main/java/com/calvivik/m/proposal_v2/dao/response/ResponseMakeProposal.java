/*
 * Holds the pickNum plus view and preview URLs of a made proposal.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class ResponseMakeProposal {
    public String pickNum;
    public String viewUrl;
    public String previewUrl;
}
