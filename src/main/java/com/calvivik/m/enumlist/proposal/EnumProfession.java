/*
 * Maps integer codes 1 to 6 onto six constants, one per code in declaration order. fromCode is the
 * reverse of getCode: fromCode(4) gives FOUR, while 0 or 7 gives null, so callers must check.
 */
package com.calvivik.m.enumlist.proposal;

public enum EnumProfession {
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6);

    private int code = 0;

    EnumProfession(int code) {
        this.code = code;
    }

    public static EnumProfession fromCode(int value) {
        switch (value) {
            case 1:
                return ONE;
            case 2:
                return TWO;
            case 3:
                return THREE;
            case 4:
                return FOUR;
            case 5:
                return FIVE;
            case 6:
                return SIX;
            default:
                return null;
        }
    }

    public int getCode() {
        return this.code;
    }
}
