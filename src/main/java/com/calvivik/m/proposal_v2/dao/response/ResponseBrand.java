/*
 * Holds a brand's id, short and full names, and a source code.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class ResponseBrand {
    public int brandId;
    public String brandShortName;
    public String brandName;
    public int from;            //1：官方 2：库外

}
