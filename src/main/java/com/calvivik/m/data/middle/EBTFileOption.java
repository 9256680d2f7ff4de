/*
 * Encrypts, renames, writes and reads files by combining EBTFileReader, EBTFileWriter, FileUtils
 * and Security's AES calls. The uid argument is the key string handed to Security.AESEncrypt and,
 * in EBTReadFile, to Security.AESDecrypt. The boolean methods catch exceptions, print them and
 * report failure as false instead of throwing.
 */
package com.calvivik.m.data.middle;

import com.calvivik.m.utils.file.FileUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EBTFileOption {
	public boolean EBTFullFileEncrypt(String path,String uid,String identifier)
	{
		boolean re = false;
		RandomAccessFile raf = null;
		try {
			 FileInputStream fis = EBTFileReader.initStream(path);
			 String fileStr = EBTFileReader.read(fis);
			 EBTFileReader.close(fis);
			 // The output path is the input with its last extension cut off, e.g. "/d/a.html"
			 // becomes "/d/a". A path with no '.' throws here, and the method returns false.
			 String id = path.substring(0,path.lastIndexOf("."));
			 // Any existing file at the target is deleted before the target is opened for writing.
			 FileUtils.deleteFile(new File(id));
			 raf = EBTFileWriter.EBTFileOutput(id);
			 EBTFileWriter.EBTFileWriter(raf, Security.AESEncrypt(fileStr,uid));
			 re = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			 // The source is deleted only after the encrypted copy was written.
			 try {
				 EBTFileWriter.close(raf);
				if (re) FileUtils.deleteFile(new File(path));
			} catch (IOException e) {
				e.printStackTrace();
				// A failure to close or delete turns the result back to false, even after a
				// successful write.
				re = false;
			}catch(Exception e){
				e.printStackTrace();
				re = false;
			}
		}
		return re;
	}
	
	public boolean EBTFileNameEncrypt(String path,String identifier)
	{
		boolean re = false;
		try {
			// Drops the last extension by renaming, e.g. "a.html" to "a". The result only records
			// that no exception was thrown.
			FileUtils.changeFileName(path, path.substring(0,path.lastIndexOf(".")));
			re = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}
	
	public String EBTReadFile(String path,String uid)
	{
		String fileStr="";
		FileInputStream fis = null;
		try {
			fis = EBTFileReader.initStream(path);
			fileStr = EBTFileReader.read(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try {
				EBTFileReader.close(fis);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Decryption runs even when reading failed, with fileStr still the empty string it started
		// as.
		return Security.AESDecrypt(fileStr, uid);
	}
	
	public boolean EBTCreatFile(String path,String content)
	{
		boolean re = false;
		try {
			re = EBTFileWriter.writeFile(path, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}
	
	/**
	 * The encrypted copy is written to a temporary file first, which then replaces the original.
	 */
	public boolean EBTFileContentEncrypt(String path,String uid)
	{
		boolean re = false;
		try {
			FileInputStream fis = EBTFileReader.initStream(path);
			String fileStr = EBTFileReader.read(fis);
			EBTFileReader.close(fis);
			String tmp = path + ".tmp";
			// Removes any file already at the temp path before writing to it.
			FileUtils.deleteFile(new File(tmp));
			if (EBTFileWriter.writeFile(tmp, Security.AESEncrypt(fileStr, uid))) {
				// The original is removed only once the temp write reported success, and the
				// result is then whatever the rename returns.
				FileUtils.deleteFile(new File(path));
				re = FileUtils.changeFileName(tmp, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}
	public Bitmap EBTReadPicture(String path)
	{
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
}
