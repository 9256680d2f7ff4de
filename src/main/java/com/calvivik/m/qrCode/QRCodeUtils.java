/*
 * Produces a 400×400 QR code PNG at a given path on a worker thread and reports the outcome
 * through a caller's Handler, reusing an existing file instead of redrawing it. It also builds
 * per-id storage paths: the directory is the root joined with the id, and the file name is hashed
 * from the id, a key and the original base name, keeping the original extension.
 */
package com.calvivik.m.qrCode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvivik.m.data.middle.Security;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QRCodeUtils {
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_FAILURE = 2;

    /**
     * Does nothing at all when returnHandler is null. Message.what is MSG_SUCCESS unless encoding
     * or writing throws; obj carries the path on success.
     */
    public static void createQRCode(final String content,String filePath,Handler returnHandler){
        Log.d("126","createQR");
        Message msg;
        final File file = new File(filePath);
        if(returnHandler!=null){
            msg = returnHandler.obtainMessage();
            msg.what = MSG_SUCCESS;
            // An existing file is reported at once and never regenerated, so changed content at
            // the same path keeps the old image.
            if(file.exists()){
                msg.obj = filePath;
                returnHandler.sendMessage(msg);
            }else if(content != null && !"".equals(content) && content.length() >= 1){
                final Handler handler = returnHandler;
                final String path = filePath;
                final Message mes = msg;
                // The Message is obtained on the calling thread but sent from this worker thread;
                // the Handler delivers it on its own looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                            // UTF-8 is set so that non-ASCII content is encoded as such.
                            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                            QRCodeWriter codeWriter = new QRCodeWriter();
                            BitMatrix bitMatrix = codeWriter.encode(content,BarcodeFormat.QR_CODE,400,400,hints);
                            // Row-major buffer: the module at (x, y) goes to index y*400+x, so (3,
                            // 2) lands at 803.
                            int[] pixels = new int[400*400];

                            for (int y = 0; y < 400; ++y) {
                                for (int x = 0; x < 400; ++x) {
                                    if (bitMatrix.get(x, y)) {
                                        pixels[y * 400 + x] = 0xff000000; //BLACK
                                    }else{
                                        pixels[y * 400 + x] = 0xffffffff; //WHITE
                                    }
                                }
                            }

                            Bitmap bitmap = Bitmap.createBitmap(400,400, Bitmap.Config.ARGB_8888);
                            bitmap.setPixels(pixels,0,400,0,0,400,400);
                            FileOutputStream fos = null;
                            fos = new FileOutputStream(file);
                            // PNG is lossless, so Android ignores the quality value of 90.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            fos.flush();
                            fos.close();
                            mes.obj = path;
                            handler.sendMessage(mes);
                        } catch (WriterException e) {
                            // On failure only what changes; obj stays unset, so callers get
                            // MSG_FAILURE with a null obj. An exception thrown before close leaves
                            // the stream open.
                            mes.what = MSG_FAILURE;
                            handler.sendMessage(mes);
                            e.printStackTrace();
                        } catch (FileNotFoundException e) {
                            mes.what = MSG_FAILURE;
                            handler.sendMessage(mes);
                            e.printStackTrace();
                        }catch (IOException e) {
                            mes.what = MSG_FAILURE;
                            handler.sendMessage(mes);
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else{
                // Empty or null content is reported as MSG_SUCCESS with an empty obj, so callers
                // must test obj as well as what.
                msg.obj = "";
                returnHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The directory rootPath/id is created if absent, and the returned path is that directory, the
     * hashed name and the original suffix.
     */
    public static String getEncryptedFilePath(String rootPath, String id, String fileName, String secretkey) {
        String rootDir = joinPath(rootPath, id);
        // fileName must contain a '.', or lastIndexOf returns -1 and substring throws. For
        // "a.b.png", suffix is ".png" and leftName is "a.b".
        String suffix = fileName.substring(fileName.lastIndexOf('.'));
        String leftName = fileName.substring(0, fileName.lastIndexOf("."));
        File file = new File(rootDir);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The hash input concatenates id, secretkey and the base name without separators.
        String md5Name = Security.MD5Encrypt(id + secretkey + leftName, "");
        return rootDir + File.separator + md5Name + suffix;
    }

    public static String joinPath(String path1, String path2) {
        // The StringBuffer round trip leaves the text unchanged: "/sdcard" and "42" give
        // "/sdcard/42" with Android's "/" separator.
        String path = path1 + File.separator + path2;
        StringBuffer buf = new StringBuffer().append(path);
        return buf.toString();
    }
}
