/*
 * Carries a list of Attachment objects; the constructor keeps the caller's list reference, so
 * later changes to that list appear here.
 */
package com.calvivik.m.customer.event;

import com.calvivik.m.customer.entity.Attachment;

import java.util.List;

public class OnAttachDeleteEvent {
    public List<Attachment> data;

    public OnAttachDeleteEvent(List<Attachment> data) {
        this.data = data;
    }
}
