package com.calvivik.util.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EBTFileOption {
    public EBTFileOption() {
	}

    /**
     * Reads the whole file as a string and writes the converted content to the same path minus its
     * last extension, for example "a/b.dat.temp" becomes "a/b.dat". With no dot, substring throws
     * and false is returned, and the source is kept.
     */
    public boolean decryptFileInPlace(String absoluteFilePath, String encryptionKey, String encryptionSalt) {
		RandomAccessFile writer = null;
		boolean result = false;
		try {
			FileInputStream reader = EBTFileReader.openStream(absoluteFilePath);
			String fileContent = EBTFileReader.readAll(reader);
			EBTFileReader.closeStream(reader);
			String targetFilePath = absoluteFilePath.substring(0, absoluteFilePath.lastIndexOf("."));
			// Clears any existing file or folder at the target before it is rewritten.
			FileUtil.deleteRecursively(new File(targetFilePath));
			writer = EBTFileWriter.openRandomAccess(targetFilePath);
			String targetContent = Security.aesEncryptBase64(fileContent, encryptionKey);
			EBTFileWriter.writeBytes(writer, targetContent);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				EBTFileWriter.closeFile(writer);
				// The source is removed only after the write above succeeded.
				if (result) FileUtil.deleteRecursively(new File(absoluteFilePath));
			} catch (IOException ex) {
				ex.printStackTrace();
				// A failure during cleanup turns an earlier success into false.
				result = false;
			} catch (Exception ex) {
				ex.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	public boolean unzipFile(String absoluteFilePath, String targetFilePath) {
		boolean result = false;
		try {
			// Renames the file by dropping its last extension, for example "x.zip.temp" becomes
			// "x.zip".
			FileUtil.moveFile(absoluteFilePath, absoluteFilePath.substring(0, absoluteFilePath.lastIndexOf(".")));
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public String readDecryptedFile(String encryptedFilePath, String encryptionKey) {
		FileInputStream reader = null;
		String fileContent = "";
		try {
			reader = EBTFileReader.openStream(encryptedFilePath);
			fileContent = EBTFileReader.readAll(reader);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				EBTFileReader.closeStream(reader);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// If reading failed, the empty string is what gets decrypted.
		fileContent = Security.aesDecryptBase64(fileContent, encryptionKey);
		return fileContent;
	}

	public boolean writeFile(String filePath, String content) {
		boolean result = false;
		try {
			result = EBTFileWriter.writeFile(filePath, content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

    public boolean encryptFileInPlace(String absoluteFilePath, String encryptionKey) {
		boolean result = false;
		try {
			FileInputStream reader = EBTFileReader.openStream(absoluteFilePath);
			String fileContent = EBTFileReader.readAll(reader);
			EBTFileReader.closeStream(reader);
			// The new content is written to a temporary file first, which then replaces the file.
			String tempFilePath = absoluteFilePath + ".tmp";
			FileUtil.deleteRecursively(new File(tempFilePath));
			String targetContent = Security.aesEncryptBase64(fileContent, encryptionKey);
			if (EBTFileWriter.writeFile(tempFilePath, targetContent)) {
				FileUtil.moveFile(tempFilePath, absoluteFilePath);
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/*
	 * Load the image file from specified file path. Returns NULL if failed.
	 */
    public Bitmap loadBitmap(String filePath) {
		// Returns null when the file is missing or cannot be decoded.
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		return bmp;
	}
}
