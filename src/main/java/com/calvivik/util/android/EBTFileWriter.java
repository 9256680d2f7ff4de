/*
 * Static helpers that write strings to files. openRandomAccess creates the parent directories,
 * then opens a read-write RandomAccessFile that the caller writes with writeBytes or writeUtf and
 * releases with closeFile. writeFile and writeTextFile each open, write and close in one call, and
 * report success as a boolean instead of throwing.
 */
package com.calvivik.util.android;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

/**
 * 文件写入辅助类
 */
public class EBTFileWriter {

	/**
	 * 生成随机写文件流
	 */
	public static RandomAccessFile openRandomAccess(String path)
			throws FileNotFoundException {
		// 获取当前路径目录并创建
		FileUtil.makeDirs(FileUtil.getParentPath(path));

		File file = new File(path);
		return new RandomAccessFile(file, "rw");
	}

	/**
	 * 写byte
	 */
	public static void writeBytes(RandomAccessFile stream, String content)
			throws IOException {
		// Writes one byte per char, keeping only the low eight bits. writeUtf instead writes a
		// two-byte length followed by modified UTF-8.
		stream.writeBytes(content);
	}

	/**
	 * 写utf
	 */
	public static void writeUtf(RandomAccessFile stream, String content)
			throws IOException {
		stream.writeUTF(content);
	}

	/**
	 * 关闭文件
	 */
	public static void closeFile(RandomAccessFile stream) throws IOException {
		if (stream != null) {
			stream.close();
		}
	}

	/**
	 * 写文件
	 */
	public static boolean writeFile(String path, String content) {
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(path);
			// getBytes() uses the platform default charset, whereas writeTextFile encodes as
			// UTF-8.
			byte[] bytes = content.getBytes();
			fout.write(bytes);
			fout.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;

	}

	public static boolean writeTextFile(String path, String content) {
		FileOutputStream out = null;
		File file = new File(path);
		try {
			// No directories are made here, unlike openRandomAccess, so a missing parent directory
			// throws and the method returns false.
			if (!file.exists()) {
				file.createNewFile();
			}
			out = new FileOutputStream(path);
			OutputStreamWriter os = new OutputStreamWriter(out, "UTF-8");
			BufferedWriter bw = new BufferedWriter(os);
			bw.write(content);
			// Closing the BufferedWriter flushes the buffered text through the UTF-8 encoder
			// before success is reported.
			bw.close();
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
                return false;
			}
		}
	}
}
