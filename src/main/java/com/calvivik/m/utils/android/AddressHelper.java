/*
 * formatAddress and decode only call decrypt, and encode is the encrypting counterpart; in each
 * case the caller supplies the key.
 */
package com.calvivik.m.utils.android;

import com.calvivik.m.data.middle.Security;

/**
 * 服务器数据与本地库中加密保存的地址（AES，见 Security）
 */
public class AddressHelper {

    public static String decrypt(String text, String key) {
        return Security.AESDecrypt(text, key);
    }

    public static String formatAddress(String text, String key) {
        return decrypt(text, key);
    }

    public static String decode(String text, String key) {
        return decrypt(text, key);
    }

    public static String encode(String text, String key) {
        return Security.AESEncrypt(text, key);
    }
}
