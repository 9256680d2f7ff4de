/*
 * Extracts every entry of a zip file under a target folder, creating folders as needed and
 * overwriting existing files. Before each entry is written, isInsideFolder checks its resolved
 * path. Entries whose path would lead outside the folder stop the whole extraction with a
 * ZipException, and files written before that stay on disk.
 */
package com.calvivik.m.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {
    /***
     * 解压 zip 文件到指定目录
     *
     * @param zipFile    zip 文件
     * @param folderPath 目标目录
     * @throws IOException 解压失败
     */
    public static void unzip(File zipFile, String folderPath) throws IOException {
        File desDir = new File(folderPath);
        // The target is created up front, so the canonical base in isInsideFolder refers to a real
        // folder.
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        ZipFile zf = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            zf = new ZipFile(zipFile);
            for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // Entry names are joined to the folder as given, so names with ".." are only
                // caught by the check that follows.
                String str = folderPath + File.separator + entry.getName();
                File desFile = new File(str);
                // For example, with folder /data/out, entry ../x.txt resolves to /data/x.txt,
                // fails the check and aborts.
                if (!isInsideFolder(folderPath, desFile)) {
                    throw new ZipException("Entry is outside of the target dir: " + entry.getName());
                }
                // Directory entries are created as directories and have no content to copy.
                if (entry.isDirectory()) {
                    desFile.mkdirs();
                    continue;
                }
                in = zf.getInputStream(entry);
                // Missing parent folders are made first, because entries may list files before
                // their directories.
                if (!desFile.exists()) {
                    File fileParentDir = desFile.getParentFile();
                    if (!fileParentDir.exists()) {
                        fileParentDir.mkdirs();
                    }
                    desFile.createNewFile();
                }
                // Each entry opens a new stream; its in and out are closed once the entry is
                // copied, and finally closes any pair left open by a failure.
                out = new FileOutputStream(desFile);

                // A 1 MB buffer is allocated again for each entry.
                byte[] buffer = new byte[1024 * 1024];
                int realLength;
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                out.close();
                // Setting the field to null tells finally that this stream is already closed.
                out = null;
                in.close();
                in = null;

            }
        } catch (ZipException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isInsideFolder(String folderPath, File file) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links before comparing.
        String base = new File(folderPath + File.separator).getCanonicalPath();
        String target = file.getCanonicalPath();
        // The folder itself counts as inside.
        if (target.equals(base)) {
            return true;
        }
        // The trailing separator stops a sibling with a shared prefix from passing:
        // /data/outside/a does not start with /data/out/.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
