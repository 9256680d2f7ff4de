/*
 * Copies an asset packaged with the app, byte by byte, into a file at the given path. IO errors
 * are printed rather than thrown, so the caller gets no signal that the copy failed.
 */
package com.calvivik.m.utils;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {
    public static void copyAssetToFile(Context context, String assetName, String outFile) {
        try {
            OutputStream out = new FileOutputStream(outFile);
            InputStream inputStream = context.getAssets().open(assetName);

            byte[] buffer = new byte[1024];
            int readSize = inputStream.read(buffer);
            // Reading stops when read returns 0 or -1, so only the bytes actually read are written
            // each time.
            while (readSize > 0) {
                out.write(buffer, 0, readSize);
                readSize = inputStream.read(buffer);
            }
            out.flush();

            inputStream.close();
            out.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
