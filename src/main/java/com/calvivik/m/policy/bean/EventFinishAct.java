/*
 * Empty marker event: posting it on the EventBus carries no data, only its type.
 */
package com.calvivik.m.policy.bean;

public class EventFinishAct {

    public EventFinishAct() {
    }
}
