/*
 * Declares methods that build JSON strings from message, customer, proposal and applicant data,
 * each of which may throw JSONException. The applicant builders take an ordered map from each
 * insurant to its list of products. The extras variant also takes a share link and message text.
 */
package com.calvivik.m.proposal.provider;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductInfo;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public interface ProposalPushService {
    String buildMessageJson(String messageId)throws JSONException;

    String buildCustomerJson(Customer customer, Proposal proposal)throws JSONException;

    String buildProposalJson(Proposal proposal, String isLinetPush, String isEmailPush, String isSinaPush, String isWechatPush)throws JSONException;

    String buildApplicantJson(ProposalApplicant applicant, Proposal proposal, LinkedHashMap<ProposalInsurant, List<ProductInfo>> proposalProducts)throws JSONException;

    String buildApplicantJsonWithExtras(ProposalApplicant applicant, Proposal proposal, LinkedHashMap<ProposalInsurant, List<ProductInfo>> proposalProducts, String shareLink, String message)throws JSONException;
}
