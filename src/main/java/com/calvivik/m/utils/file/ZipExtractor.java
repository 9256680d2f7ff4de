/*
 * Unpacks zip or rar archives into a folder. extract makes sure the destination path ends in a
 * separator and picks the format from the text after the last dot. It sends zip files to
 * ZipUtils.unzip and rar files to extractRar. extractRar walks the rar entries one by one, writes
 * each regular file under the destination, creates parent folders as needed, and skips any entry
 * whose resolved path lies outside the destination.
 */
package com.calvivik.m.utils.file;

import com.calvivik.m.utils.ZipUtils;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.rarfile.FileHeader;
import de.innosystec.unrar.exception.RarException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZipExtractor {
    
    /**
     * 针对rar格式压缩包的解压处理
     *
     * @param srcRarPath
     *            rar格式压缩包的路径
     * @param dstDirectoryPath
     *            解压到的文件夹路径
     * @throws RarException 
     */
    private static void extractRar(String srcRarPath, String dstDirectoryPath)
            throws RarException, IOException {
        Archive archive = null;
        FileOutputStream fos = null;
        try {
            archive = new Archive(new File(srcRarPath));
            // The trailing separator makes the prefix check below exact, so a sibling such as
            // "/data/out2" does not pass as inside "/data/out".
            String dstCanonicalPath = new File(dstDirectoryPath).getCanonicalPath() + File.separator;
            FileHeader fileHeader = archive.nextFileHeader();
            while (fileHeader != null) {
                // Directory entries write nothing; folders are made by mkdirs for the files inside
                // them, so an empty folder in the archive is not recreated.
                if (fileHeader.isDirectory()) {
                    fileHeader = archive.nextFileHeader();
                    continue;
                }
                // 1 根据不同的操作系统拿到相应的 destDirName 和 destFileName
                // 1.1 获取原始的winrar的相对路径
                String compressFileName = fileHeader.getFileNameString().trim();
                // The destination is joined to the entry name directly, which relies on extract
                // having added a trailing separator.
                String destFileName = "";
                String destDirName = "";
                // 1.2 获取要解压的文件的相对路径+名称
    
                if (File.separatorChar == '/') {
                    // 非windows系统
                    destFileName = dstDirectoryPath
                            + compressFileName.replaceAll("\\\\", "/");
                    // 1.3 解压目标文件所在的目录
                    destDirName = destFileName.substring(0,
                            destFileName.lastIndexOf("/"));
    
                } else {
                    // windows系统
                    destFileName = dstDirectoryPath
                            + compressFileName.replaceAll("/", "\\\\");
                    // 1.3 解压目标文件所在的目录
                    destDirName = destFileName.substring(0,
                            destFileName.lastIndexOf("\\"));
    
                }
                // 跳过解压后不在目标文件夹内的条目
                if (!new File(destFileName).getCanonicalPath().startsWith(dstCanonicalPath)) {
                    // Entry names are first normalised to the local separator; for example, an
                    // entry "..\x.txt" on a '/' system becomes dst + "../x.txt", resolves above
                    // the destination, and is skipped.
                    fileHeader = archive.nextFileHeader();
                    continue;
                }
                // 创建输入流之前必须先建立目录，否则会报 FileNotFoundException
                File dir = new File(destDirName);
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
    
                // 2创建解压目标文件
                fos = new FileOutputStream(new File(destFileName));
                // 3写入文件到指定的路径
                archive.extractFile(fileHeader, fos);
                // The stream is closed and cleared after each entry, so the finally block only
                // closes one left open by a failure.
                fos.close();
                fos = null;
                fileHeader = archive.nextFileHeader();
            }
            // Closing and clearing the archive here keeps the finally block from closing it a
            // second time.
            archive.close();
            archive = null;
        } finally {
            // After an exception mid-extraction these close whatever is still open; their own
            // close errors are printed and dropped, and the original exception still propagates.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    fos = null;
                }
            }
            if (archive != null) {
                try {
                    archive.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    archive = null;
                }
    
            }
        }
    }
    
    /**
     * 默认调用的解压方法
     *
     * @param srcPath
     *            zip或rar格式压缩包的路径
     * @param dstDirectoryPath
     *            解压到的文件夹路径
     * @throws Exception
     */
    public static void extract(String srcPath, String dstDirectoryPath)
            throws Exception {
        // An empty destination path throws StringIndexOutOfBoundsException here, from charAt(-1).
        char lastChar = dstDirectoryPath.charAt(dstDirectoryPath.length() - 1);
        // 末尾加上斜岗
        if (lastChar != '/' && lastChar != '\\') {
            dstDirectoryPath = dstDirectoryPath + File.separator;
        }
        // The extension check is case-sensitive, so "a.ZIP" is rejected, and a path with no dot
        // uses the whole path as its extension.
        String ext = srcPath.substring(srcPath.lastIndexOf(".") + 1);
        if (ext.equals("zip")) {
            ZipUtils.unzip(new File(srcPath), dstDirectoryPath);
        } else if (ext.equals("rar")) {
            extractRar(srcPath, dstDirectoryPath);
        } else {
            throw new Exception("只支持zip和rar格式的压缩包！");
        }
    }

}
