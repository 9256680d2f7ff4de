package com.calvivik.m.proposal_v2.retrofit;

/**
 * the total number of record of search result
 * the number of records per page
 * the current page
 * is there more pages
 */
public class ResponsePage {
    /**
     * Total number of records in the search result.
     */
    public int total;
    public int pageSize;
    public int page;
    /**
     * True when more pages follow the current one.
     */
    public boolean hasMore;
}
