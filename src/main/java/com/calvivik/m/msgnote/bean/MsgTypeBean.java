package com.calvivik.m.msgnote.bean;

import java.util.List;

/**
 * One message type of the message center (/proposal/message/center/type/list): type 1 customer,
 * 2 order, 3 company, 4 system, 5 assistant; its unread count, labels and the newest message.
 */
public class MsgTypeBean {
    private int type;
    private String name;
    /**
     * The server's figure, not counted here. It stays 0 unless the answer sets it.
     */
    private int unReadCount;
    /**
     * label and newly stay null when the answer lacks them, so check before use.
     */
    private List<String> label;
    private NewlyBean newly;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public List<String> getLabel() {
        return label;
    }

    public NewlyBean getNewly() {
        return newly;
    }

    public static class NewlyBean {
        /**
         * Null unless the answer sets it.
         */
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
