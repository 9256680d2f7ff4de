/*
 * Static helpers for AES encryption and decryption of strings, byte arrays, streams and files,
 * plus an MD5 hex digest. Every AES key is the first 16 bytes of a password string, and the EBT
 * variants take that password from EBTGetAdviceInfo.getUid(). String ciphertexts are Base64 text.
 * The string and file helpers print failures and return null rather than throwing.
 */
package com.calvivik.m.data.middle;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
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

/**
 * A help class for data encryption.
 *
 */
public class Security {
	private static final int KEY_SIZE = 128;
	public static final String KEY_ALGORITHM_AES = "AES";
	public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
	public static final String KEY_ALGORITHM_MD5 = "MD5";

	/**
	 * Builds an AES/ECB/PKCS5Padding cipher for the given Cipher mode, keyed by the first 16 bytes
	 * of pwd in the platform charset, zero-filled when shorter. Exceptions are only printed, so
	 * the result can be null or a cipher that was never initialized.
	 */
	public static Cipher initAESCipher(String pwd, int encryptMODE) {
		Cipher c = null;
		try {
			c = Cipher.getInstance("AES/ECB/PKCS5Padding");

			byte[] rawkey = Arrays.copyOf(pwd.getBytes(), 16);
			String ss = new String();
			try {
				ss = new String(rawkey, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Key k = new SecretKeySpec(rawkey, KEY_ALGORITHM_AES);
			c.init(encryptMODE, k);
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
	 * Appends code to src, hashes the UTF-8 bytes, and returns the 16-byte digest as 32 lowercase
	 * hex characters.
	 */
	public static String MD5Encrypt(String src, String code){
		src += code;

		MessageDigest instance = null;
		try {
			instance = MessageDigest.getInstance("MD5");
			
			instance.reset();
			instance.update(src.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch(UnsupportedEncodingException err){
			err.printStackTrace();
		}
		catch(Exception err){
			err.printStackTrace();
		}

		byte[] digest = instance.digest();

		StringBuffer hashValue = new StringBuffer();

		for (int i = 0; i < digest.length; i++) {
			// Integer.toHexString drops leading zeros, so byte 0x0A gives "a" and gets a "0"
			// prefix to keep two characters per byte.
			if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
				hashValue.append("0").append(Integer.toHexString(0xFF & digest[i]));         
			} 
			else {
				hashValue.append(Integer.toHexString(0xFF & digest[i]));
			}
		}        
		return hashValue.toString();
	}
	
	/**
	 * AES/ECB/PKCS5Padding算法加密，结果为Base64字符串
	 */
	public static String AESEncrypt(String eString, String key){
		if (eString == null) {
			return null;
		}
		
		try {
			final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// Same key rule as initAESCipher: the key string's bytes cut or zero-filled to exactly
			// 16.
			final byte[] k = Arrays.copyOf(key.getBytes(), 16);
			final Key skeySpec = new SecretKeySpec(k, "AES");
			
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// Plaintext bytes use the platform default charset, and AESDecrypt rebuilds the string
			// with that same default.
			byte[] encrypted = cipher.doFinal(eString.getBytes());

			// Android Base64 with DEFAULT flags, which wraps long output with line breaks;
			// AESDecrypt decodes with the same flags.
			return new String(Base64.encode(encrypted, Base64.DEFAULT));
		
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
		} catch(Exception err){
			err.printStackTrace();
		}
		return null;
	}
	
	/**
	 * AES/ECB/PKCS5Padding算法解密，输入为Base64字符串
	 */
	public static String AESDecrypt(String base64String, String eString){
		if (base64String == null) {
			return null;
		}
		// An empty input gives an empty result without touching the cipher, while null gives null.
		if(base64String.isEmpty())return "";
		try {
			final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			final byte[] k = Arrays.copyOf(eString.getBytes(), 16);
			final Key skeySpec = new SecretKeySpec(k, "AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] raw = Base64.decode(base64String, Base64.DEFAULT);

			// A wrong key or damaged input fails in doFinal and ends in the null return below.
			return new String(cipher.doFinal(raw));
		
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
		} catch(Exception err){
			err.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Appends the value from EBTGetAdviceInfo.getUid() before hashing, so the result depends on
	 * that uid.
	 */
	public static String EBTMD5Encrypt(String input){
		return Security.MD5Encrypt(input, EBTGetAdviceInfo.getUid());
	}
	
	public static String EBTAESEncrypt(String input){
		return Security.AESEncrypt(input, EBTGetAdviceInfo.getUid());
	}
	
	/**
	 * Inverse of EBTAESEncrypt, using the same uid-based key.
	 */
	public static String BETAESDecrypt(String input){
		return Security.AESDecrypt(input, EBTGetAdviceInfo.getUid());
	}
	
	/**
	 * Wraps input so bytes read from the returned stream come out encrypted with the pwd-derived
	 * key; the caller reads and closes it.
	 */
	public static CipherInputStream encryptInputStream(InputStream input, String pwd){
		Cipher c = initAESCipher(pwd, Cipher.ENCRYPT_MODE);
		return new CipherInputStream(input, c);
	}
	
	/**
	 * AES加密后进行Base64编码
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static byte[] encrypt(byte[] imgData, String key) throws BadPaddingException, IllegalBlockSizeException{
		byte[] data = null;
		Cipher cipher = Security.initAESCipher(key, Cipher.ENCRYPT_MODE);
		
		// Exceptions from doFinal reach the caller; the returned bytes are the Base64 text of the
		// ciphertext, not the raw ciphertext.
		data = cipher.doFinal(imgData);
		return Base64.encode(data, Base64.DEFAULT);
		
	}

	/**
	 * Decrypts input into a new temporary file named from the input with format as its suffix, and
	 * returns that file, or null on failure.
	 */
	public File decryptFile(File input, String format, String pwd){
		OutputStream o = null;
		InputStream is = null;
		File ret = null;
		try {
			ret = File.createTempFile(input.getName(), format);
			Cipher c = initAESCipher(pwd, Cipher.DECRYPT_MODE);

			is = new FileInputStream(input);
			o = new FileOutputStream(ret);

			CipherOutputStream cos = new CipherOutputStream(o, c);
			byte[] buff = new byte[1024];
			int realLength = -1;
			// Copies in 1024-byte chunks until read returns -1.
			while ((realLength = is.read(buff)) >= 0) {
				cos.write(buff, 0, realLength);
			}
			// Closing the cipher stream writes the final block and strips padding; without it the
			// file would miss its last bytes.
			cos.close();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written temporary file is deleted on failure.
			if (ret != null)
				ret.delete();
		} finally {
			// Both streams are closed here on every path; o may already be closed through
			// cos.close().
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (o != null)
					o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
