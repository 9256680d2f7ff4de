/*
 * Extracts ZIP archives into a directory and lists their entry names. Each extraction method opens
 * the archive and joins every entry name onto destDir with the platform separator. It passes the
 * resulting file through ensureInsideDir before creating or writing anything, then either makes
 * directories or copies bytes through a 1 MiB buffer. extractZip writes every entry, and
 * extractMatchingEntries writes only entries whose name contains a substring and returns them.
 * extractZipStreaming takes entry order from a ZipInputStream but reads the data through a ZipFile
 * on the same archive. listEntryNames combines getEntries and getEntryName to collect names
 * without extracting.
 */
package com.calvivik.utils.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 描述:Zip解压工具类 </br>
 */
public class UnZipUtils {

    /**
     * 1024 * 1024 = 1,048,576 bytes; extractZip and extractMatchingEntries allocate one per
     * written file, extractZipStreaming one per call.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;//解压缓冲区

    /**
     * 描述:解压缩
     *
     * @param zipFile , 指明需要解压的ZIP文件
     * @param destDir , 解压缩后文件存放的磁盘目录
     */
    public static void extractZip(File zipFile, String destDir) throws ZipException, IOException {
        // The mkdirs result is not checked, so a directory that cannot be created only shows up
        // later as a failed write.
        File fd = new File(destDir);
        if (!fd.exists()) {
            fd.mkdirs();
        }
        // These are declared outside the try so the finally block can close whatever is still open
        // when an exception escapes mid-copy.
        InputStream in = null;
        OutputStream out = null;
        ZipFile zipFile2 = null;
        try {
            zipFile2 = new ZipFile(zipFile);
            // 创建Zip包项枚举类型
            Enumeration<?> enumeration = zipFile2.entries();
            ZipEntry zipEnt = null;// 项
            while (enumeration.hasMoreElements()) {
                zipEnt = (ZipEntry) enumeration.nextElement();
                // For example, destDir "/tmp/out" and entry "a/b.txt" give "/tmp/out/a/b.txt".
                String entryName = destDir + File.separator + zipEnt.getName();
                File entryFile = new File(entryName);
                // The check runs before any mkdirs or write. An entry such as "../x" aborts the
                // whole extraction with ZipException, while entries already written stay on disk.
                ensureInsideDir(new File(destDir + File.separator), entryFile);
                if (zipEnt.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                in = zipFile2.getInputStream(zipEnt);
                // Parent directories are created here because an archive may list a file without a
                // separate entry for its folder.
                if (!entryFile.exists()) {
                    File temp = entryFile.getParentFile();
                    if (!temp.exists()) {
                        temp.mkdirs();
                    }
                    entryFile.createNewFile();
                }
                out = new FileOutputStream(entryFile);
                byte buffer[] = new byte[BUFFER_SIZE];//设置解压缓冲区大小
                int realLength;
                // Copying stops as soon as read returns 0 or -1.
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                // Each stream is closed and set to null so the finally block does not close it a
                // second time.
                out.close();
                out = null;
                in.close();
                in = null;
            }
        } catch (ZipException je) {
            je.printStackTrace();
            throw je;
        } catch (IOException ee) {
            ee.printStackTrace();
            throw ee;
        } finally {
            // Close failures are only printed, so they cannot replace an exception already in
            // flight.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != zipFile2) {
                try {
                    zipFile2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 描述:解压缩指定路径下的压缩文件 </br>
     *
     * @param zipFile 压缩文件
     * @param destDir 目的文件夹
     * @throws ZipException
     * @throws IOException
     */
    @Deprecated
    public static void extractZipStreaming(File zipFile, String destDir) throws ZipException, IOException {
        File destFile = new File(destDir);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        // The archive is opened twice: the ZipInputStream supplies the entries, and the ZipFile
        // reads each entry's data by the same ZipEntry.
        ZipFile zip = new ZipFile(zipFile);
        FileInputStream input = new FileInputStream(zipFile);
        ZipInputStream zipInputStream = new ZipInputStream(input);
        ZipEntry ze = null;
        byte[] readbytes = new byte[BUFFER_SIZE];//解压缓冲区
        while ((ze = zipInputStream.getNextEntry()) != null) {
            String fileName = ze.getName();
            File file = new File(destDir + File.separator + fileName);
            ensureInsideDir(new File(destDir + File.separator), file);
            if (ze.isDirectory()) {
                file.mkdirs();
                continue;
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            OutputStream output = new FileOutputStream(file);
            // 将文件解压到指定的目录
            InputStream in = zip.getInputStream(ze);
            // 写入文件
            int readLen = 0;
            // Unlike the other copy loops, this one stops only at -1.
            while ((readLen = in.read(readbytes)) != -1) {
                output.write(readbytes, 0, readLen);
            }
            // 关闭流
            output.close();
            in.close();
        }
        // Closing the ZipInputStream also closes the FileInputStream it wraps.
        zipInputStream.close();
        zip.close();
    }

    /**
     * 描述:解压指定的文件（文件名包含在要解压的数据中） </br>
     *
     * @param zipFile 压缩文件
     * @param destDir 目的文件夹
     * @param hasAny  包含值
     * @return 返回解压后的文件列表
     * @throws ZipException
     * @throws IOException
     */
    public static ArrayList<File> extractMatchingEntries(File zipFile, String destDir, String hasAny) throws ZipException, IOException {
        ArrayList<File> fileList = new ArrayList<File>();
        File fd = new File(destDir);
        if (!fd.exists()) {
            // Only the last directory level is created here; missing parents of an entry's file
            // are made later by mkdirs.
            fd.mkdir();
        }
        // Try-with-resources closes the archive on both normal exit and exception.
        try (ZipFile zf = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> enumeration = zf.entries();
            ZipEntry zipEnt = null;// 项
            File outFile;
            while (enumeration.hasMoreElements()) {
                zipEnt = enumeration.nextElement();
                // The match is a plain substring test on the full entry path, so "report" matches
                // both "2020/report.csv" and "reports/". A null hasAny throws
                // NullPointerException.
                if (zipEnt.getName().contains(hasAny)) {
                    String zipEntryName = destDir + File.separator + zipEnt.getName();
                    outFile = new File(zipEntryName);
                    ensureInsideDir(new File(destDir + File.separator), outFile);
                    // Matching directory entries are created but never added to the returned list.
                    if (zipEnt.isDirectory()) {
                        outFile.mkdirs();
                        continue;
                    }
                    InputStream in = zf.getInputStream(zipEnt);
                    if (!outFile.exists()) {
                        File temp = outFile.getParentFile();
                        if (!temp.exists()) {
                            temp.mkdirs();
                        }
                        outFile.createNewFile();
                    }
                    try (OutputStream out = new FileOutputStream(outFile)) {
                        byte buffer[] = new byte[BUFFER_SIZE];//设置解压缓冲区大小
                        int realLength;
                        while ((realLength = in.read(buffer)) > 0) {
                            out.write(buffer, 0, realLength);
                        }
                    }
                    in.close();
                    // Only written files reach the list, in the archive's enumeration order.
                    fileList.add(outFile);
                }
            }
        }
        return fileList;
    }

    /**
     * 描述:获取Zip包中的文件列表 </br>
     *
     * @param zipFile 压缩文件
     * @return 包含的所有文件(夹)
     * @throws ZipException
     * @throws IOException
     * @throws UnsupportedEncodingException
     */
    public static ArrayList<String> listEntryNames(File zipFile) throws ZipException, IOException {
        ArrayList<String> fileList = new ArrayList<String>();
        ZipEntry zipEnt;
        // getEntries opens its own ZipFile for this listing.
        Enumeration<?> enumeration = getEntries(zipFile);
        while (enumeration.hasMoreElements()) {
            zipEnt = (ZipEntry) (enumeration.nextElement());
            // Names are returned as stored, so directory entries keep their trailing '/'.
            fileList.add(getEntryName(zipEnt));
        }
        return fileList;
    }

    /**
     * 描述:获取Zip包中所有包含项 </br>
     *
     * @param zipFile 压缩文件
     * @return Enumeration<?>项枚举类型
     */
    public static Enumeration<?> getEntries(File zipFile) throws ZipException, IOException {
        // The returned enumeration reads from this ZipFile instance.
        ZipFile zipFile2 = new ZipFile(zipFile);
        return zipFile2.entries();
    }

    /**
     * 描述:获取Zip包中ZipEntry的关注信息 </br>
     *
     * @return ZipEntry的注释
     * @throws UnsupportedEncodingException
     */
    public static String getEntryComment(ZipEntry zipEnt) throws UnsupportedEncodingException {
        // Returns null when the entry carries no comment.
        return zipEnt.getComment();
    }

    /**
     * 描述:获取文件名 </br>
     *
     * @return String 解压缩后的文件名
     */
    public static String getEntryName(ZipEntry zipEnt) throws UnsupportedEncodingException {
        return zipEnt.getName();
    }

    /**
     * 描述:确认解压目标位于目的文件夹内 </br>
     */
    private static void ensureInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links, so "/tmp/out/../etc/x" becomes
        // "/tmp/etc/x" before the comparison.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The appended separator makes "/tmp/out/" the prefix, which rejects a sibling such as
        // "/tmp/outside/x" that a bare "/tmp/out" prefix would accept.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Equality with basePath admits an entry that resolves to destDir itself, such as "./".
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new ZipException("Entry is outside of the target dir: " + target.getPath());
        }
    }

}
