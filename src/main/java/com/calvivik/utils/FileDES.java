/*
 * Encrypts streams or files to disk with DES and decrypts them back into text, using a key derived
 * from a password. The constructor builds the key with setKey, then creates one encrypting and one
 * decrypting Cipher that every later call shares. encryptFile and decryptFile only open the file
 * and delegate to encryptToFile and decryptStream, which pass the data through a
 * CipherInputStream.
 */
package com.calvivik.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class FileDES {

    private Key key;
    /**
     * Both ciphers are initialized once, in the constructor, and are reused by every call, so one
     * instance must not run two operations at the same time.
     */
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public FileDES(String psd) throws Exception {
        // A fixed string is appended to the password before the key is derived, and it only
        // matters when the password is shorter than 8 bytes.
        this.setKey(psd + "com_calvivik_m");
        this.initCiphers();
    }

    /**
     * 描述:根据参数生成 KEY </br>
     *
     * @param strKey
     */
    public void setKey(String strKey) {
        // getBytes uses the platform default charset, so a non-ASCII password can yield different
        // bytes on different platforms.
        byte[] arrB = strKey.getBytes();
        byte[] arrBB = new byte[8];// 创建一个空的8位字节数组（默认值为0）
        // At most the first 8 bytes are copied and the rest stay zero. A 3-byte input fills bytes
        // 0 to 2, while a 20-byte input is cut to 8, so inputs that share their first 8 bytes give
        // the same key.
        for (int i = 0; i < arrBB.length && i < arrB.length; i++) {// 将原始字节数组转换为8位
            arrBB[i] = arrB[i];
        }
        // This only replaces key; the ciphers keep the key they were initialized with, so calling
        // setKey after construction does not change encryption or decryption.
        key = new SecretKeySpec(arrBB, "DES");
    }

    private void initCiphers() throws Exception {
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * 输入到文件</br>
     *
     * @param in
     * @param file
     * @throws IOException
     */
    public void encryptToFile(InputStream in, File file) throws IOException {
        // Bytes are encrypted as they are read, and the final block is produced when the input
        // ends.
        CipherInputStream cin = new CipherInputStream(in, encryptCipher);
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] cache = new byte[1024];
            int nRead = 0;
            // read returns -1 at end of input, which ends the loop.
            while ((nRead = cin.read(cache)) > 0) {
                out.write(cache, 0, nRead);
                out.flush();
            }
            // The caller's input stream is closed too, so the caller must not reuse it.
            out.close();
            cin.close();
            in.close();
        } catch (FileNotFoundException e) {
            throw e;
        }
    }

    /**
     * 描述:加密文件 </br>
     *
     * @param inFile  待加密文件
     * @param outFile 后的加密文件
     * @throws IOException
     */

    public void encryptFile(File inFile, File outFile) throws IOException {
        encryptToFile(new FileInputStream(inFile), outFile);
    }

    /**
     * 描述:读取预览文件的数据 </br>
     *
     * @param in
     * @return
     * @throws IOException
     */
    public String decryptStream(InputStream in) throws IOException {
        // A null stream yields null instead of a string.
        if (in == null) {
            return null;
        }
        StringBuilder datas = new StringBuilder();
        CipherInputStream cin = null;
        BufferedReader bin = null;
        try {
            cin = new CipherInputStream(in, decryptCipher);
            // InputStreamReader turns the decrypted bytes into text using the platform default
            // charset.
            bin = new BufferedReader(new InputStreamReader(cin));
            String data;
            while ((data = bin.readLine()) != null) {
                // readLine drops line terminators, so decrypted text a\nb comes back as ab.
                datas.append(data);
            }
            bin.close();
            cin.close();
            // The caller's stream is closed as well.
            in.close();
        } catch (IOException e) {
            throw e;
        }
        return datas.toString();
    }

    /**
     * 描述:读取加密文件并转字符串 </br>
     *
     * @param kdfFile
     * @return
     * @throws IOException
     */
    public String decryptFile(File kdfFile) throws IOException {
        String data = null;
        // A missing file raises FileNotFoundException from the FileInputStream constructor before
        // any decryption happens.
        data = decryptStream(new FileInputStream(kdfFile));
        return data;
    }
}
