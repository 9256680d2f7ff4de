/*
 * Reversibly scrambles a file in place by adding one to every byte and appending a marker string,
 * and restores it by subtracting one from every byte before that marker. encryptFile writes the
 * shifted bytes to a sibling temporary file, swaps it in for the source, then calls appendString.
 * decryptFile must be told the marker's length so it stops before those bytes. readTail reads the
 * marker back, which is how runDemo chooses a direction.
 */
package com.calvivik.util.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 文件加密/解密
 *
 */
public class FileEncryptAndDecrypt {

	/**
	 * 文件加密
	 *
	 * @param srcFile
	 *            要加密的文件绝对路径
	 * @param seal
	 *            追加在文件末尾的标记
	 * @throws Exception
	 */
	public static void encryptFile(String srcFile, String seal) throws Exception {
		File f = new File(srcFile);
		String path = f.getPath();
		if (f.exists()) {
			// Builds the temporary output path in the same directory as the source file.
			String s = new File(f.getAbsoluteFile().getParent(), "abc").getPath();
			File file = new File(s);
			InputStream in = new FileInputStream(srcFile);
			OutputStream out = new FileOutputStream(s);
			byte[] buf1 = new byte[1024];
			byte[] buf2 = new byte[1024];
			int data = 0;
			while ((data = in.read(buf1)) > 0) {
				for (int i = 0; i < data; i++) {
					// Each byte b becomes b+1 modulo 256, e.g. 0x10 becomes 0x11 and 0xFF wraps to
					// 0x00.
					buf2[i] = (buf1[i] == (byte) (255) ? (byte) (0)
							: (byte) (buf1[i] + 1));
				}
				out.write(buf2, 0, data);
				out.flush();
			}
			in.close();
			out.close();
			// 删除原文件
			f.delete();
			// 重命名新文件
			if (!file.renameTo(new File(srcFile))) {
				// When the rename fails, the temporary file's bytes are copied over the source
				// path instead, and the temporary file is then removed.
				copyFile(file, srcFile);
				file.delete();
			}
			appendString(srcFile, seal);
			System.out.println("加密成功");
		}
	}

	private static void copyFile(File from, String to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void appendString(String file, String str) {
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			long len = raf.length();
			// 移动文件记录指针的位置,移动到文件结尾
			raf.seek(len);
			// writeBytes writes only the low byte of each char, so the marker takes one byte per
			// char; decryptFile's rate and readTail's length both rely on that.
			raf.writeBytes(str);
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文件解密
	 *
	 * @param srcFile
	 *            源文件
	 * @param dstFile
	 *            解密后的文件
	 * @param rate
	 *            文件末尾标记的长度
	 * @throws Exception
	 */
	public static String decryptFile(String srcFile, String dstFile, int rate) throws Exception {
		File file = new File(srcFile);
		if (file.exists()) {
			File cfile = new File(dstFile);

			if (!cfile.getParentFile().exists()) {
				cfile.getParentFile().mkdirs();
			}
			FileInputStream in = new FileInputStream(srcFile);
			FileOutputStream out = new FileOutputStream(dstFile);
			byte[] buf1 = new byte[1024];
			byte[] buf2 = new byte[1024];

			// endpoint counts the content bytes before the marker; e.g. a 2,500-byte file with a
			// 6-byte marker gives 2,494, so sepcount is 3 (two full 1,024-byte chunks plus one)
			// and endIndex is 446.
			long endpoint = file.length() - rate;

			int endIndex = (int) (endpoint % 1024);
			int sepcount = (int) (endpoint >> 10);
			if (endIndex != 0) {
				sepcount++;
			}
			for (int i = 1; i <= sepcount; i++) {

				int data = in.read(buf1);

				if (data <= 0) {
					break;
				}

				// Only the last chunk is cut to endIndex, which drops the marker; when endpoint is
				// a multiple of 1,024, every chunk is written whole.
				int len = endIndex == 0 || i != sepcount ? data : endIndex;
				for (int j = 0; j < len; j++) {
					buf2[j] = (buf1[j] == (byte) (0) ? (byte) (255) : (byte) (buf1[j] - 1));
				}
				out.write(buf2, 0, len);
			}
			out.close();
			in.close();
			System.out.println("解密成功");

			return dstFile;
		}
		return null;
	}

	/**
	 * 从末尾读取字符串
	 *
	 * @param srcFile
	 * @param length
	 */
	public static String readTail(String srcFile, int length) {
		String result = null;
		File file = new File(srcFile);
		if (file.exists()) {
			StringBuffer str = new StringBuffer();
			try {
				RandomAccessFile randomFile = new RandomAccessFile(srcFile,
						"r");
				long fileSize = randomFile.length();
				while (length >= 1) {
					randomFile.seek(fileSize - length);
					str.append((char) randomFile.read());
					length--;
				}
				randomFile.close();
				result = str.toString();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void runDemo(String[] args) {
		try {
			String text = "123456";
			String s = readTail("E://Tulips.jpg", text.length());
			// A tail equal to the marker means the file is already encrypted, so it is decrypted
			// to a new file; otherwise it is encrypted in place.
			if (s.equals(text)) {
				decryptFile("E://Tulips.jpg", "E://Tulips21.jpg", text.length());
			} else {
				encryptFile("E://Tulips.jpg", text);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
