/*
 * Maps the integer codes 1 to 5 onto SHARE, SEND, LOOK, NEW and UPDATE. fromCode reverses getCode,
 * e.g. fromCode(3) gives LOOK; any other value yields null rather than an exception.
 */
package com.calvivik.m.enumlist.proposal;

public enum EnumProposalOptionHistoryType {
    SHARE(1),
    SEND(2),
    LOOK(3),
    NEW(4),
    UPDATE(5);


    private int code = 0;

    EnumProposalOptionHistoryType(int code) {
        this.code = code;
    }

    public static EnumProposalOptionHistoryType fromCode(int value) {
        switch (value) {
            case 1:
                return SHARE;
            case 2:
                return SEND;
            case 3:
                return LOOK;
            case 4:
                return NEW;
            case 5:
                return UPDATE;
            default:
                return null;
        }
    }

    public int getCode() {
        return this.code;
    }
}
