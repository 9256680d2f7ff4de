package com.calvivik.m.wiki;

import com.calvivik.m.commons.model.data.BaseDataResult;

/**
 * A server answer that callers check with isOk before reading its data.
 */
public class MResponse<T> extends BaseDataResult<T> {

    /**
     * Any error object makes the answer not ok, even one with no message.
     */
    public boolean isOk() {
        return getError() == null;
    }
}
