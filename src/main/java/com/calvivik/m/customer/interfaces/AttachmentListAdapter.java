package com.calvivik.m.customer.interfaces;

import java.util.List;

/**
 * An attachment list whose rows can be taken out by position, after they were deleted.
 */
public interface AttachmentListAdapter {

    /**
     * Positions index the current rows, and each removal shifts the rows after it.
     */
    void removeItems(List<Integer> positions);
}
