/*
 * Pairs a note id with a description string and holds no other fields.
 */
package com.calvivik.m.customer.net.json;

public class CustomerNoteUpdateJson {

    public String noteId;
    public String description;
}
