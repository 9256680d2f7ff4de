package com.calvivik.m.dynamic;

import java.util.List;

/**
 * Posted when a round of messages has been fetched: the info type asked for and the messages
 * parsed (null when the request failed).
 */
public class MessageEvent {

    private String type;
    private List<?> data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
