package com.calvivik.m.data.bean;

import java.util.List;

/**
 * The tag lists of several products, as one answer.
 */
public class ResponseProductTags {
    /**
     * Null until setList is called; setList keeps the list it is given rather than a copy of it.
     */
    private List<ResponseProductTag> list;

    public void setList(List<ResponseProductTag> list) {
        this.list = list;
    }
}
