/*
 * Holds a message string supplied once through the constructor.
 */
package com.calvivik.m.proposal.bean;

public class DialogFragmentDismissEvent {

    private String message;

    public DialogFragmentDismissEvent(String message) {
        this.message = message;
    }
}
