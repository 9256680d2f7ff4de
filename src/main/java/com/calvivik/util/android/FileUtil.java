/*
 * Static helpers for Android file handling: mapping extensions to and from a stored form,
 * measuring free space, splitting paths, and moving, copying and recursively deleting files.
 * encodeMap and decodeMap are filled once in the static initializer. They must stay inverse to
 * each other, because encodeExtension and resolveExtension look up in opposite directions.
 * copyFile goes through writeStreamToFile, and both deleteFile overloads end in deleteRecursively.
 */
package com.calvivik.util.android;

import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件路径工具
 * 
 */
public class FileUtil {
	/**
	 * 对应的关系是 文件的原扩展名和文件本地扩展名
	 */
	public static final Map<String, String> encodeMap = new HashMap<String, String>();
	/**
	 * 和encodeMap刚好对应，key是文件本地扩展名,value是文件原扩展名
	 */
	public static final Map<String, String> decodeMap = new HashMap<String, String>();

	static {
		// 初始化map
		initEncodeMap();

		// decodeMap is the exact reverse of encodeMap; an entry added to one needs its mirror in
		// the other, or resolveExtension will not give back the original extension.
		initDecodeMap();

	}

	private static void initEncodeMap() {
		encodeMap.put("jpg", "gpc");
		encodeMap.put("png", "gnc");
		encodeMap.put("html", "hte");
		encodeMap.put("xml", "xml");
		encodeMap.put("rmvb", "romv");
		encodeMap.put("mp3", "mp3");
		encodeMap.put("mp4", "mp4");
	}

	private static void initDecodeMap() {
		decodeMap.put("gpc", "jpg");
		decodeMap.put("gnc", "png");
		decodeMap.put("hte", "html");
		decodeMap.put("xml", "xml");
		decodeMap.put("romv", "rmvb");
		decodeMap.put("mp3", "mp3");
		decodeMap.put("mp4", "mp4");
	}

	/**
	 * 获取磁盘空间
	 * 
	 * @param path
	 */
	public static long getAvailableSize(String path) {
		File dir = new File(path);
		long available = -1;
		if (!dir.exists()) {
			return available;
		} else {
			StatFs statfs = new StatFs(dir.getPath());
			long blocSize = statfs.getBlockSize();
			long availableBlocks = statfs.getAvailableBlocks();
			// Free bytes are available blocks times block size, e.g. 1,000 blocks of 4,096 bytes
			// give 4,096,000; -1 is returned only for a path that does not exist.
			available = availableBlocks * blocSize;
			return available;
		}
	}

	public static String encodeExtension(String extension) {
		// The lookup ignores case, e.g. "JPG" gives "gpc", and an unmapped extension comes back
		// unchanged; keys carry no leading dot, so ".jpg" is returned as is.
		String result = encodeMap.get(extension.toLowerCase());
		if (result != null) {
			return result;
		}
		return extension;
	}

	/**
	 * 反转扩展名
	 * 
	 * @param extension
	 */
	public static String resolveExtension(String extension) {
		String result = decodeMap.get(extension.toLowerCase());
		if (result != null) {
			return result;
		}
		return extension;
	}

	public static void createDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static String getFileNameWithoutExtension(String url) {
		// Takes the text between the last '/' and the last '.', e.g. "a/b/photo.jpg" gives
		// "photo"; the input needs a '.' after its last '/'.
		return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
	}

	public static String getParentPath(String path) {
		return path.substring(0, path.lastIndexOf("/"));
	}

	public static boolean fileExists(File file) {
		return file.exists();
	}

	public static void moveFile(String src, String des) {
		File srcfile = new File(src);
		File desfile = new File(des);
		if (desfile.exists()) {
			desfile.delete();
		}
		srcfile.renameTo(new File(des));
	}

	public static void deleteRecursively(File file) {
		if (file.exists()) {
			// Children are deleted before their directory, because a directory must be empty to be
			// deleted; the final delete then removes the file or the emptied directory.
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
			file.delete();
		}
	}

	public static void deletePath(String path) {
		File file = new File(path);
		deleteRecursively(file);
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param _location
	 */
	public static String getFileExtension(String _location) {
		String ext = null;

		ext = ".tmp";

		// Returns null for a null or blank location, and ".tmp" when no extension is found.
		if (_location == null || _location.trim().length() == 0) {
			return null;
		}
		try {
			if (_location != null && _location.lastIndexOf(".") != -1) {
				ext = _location.substring(_location.lastIndexOf("."));
			} else {
				return ext;
			}

			// A '/', '?' or '&' after the last dot means the dot was not in a file name, e.g.
			// "a.b/c?d" yields ".b/c?d", which is dropped and replaced by ".tmp" below.
			if (ext.indexOf("/") != -1 || ext.indexOf("?") != -1 || ext.indexOf("&") != -1) {
				ext = null;
			}

			// A discarded extension falls back to ".tmp".
			if (ext == null && _location != null && _location.lastIndexOf(".") != -1) {
				ext = ".tmp";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ext;
	}

	/**
	 * 把输入的数据写入到文件
	 * 
	 * @param fileIn
	 * @param target
	 */

	public static void writeStreamToFile(InputStream fileIn, String target) {
		BufferedOutputStream fileOut = null;
		// With a null stream or target, an open input is closed and nothing is written; fileOut is
		// always null at this point.
		if (fileIn == null || target == null) {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return;
		}

		try {
			if (target.equals("")) {
				return;
			}
			fileOut = new BufferedOutputStream(new FileOutputStream(target));
			byte[] buffer = new byte[1024 * 5];
			int count = 0;
			// Copies in 5 KB chunks until end of stream; the finally block closes both streams, so
			// the caller's stream is consumed and closed even on failure or an empty target.
			while ((count = fileIn.read(buffer)) != -1) {
				fileOut.write(buffer, 0, count);
			}
			fileOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 目录下是否存在子目录
	public static boolean hasSubDirectory(File srcFile) {
		File[] files = srcFile.listFiles();
		// Returns true at the first child directory; listFiles gives null for a non-directory,
		// which yields false.
		if (files != null && files.length > 0) {
			for (File f : files) {
				if (f != null && f.isDirectory()) {
					return true;
				}
			}
		}
		return false;
	}

	/** 复制文件（覆盖目标） */
	public static void copyFile(String src, String des) {
		try {
			writeStreamToFile(new java.io.FileInputStream(src), des);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	/** 删除文件或目录 */
	public static void deleteFile(File file) {
		deleteRecursively(file);
	}

	public static void deleteFile(String path) {
		deletePath(path);
	}
}
