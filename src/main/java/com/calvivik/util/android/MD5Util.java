/*
 * Computes MD5 digests of strings, byte arrays and files, and renders them as lowercase hex.
 * md5String, verifyMd5, md5Bytes and md5File feed the shared MessageDigest from the static block,
 * while md5OfString builds its own instance per call and returns null for null input. Every result
 * passes through toHexString, giving two hex characters per byte, 32 for an MD5 digest.
 */
package com.calvivik.util.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * One shared digest for the class; the methods that use it are synchronized on the class, so
     * concurrent calls do not mix their data.
     */
    protected static MessageDigest digest = null;

    static {
        try {
            // If MD5 is unavailable, digest stays null and the shared-digest methods cannot be
            // used; md5OfString does not depend on this field.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(MD5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
            e.printStackTrace();
        }
    }

    /**
     * 加密
     * 
     * @param str
     */
    public static String md5String(String str) {
        return md5Bytes(str.getBytes());
    }

    /**
     * MD5加密算法
     * 
     * @param str
     */
    public static String md5OfString(String str) {
        String ret = null;
        try {
            if (str != null) {
                byte[] b = str.getBytes();
                b = MessageDigest.getInstance("MD5").digest(b);
                ret = toHexString(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * MD5验证
     * 
     * @param input
     * @param ref
     */
    public static boolean verifyMd5(String input, String ref) {
        String str = md5String(input);
        // The comparison is case-sensitive, so ref must be lowercase hex to match.
        return str.equals(ref);
    }

    /**
     * 计算指定文件的MD5摘要
     * 
     * @param file
     * @throws IOException
     */
    public static synchronized String md5File(File file) throws IOException {

        InputStream in = new FileInputStream(file);
        byte buf[] = new byte[1024];
        int nread;
        while ((nread = in.read(buf)) > 0) {
            digest.update(buf, 0, nread);
        }
        in.close();
        // digest() returns the hash and also resets the shared digest, so the next call starts
        // from a clean state.
        return toHexString(digest.digest());
    }

    /**
     * 根据提供的字节数组，计算MD5
     * 
     * @param bytes
     */
    public static synchronized String md5Bytes(byte[] bytes) {
        digest.update(bytes);
        return toHexString(digest.digest());
    }

    // 得到16进制的字符串
    private static String toHexString(byte b[]) {
        return bytesToHex(b, 0, b.length);
    }

    // 仅仅将二进制数组转变成了16进制的字符串。
    private static String bytesToHex(byte b[], int start, int len) {
        StringBuffer sb = new StringBuffer(len * 2);
        for (int i = start; i < start + len; i++) {
            appendHexByte(b[i], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb) {
        // The high nibble picks the first char and the low nibble the second, e.g. byte 0xA7 (-89)
        // gives 'a' then '7'; masking before the shift keeps the sign bit out of the index.
        char char1 = hexDigits[(b & 0xf0) >> 4];
        char char2 = hexDigits[b & 0x0f];
        sb.append(char1);
        sb.append(char2);
    }
}
