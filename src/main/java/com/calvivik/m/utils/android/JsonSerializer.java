/*
 * Stateless instance wrapper around Security.AESEncrypt.
 */
package com.calvivik.m.utils.android;

import com.calvivik.m.data.middle.Security;

/**
 * 交给网页的 JSON 文本按设备密钥加密（AES，见 Security）
 */
public class JsonSerializer {

    public String encode(String text, String key) {
        return Security.AESEncrypt(text, key);
    }
}
