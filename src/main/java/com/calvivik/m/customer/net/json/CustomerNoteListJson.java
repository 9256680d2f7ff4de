/*
 * Paged response wrapper for a list of CustomerNoteJson notes, with error details.
 */
package com.calvivik.m.customer.net.json;

import java.util.List;

public class CustomerNoteListJson {

    public List<CustomerNoteJson> data;
    public ErrorJson error;
    public PageJson paging;
}
