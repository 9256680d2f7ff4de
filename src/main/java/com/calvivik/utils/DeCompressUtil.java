/*
 * Unpacks an existing zip or rar archive into a folder, choosing the decoder from the file name's
 * suffix. extract makes the destination end in a separator, then hands zip files to UnZipUtils and
 * rar files to extractRar. extractRar walks the archive one entry at a time and maps each entry
 * name onto the platform separator. It checks with ensureInsideDir that the result stays under the
 * destination, creates missing parent folders and streams the entry into a new file.
 */
package com.calvivik.utils;

import com.calvivik.utils.zip.UnZipUtils;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeCompressUtil {

    /**
     * 描述:解压rar压缩包
     */
    private static void extractRar(String source, String dest) throws Exception {
        FileOutputStream fos = null;
        Archive a = null;
        try {
            a = new Archive(new File(source));
            // Headers are read one at a time, and null marks the end of the archive.
            FileHeader fh = a.nextFileHeader();
            while (fh != null) {
                // Directory entries are skipped, because folders are created from each file's
                // parent path instead.
                if (!fh.isDirectory()) {//判断是否是文件夹
                    String fn = fh.getFileNameString().trim();
                    File f = null;
                    String filePath = "";
                    String path = "";
                    if (File.separator.equals("/")) {//在linux上的路径
                        // The regex \\\\ matches a single backslash, so entry docs\a.txt under
                        // dest /tmp/out/ becomes /tmp/out/docs/a.txt with parent folder
                        // /tmp/out/docs.
                        filePath = dest + fn.replaceAll("\\\\", "/");//替换所有的\为/
                        // extract always passes a dest ending in a separator, so lastIndexOf
                        // always finds one.
                        path = filePath.substring(0, filePath.lastIndexOf("/"));
                    } else {
                        filePath = dest + fn.replaceAll("/", "\\\\");
                        path = filePath.substring(0, filePath.lastIndexOf("\\"));
                    }
                    // The check runs before any folder or file is created for this entry. An entry
                    // such as ..\x that resolves outside dest stops the extraction there with an
                    // IOException, and entries already written stay on disk.
                    ensureInsideDir(new File(dest), new File(filePath));
                    File dir = new File(path);
                    if (!(dir.exists() && dir.isDirectory())) {
                        dir.mkdirs();
                    }
                    f = new File(filePath);
                    // Any existing file at filePath is overwritten.
                    fos = new FileOutputStream(f);
                    a.extractFile(fh, fos);
                    fos.close();
                    // Nulling fos after the close means the finally block only closes a stream
                    // left open by a failure.
                    fos = null;
                }
                fh = a.nextFileHeader();
            }
            a.close();
            a = null;

        } catch (Exception e) {
            // The original exception is rethrown unchanged, and the finally block still releases
            // the stream and the archive.
            throw e;
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != a) {
                try {
                    a.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 描述:确认解压目标位于目的文件夹内
     */
    private static void ensureInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve .. and symbolic links, so the comparison sees where the file
        // really lands.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling such as /tmp/out2/a from passing as inside the
        // base /tmp/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + target.getPath());
        }
    }

    /**
     * 描述:解压已存在的压缩文件(rar/zip)到目的路径
     */
    public static void extract(String source, String destPath) throws Exception {
        // An empty destPath makes charAt(-1) throw StringIndexOutOfBoundsException.
        char last = destPath.charAt(destPath.length() - 1);
        if (!(last == '/' || last == '\\')) {
            destPath += File.separator;
        }

        // The suffix is the text after the last dot and is matched case-sensitively. For example,
        // backup.tar.zip gives zip but A.ZIP is rejected, and a name with no dot uses the whole
        // string as its suffix.
        int position = source.lastIndexOf(".");
        String suffix = source.substring(position + 1);

        if (suffix.equals("zip")) {
            //zip文件解压
            UnZipUtils.extractZip(new File(source), destPath);
        } else if (suffix.equals("rar")) {
            extractRar(source, destPath);
        } else {
            throw new Exception("只支持zip和rar格式的压缩包！");
        }
    }

}
