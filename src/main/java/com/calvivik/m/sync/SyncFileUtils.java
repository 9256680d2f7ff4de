/*
 * Computes the SHA-1 digest of a file's contents and returns it as a lowercase hex string of 40
 * characters (20 bytes). It returns null when the path is null or when any step throws, such as
 * opening a missing file.
 */
package com.calvivik.m.sync;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * 和附件同步相关的文件操作
 */
public class SyncFileUtils
{
    /**
     * 获取文件SHA哈希值
     * @param filePath 文件物理路径
     */
    public static String getHashOfFile(String filePath){
        String hashValue = null;
        if (filePath != null){
            try{
                MessageDigest mDigest =MessageDigest.getInstance("SHA1");
                FileInputStream fis = new FileInputStream(new File(filePath));
                DigestInputStream dis = new DigestInputStream(fis, mDigest);
                try{
                byte[] buffer = new byte[1024];
                while (true){
                    // Bytes are read from the raw stream, not the digest stream, so the digest is
                    // fed once, by the explicit update below. Closing the wrapper in finally also
                    // closes this stream.
                    int len = fis.read(buffer);
                    if (len == -1){
                        break;
                    }
                     mDigest.update(buffer,0,len);
                }
                }finally{
                    dis.close();
                }
                byte[] digest = mDigest.digest();
                StringBuffer strB = new StringBuffer("");
                for (int i = 0; i < digest.length; i++)
                {
                    // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded
                    // pair: byte 0x0a becomes 0x10a, then "10a", then "0a".
                    strB.append(Integer.toString(
                                            (digest[i] & 0xff) + 0x100,
                                            16).substring(1));
                }
                hashValue = strB.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return hashValue;
    }
}
