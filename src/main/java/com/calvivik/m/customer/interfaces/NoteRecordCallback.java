package com.calvivik.m.customer.interfaces;

/**
 * A page of the customer screens that hands its state to the host that registered it: for the
 * note editor [0] the note, [1] its tapes, [2] the outcome code; for an attachment list slot [1] is
 * its mode (0 browsing, 1 picking rows to delete).
 */
public interface NoteRecordCallback {

    /**
     * The slots are positional and each is cast by its index, so their order must not change.
     */
    Object[] getNoteData();
}
