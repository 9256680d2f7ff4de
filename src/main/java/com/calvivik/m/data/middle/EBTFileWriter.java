/*
 * Static helpers that write files in two ways. EBTFileOutput opens a RandomAccessFile in "rw" mode
 * after calling FileUtils on the path; the caller writes to it with EBTFileWriter or
 * EBTFileWriterUTF and then calls close. writeFile and writeFileUTF8 each open, write and close
 * within one call and return true only if the write completed.
 */
package com.calvivik.m.data.middle;

import com.calvivik.m.utils.file.FileUtils;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

public class EBTFileWriter {

    public static RandomAccessFile EBTFileOutput(String path) throws FileNotFoundException {
        FileUtils.creatFile(FileUtils.getFilePath(path));
        File file = new File(path);
        // "rw" mode creates the file if it is missing and does not truncate it, so writing starts
        // at offset 0 over any existing content.
        return new RandomAccessFile(file, "rw");
    }


    /**
     * writeBytes keeps only the low byte of each char, so text beyond single-byte characters does
     * not survive.
     */
    public static void EBTFileWriter(RandomAccessFile dos, String string) throws IOException {
        dos.writeBytes(string);
    }

    /**
     * writeUTF writes a two-byte length followed by modified UTF-8, so the file must be read back
     * with readUTF, not as plain text.
     */
    public static void EBTFileWriterUTF(RandomAccessFile dos, String string) throws IOException {
        dos.writeUTF(string);
    }

    public static void close(RandomAccessFile dos) throws IOException {
        if (dos != null) {
            dos.close();
        }
    }

    /**
     * 写入文件
     */
    public static boolean writeFile(String filePath, String content) {
        FileOutputStream in = null;
        try {
            in = new FileOutputStream(filePath);
            // getBytes() encodes with the platform default charset. The stream is closed here and
            // closed again in finally.
            in.write(content.getBytes());
            in.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 以UTF-8编码写入文件
     */
    public static boolean writeFileUTF8(String fileName, String fileContent) {
        File file = new File(fileName);
        FileOutputStream in = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            in = new FileOutputStream(fileName);
            OutputStreamWriter writer = new OutputStreamWriter(in, "UTF-8");
            BufferedWriter bufferedWriter = new BufferedWriter(writer);

            bufferedWriter.write(fileContent);
            // Closing the BufferedWriter flushes buffered text through the whole writer chain into
            // the file. Returning without this close could leave text in the buffer.
            bufferedWriter.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
