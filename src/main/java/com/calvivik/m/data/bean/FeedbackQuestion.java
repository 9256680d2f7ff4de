package com.calvivik.m.data.bean;

/**
 * One feedback question type from common/syscode: its key and the text shown on its button.
 */
public class FeedbackQuestion {
    /**
     * The key is read as getId().getKey(). getId() returns null when no id was set.
     */
    private Id id;
    private String value;

    public Id getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public static class Id {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
