/*
 * Static helpers that read text from a file path, a stream, an app asset or a raw resource.
 * openStream opens a FileInputStream that readAll or skipAvailable then consume, and closeStream
 * closes it. The caller owns that stream between these calls. readAssetText and readRawText each
 * open, read and close their own reader, decode with the caller's charset, and return null after
 * logging any failure.
 */
package com.calvivik.util.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

public class EBTFileReader {
	/**
	 * 获取文件从路径
	 */
	public static FileInputStream openStream(String path)
			throws FileNotFoundException {
		return new FileInputStream(path);
	}

	/**
	 * 读文件
	 */
	public static String readAll(FileInputStream stream) throws IOException {
		// The buffer is sized from available(), so the result covers only the bytes the stream
		// reports as readable without blocking. One read fills the buffer and the bytes are
		// decoded as UTF-8.
		int fin = stream.available();
		byte[] buffer = new byte[fin];
		stream.read(buffer);
		String res = EncodingUtils.getString(buffer, "UTF-8");
		return res;
	}
	
	public static int skipAvailable(FileInputStream stream) throws IOException {
		int fin = stream.available();
		byte[] buffer = new byte[fin];
		// Reads the available bytes into a throwaway buffer, which moves the stream past them.
		// Returns the count read, or -1 at end of stream.
		return stream.read(buffer);
	}

	/**
	 * 关闭文件
	 */
	public static void closeStream(FileInputStream stream) throws IOException {
		// Null is accepted, so a caller can close in a finally block even when openStream threw.
		if (stream != null) {
			stream.close();
		}
	}
	
	/**
	 * 读取资源文件
	 * @param context {@link android.content.Context}
	 * @param fileName 文件名
	 * @param charset   字符集
	 */
	public static String readAssetText(Context context,String fileName,String charset) {
		InputStreamReader inputReader = null;
		BufferedReader bufferReader = null;
		try {
			// The reader decodes with the given charset, and readLine drops line
			// terminators, so a line break is put back after each line.
			inputReader = new InputStreamReader(context.getAssets().open(
					fileName), charset);
			bufferReader = new BufferedReader(inputReader);
			String line = null;
			StringBuffer sb = new StringBuffer();
			while ((line = bufferReader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// The BufferedReader is closed first, and closing it also closes the wrapped
				// InputStreamReader, so the second close acts on an already closed reader.
				if (bufferReader != null) {
					bufferReader.close();
				}
				if (inputReader != null) {
					inputReader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 读取资源文件
	 * 
	 * @param context
	 * @param resId 资源id
	 * @param charset 字符集
	 */
	public static String readRawText(Context context,int resId,String charset) {
		InputStreamReader inputReader = null;
		BufferedReader bufferReader = null;
		try {
			// Same line-by-line read as readAssetText, but the bytes come from a raw resource id.
			// An unknown id throws at open, is caught, and gives null.
			inputReader = new InputStreamReader(context.getResources().openRawResource(resId), charset);
			bufferReader = new BufferedReader(inputReader);
			String line = null;
			StringBuffer sb = new StringBuffer();
			while ((line = bufferReader.readLine()) != null) {
				// Every line gets "\n" whatever its original terminator: "a\r\nb" becomes
				// "a\nb\n", and an empty resource gives "".
				sb.append(line).append("\n");
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (bufferReader != null) {
					bufferReader.close();
				}
				if (inputReader != null) {
					inputReader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
