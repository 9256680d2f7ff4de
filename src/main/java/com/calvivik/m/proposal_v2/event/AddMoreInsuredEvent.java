/*
 * Event with no fields; its type alone carries the message.
 */
package com.calvivik.m.proposal_v2.event;

public class AddMoreInsuredEvent {
    public AddMoreInsuredEvent() {

    }
}
