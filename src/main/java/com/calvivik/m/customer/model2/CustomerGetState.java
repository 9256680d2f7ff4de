/*
 * Holds two public flags, imported and ignored, both starting false.
 */
package com.calvivik.m.customer.model2;

public class CustomerGetState {

    public boolean isImported = false;

    public boolean isIgnored = false;

}
