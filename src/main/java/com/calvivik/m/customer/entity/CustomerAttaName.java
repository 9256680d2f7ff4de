/*
 * Holder for a single file name kept in a public field.
 */
package com.calvivik.m.customer.entity;

public class CustomerAttaName {

    public String fileName;
}
