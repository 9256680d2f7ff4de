/*
 * Callback that receives a proposal-making result as a numeric code or as a message.
 */
package com.calvivik.m.proposal.service;

public interface OnMakeProposalListener {

    void onMakeProposalCode(int code);
    void onMakeProposalMessage(String message);
}
