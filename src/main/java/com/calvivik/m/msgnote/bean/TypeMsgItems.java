package com.calvivik.m.msgnote.bean;

import java.util.List;

/**
 * The messages of one type on one date (/proposal/message/center/content/list).
 */
public class TypeMsgItems {
    /**
     * Every item in the list belongs to this date.
     */
    private String date;
    /**
     * Has no default, so it stays null when the answer carries no items.
     */
    private List<TypeMsg> items;

    public String getDate() {
        return date;
    }

    public List<TypeMsg> getItems() {
        return items;
    }

    /**
     * One message: status 1 unread; jumpMode 2 opens url in a web page. A push carries the same
     * fields in its extra, with the message's id as messageId.
     */
    public static class TypeMsg {
        private int id;
        /**
         * Kept apart from id, so an item built from a push's extra still holds the message's id.
         */
        private int messageId;
        private String title;
        private String content;
        private String icon;
        private String url;
        private int status;
        private int jumpMode;

        public int getId() {
            return id;
        }

        public int getMessageId() {
            return messageId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }

        public int getJumpMode() {
            return jumpMode;
        }
    }
}
