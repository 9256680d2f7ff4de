/*
 * One material item: its title and the link that a row tap opens.
 */
package com.calvivik.m.proposal_v2.dao.response;

/**
 * 产品的产说会资料
 */
public class ResponseChanShuoItem {
    public String title;
    public String url;
}
