/*
 * Pairs an int option code with a policy id; both fields are public and set by the only
 * constructor.
 */
package com.calvivik.m.customer.event;

public class PolicyUpdateEvent {
    public int option;
    public String policyId;

    public PolicyUpdateEvent(int option, String policyId) {
        this.option = option;
        this.policyId = policyId;
    }
}
