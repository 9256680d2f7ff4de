/*
 * Provides static helpers for password-based AES encryption and decryption, MD5 hex digests, and
 * encrypting streams and files. Each AES path builds its key the same way: the password's bytes
 * are cut or zero-padded to 16 bytes and used with AES/ECB/PKCS5Padding. aesEncryptBase64 and
 * aesDecryptBase64 are an inverse pair that wrap the ciphertext in Base64. The default-key
 * variants pass EBTGetAdviceInfo.getDeviceIdentifier() as the password or digest suffix. Most
 * helpers print exceptions and return null instead of throwing; encryptBytes is the exception and
 * lets doFinal errors propagate.
 */
package com.calvivik.util.android;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Security {
    /**
     * Dividing by Byte.SIZE (8) gives a 16-byte key length, which Arrays.copyOf uses to cut or pad
     * every password.
     */
    private static final int KEY_SIZE_BITS = 128;

    public static final String AES_ALGORITHM = "AES";
    public static final String MD5_ALGORITHM = "MD5";

    public static final String AES_CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Returns a cipher initialised in encryptMode (for example Cipher.ENCRYPT_MODE). If
     * getInstance fails, c stays null and null is returned. If init fails, the cipher is returned
     * uninitialised, and doFinal on it throws IllegalStateException.
     */
    public static Cipher getCipher(String password, int encryptMode) {
        Cipher c = null;
        try {
            // The concatenation yields the same transformation the Base64 helpers use, so their
            // outputs can be read by one another.
            c = Cipher.getInstance("AES/ECB/" + "PKCS5Padding");

            // 将密码截断或补零为16字节的AES密钥
            byte[] keyBytes = Arrays.copyOf(password.getBytes(), KEY_SIZE_BITS / Byte.SIZE);
            String keyString = new String();
            try {
                keyString = new String(keyBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Example: password "abc" gives bytes 0x61 0x62 0x63 followed by 13 zero bytes, and a
            // 20-character ASCII password keeps only its first 16 bytes. getBytes uses the
            // platform default charset, which is UTF-8 on Android.
            SecretKeySpec key = new SecretKeySpec(keyBytes, AES_ALGORITHM);
            c.init(encryptMode, key);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * 计算32位十六进制MD5摘要
     */
    public static String md5Hex(String message, String plus) {
        // The suffix is appended before hashing, so md5Hex("a", "b") equals md5Hex("ab", "").
        message = message + plus;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(MD5_ALGORITHM);
            md.reset();
            md.update(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An MD5 digest is always 16 bytes, and the loop turns it into 32 hex characters.
        byte[] byteArray = md.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF turns a signed byte such as (byte) 0xF0 into 240 rather than the
            // negative int whose hex is "fffffff0". Single-digit results such as "a" are
            // zero-padded to "0a", so each byte contributes exactly two characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        // 返回字符串
        return md5StrBuff.toString();
    }

    /**
     * Null content returns null without encrypting. Empty content is encrypted to one 16-byte
     * padding block. Exactly 16 bytes of input grow to 32 bytes because PKCS5 adds a full padding
     * block.
     */
    public static String aesEncryptBase64(String content, String password) {
        String ret = null;
        if (null != content) {

            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                byte[] keyBytes = Arrays.copyOf(password.getBytes(), KEY_SIZE_BITS / Byte.SIZE);
                SecretKeySpec key = new SecretKeySpec(keyBytes, AES_ALGORITHM);
                c.init(Cipher.ENCRYPT_MODE, key);
                byte[] result = c.doFinal(content.getBytes());
                // Flag 0 is Base64.DEFAULT, which wraps long lines and ends the text with a
                // newline. The encoded text is ASCII, so the default charset does not matter here.
                ret = new String(Base64.encode(result, 0));

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ret stays null both for null content and for any exception caught above.
        return ret;
    }

    public static String aesDecryptBase64(String content, String password) {
        String ret = null;

        if (null != content) {
            // Empty input returns "" without decrypting. aesEncryptBase64("") does not produce "",
            // so this case is not the inverse of encryption.
            if (content.isEmpty()) {
                ret = "";
            } else {
                try {
                    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    byte[] keyBytes = Arrays.copyOf(password.getBytes(), KEY_SIZE_BITS / Byte.SIZE);
                    SecretKeySpec key = new SecretKeySpec(keyBytes, AES_ALGORITHM);
                    c.init(Cipher.DECRYPT_MODE, key);
                    // DEFAULT decoding accepts the newlines that DEFAULT encoding adds. Malformed
                    // Base64 raises IllegalArgumentException, which the generic catch turns into a
                    // null result.
                    byte[] result = Base64.decode(content, 0);
                    // A wrong password usually fails the padding check with BadPaddingException,
                    // so the method returns null rather than garbage text.
                    byte[] ss = c.doFinal(result);
                    ret = new String(ss);

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        return ret;
    }

    /**
     * 使用默认key做MD5
     */
    public static String md5WithDefaultKey(String message) {
        // The digest depends on the device identifier, so it can be reproduced only where
        // getDeviceIdentifier returns the same string.
        return md5Hex(message, EBTGetAdviceInfo.getDeviceIdentifier());
    }

    /**
     * 使用默认key加密
     */
    public static String aesEncryptWithDefaultKey(String content) {
        // Ciphertext produced here can only be decrypted with the same device identifier as the
        // key.
        return aesEncryptBase64(content, EBTGetAdviceInfo.getDeviceIdentifier());
    }

    /**
     * 使用默认key解密
     */
    public static String aesDecryptWithDefaultKey(String content) {
        return aesDecryptBase64(content, EBTGetAdviceInfo.getDeviceIdentifier());
    }

    /**
     * The cipher is in ENCRYPT_MODE, so reading the returned stream yields ciphertext of the
     * input, not plaintext.
     */
    public static CipherInputStream openCipherInputStream(InputStream inputStream, String password) {

        Cipher c = getCipher(password, Cipher.ENCRYPT_MODE);
        return new CipherInputStream(inputStream, c);

    }

    /**
     * Returns Base64-encoded bytes, not raw ciphertext. Unlike aesEncryptBase64, failures in
     * doFinal propagate to the caller.
     */
    public static byte[] encryptBytes(byte[] content, String password) throws Exception {
        Cipher c = getCipher(password, Cipher.ENCRYPT_MODE);
        byte[] ret = c.doFinal(content);
        return Base64.encode(ret, 0);
    }
    /**
     * Instance method that writes an encrypted copy of file to a new file in the default temp
     * directory. The file's name is the prefix. A name shorter than three characters makes
     * createTempFile throw IllegalArgumentException, which is caught, leaving temp null.
     */
    public File encryptFileToTemp(File file, String tempFileSuffix, String password) {

        Cipher c = getCipher(password, Cipher.ENCRYPT_MODE);
        InputStream is = null;
        OutputStream os = null;
        File temp = null;

        try {
            temp = File.createTempFile(file.getName(), tempFileSuffix);
            is = new FileInputStream(file);
            os = new FileOutputStream(temp);

            CipherOutputStream cos = new CipherOutputStream(os, c);

            int bytesRead;
            byte[] buffer = new byte[1024];

            // Copies in 1 KB chunks until read returns -1 at end of file.
            bytesRead = is.read(buffer);
            while (bytesRead >= 0) {
                cos.write(buffer, 0, bytesRead);
                bytesRead = is.read(buffer);
            }

            // Closing the cipher stream runs doFinal and writes the last padded block; without it
            // the output would lack its final 16 bytes.
            cos.close();


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return temp;
    }


}
