/*
 * Mutable holder of a customer uuid, a Long threshold time, a type string and a raw contact id.
 * The values are set through the four-argument constructor or through the public fields and
 * setters.
 */
package com.calvivik.m.customer.model2;

public class CustomerGet {
    public String uuid;

    /**
     * Boxed Long, so it stays null after the no-argument constructor and must be checked before it
     * is unboxed.
     */
    public Long thresholdTime;

    public String type;

    public String rawContactId;

    public CustomerGet() {
    }

    public CustomerGet(String uuid, Long thresholdTime, String type, String rawContactId) {
        this.uuid = uuid;
        this.thresholdTime = thresholdTime;
        this.type = type;
        this.rawContactId = rawContactId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getThresholdTime() {
        return thresholdTime;
    }

    public void setThresholdTime(Long thresholdTime) {
        this.thresholdTime = thresholdTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(String rawContactId) {
        this.rawContactId = rawContactId;
    }
}
