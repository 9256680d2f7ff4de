/*
 * Error details with code, type and message as strings. ResponseParser.parseError fills all three.
 */
package com.calvivik.m.customer.net.json;

public class ErrorJson {
    public String code;

    public String type;

    public String message;
}
