/*
 * Carries a pick number and a list of tap entries, and renders both as text in toString.
 */
package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.proposal_v2.utils.ArrayUtils;

import java.util.List;

public class ParamSaveProposalTaps {

    public String pickNum;
    public List<ParamProposalTap> message;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{ pickNum: " + pickNum + "\nmessage:[");
        // When ArrayUtils.isEmpty reports the list empty, only the closing bracket is added.
        if (ArrayUtils.isEmpty(message)) {
            sb.append("]");
        } else {
            // Each tap is followed by a comma, so two taps print as [a,b,] with a trailing comma.
            for (ParamProposalTap tap : message) {
                sb.append(tap.toString()).append(",");
            }
            sb.append("]");
        }
        return sb.append("}").toString();
    }
}
