/*
 * One customer note with its ids, Long timestamps and description, plus a tape id and a list of
 * CustomerTapeJson entries.
 */
package com.calvivik.m.customer.net.json;

import java.util.List;

public class CustomerNoteJson {
    public String noteId;
    public String customerId;
    public Long createTime;

    public Long lastActiveTime2;

    public String description;

    public String tapeId;

    public List<CustomerTapeJson> listCustomerNoteTape;
}
