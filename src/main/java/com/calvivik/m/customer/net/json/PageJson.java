/*
 * Paging state holding the total count, page size, current page and whether more pages follow.
 * These are primitives, so they default to zero and false when unset.
 */
package com.calvivik.m.customer.net.json;

public class PageJson {

    public int total;

    public int pageSize;

    public int page;

    public boolean hasMore;
}
