/*
 * Pairs a ResponseProposalCardInfo with an identify string. The constructor sets both, and callers
 * can still reassign these public fields.
 */
package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.proposal_v2.dao.response.ResponseProposalCardInfo;

public class ParamUploadOrc {

    public ResponseProposalCardInfo data;
    public String identify;

    public ParamUploadOrc(ResponseProposalCardInfo data, String identify) {
        this.data = data;
        this.identify = identify;
    }
}
