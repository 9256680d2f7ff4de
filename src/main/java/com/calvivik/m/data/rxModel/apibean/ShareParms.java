package com.calvivik.m.data.rxModel.apibean;

/**
 * What a web page asks the app to share (the JSON the page hands to the bridge).
 */
public class ShareParms {
    /**
     * Public fields. Any the page leaves out stay null.
     */
    public String url;
    public String title;
    public String subTitle;
    public String imgUrl;
    public String cbTag;
    public String policyId;
    public String redirectUrl;
}
