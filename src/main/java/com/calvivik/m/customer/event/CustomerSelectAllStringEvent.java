/*
 * Carries one selectAll flag, set by the constructor and publicly mutable.
 */
package com.calvivik.m.customer.event;

public class CustomerSelectAllStringEvent {
    public boolean selectAll;

    public CustomerSelectAllStringEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
