/*
 * Response wrapper holding one CustomerNoteJson as data, or an error.
 */
package com.calvivik.m.customer.net.json;

public class CustomerNoteDetailJson {

    public CustomerNoteJson data;

    public ErrorJson error;

}
