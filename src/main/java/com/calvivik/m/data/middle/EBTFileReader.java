/*
 * Static helpers that read text from files and app resources. initStream, read, readBuffer and
 * close work on a plain FileInputStream that the caller opens and closes. readAssetsByName and
 * readRawByName decode an asset or a raw resource line by line, append "\n" after each line, close
 * their own readers, and return null on any failure.
 */
package com.calvivik.m.data.middle;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class EBTFileReader {

    public static FileInputStream initStream(String filename) throws FileNotFoundException {
        return new FileInputStream(filename);
    }

    /**
     * Sizes the buffer from available() at the moment of the call and decodes the bytes as UTF-8
     * in a single read. The stream then sits past those bytes.
     */
    public static String read(FileInputStream in) throws IOException {
        byte[] buffer = new byte[in.available()];
        in.read(buffer);
        return new String(buffer, "UTF-8");
    }

    /**
     * Reads into a throwaway buffer and returns only the byte count. The stream moves forward by
     * up to available() bytes and the data is not kept.
     */
    public static int readBuffer(FileInputStream in) throws IOException {
        byte[] bufferTemp = new byte[in.available()];
        return in.read(bufferTemp);
    }

    public static void close(FileInputStream in) throws IOException {
        if (in != null) {
            in.close();
        }
    }

    /**
     * 传入文件名返回资源文件内容
     */
    public static String readAssetsByName(Context context, String fileName, String charset){
        // Stays null if opening or reading the asset throws, so the caller gets null instead of an
        // exception.
        String result = null;
        InputStreamReader streamReader = null;
        BufferedReader bufReader = null;
        try {
            // The reader decodes the asset bytes with the given charset.
            streamReader = new InputStreamReader(context.getAssets().open(fileName), charset);
            bufReader = new BufferedReader(streamReader);
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // readLine drops the line terminator, so a line break is put back after each line.
                buffer.append(line).append("\n");
            }
            // The text is already decoded, so it is returned as read.
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing bufReader also closes streamReader beneath it, so the second close acts on a
            // reader that is already closed.
            try {
                if (bufReader != null)
                    bufReader.close();
                if (streamReader != null)
                    streamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 传入资源文件id返回资源文件内容
     */
    public static String readRawByName(Context context, int fileId, String charset){
        // Works like readAssetsByName but opens a raw resource by id. An unknown id throws inside
        // the try, and the method returns null.
        String result = null;
        InputStreamReader streamReader = null;
        BufferedReader bufReader = null;
        try {
            streamReader = new InputStreamReader(context.getResources().openRawResource(fileId), charset);
            bufReader = new BufferedReader(streamReader);
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // The dropped line terminator is put back here too.
                buffer.append(line).append("\n");
            }
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null)
                    bufReader.close();
                if (streamReader != null)
                    streamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
