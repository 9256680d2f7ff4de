/*
 * Mutable holder for one user's id, account, password and key pair, kept in public fields with no
 * checks on what is assigned.
 */
package com.calvivik.util.android.entity;

/**
 * 用户信息模型类
 */
public class EbtUserInfo {

    public String userId;
    public String userAccount;//用户账号
    public String userPassword;
    public String userPublicKey;//用户公钥
    public String userPrivateKey;//用户私钥

    @Override
    public String toString() {
        // Fields are printed in a fixed order, and any field never assigned prints as null.
        return " userId:" + userId + " userAccount :" + userAccount + " ,userPassword :" + userPassword + ", userPublicKey:" + userPublicKey + " ,userPrivateKey:" + userPrivateKey;
    }
}
