/*
 * Maps integer codes 1 to 9 onto share targets, numbered in declaration order. getCode gives a
 * constant's number and fromCode reverses it: fromCode(7) returns CopyLink and fromCode(9) returns
 * Other. Values outside 1 to 9 return null instead of throwing, so callers must handle a missing
 * type.
 */
package com.calvivik.m.enumlist.proposal;

public enum  EnumProposalShareType {
    WeiXinHaoYou(1),
    WeiXinPengYouQuan(2),
    QQ(3),
    QQSPACE(4),
    MyCloudSpace(5),
    MsgAndMail(6),
    CopyLink(7),
    QrCode(8),
    Other(9);

    private int code = 0;

    EnumProposalShareType(int code) {
        this.code = code;
    }

    public static EnumProposalShareType fromCode(int value) {
        switch (value) {
            case 1:
                return WeiXinHaoYou;
            case 2:
                return WeiXinPengYouQuan;
            case 3:
                return QQ;
            case 4:
                return QQSPACE;
            case 5:
                return MyCloudSpace;
            case 6:
                return MsgAndMail;
            case 7:
                return CopyLink;
            case 8:
                return QrCode;
            case 9:
                return Other;
            default:
                return null;
        }
    }

    public int getCode() {
        return this.code;
    }
}
