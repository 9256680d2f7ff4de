/*
 * Carries an enabled flag as a boxed Boolean, so it may be null.
 */
package com.calvivik.m.customer.event;

public class EventPolicyCustomerData {
    public Boolean enabled;
    public EventPolicyCustomerData(Boolean enabled){
        this.enabled = enabled;
    }
}
