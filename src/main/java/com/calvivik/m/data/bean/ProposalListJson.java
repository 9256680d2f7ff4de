/*
 * Wraps one list response: the items, an ErrorJson error part and PageJson paging data, as public
 * fields.
 */
package com.calvivik.m.data.bean;

import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PageJson;

import java.util.List;

public class ProposalListJson {
    public List<ProposalListItem> data;
    public ErrorJson error;
    public PageJson paging;
}
