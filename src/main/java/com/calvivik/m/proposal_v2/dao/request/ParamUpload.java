/*
 * Pairs a ResponseTapFile with an identify string. The constructor sets both, and they stay
 * public, reassignable fields.
 */
package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;

public class ParamUpload {

    public ResponseTapFile data;
    public String identify;

    public ParamUpload(ResponseTapFile data, String identify) {
        this.data = data;
        this.identify = identify;
    }
}
