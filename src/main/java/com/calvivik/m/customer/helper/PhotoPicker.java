/*
 * Drives choosing a customer photo: pick a source, shrink the image, crop it, and announce the
 * result. onItemSelected starts the camera (request 11) or the gallery (request 12). The host
 * Activity must forward onActivityResult, which shrinks the chosen image into a temporary save.png
 * and launches the crop (request 13). When the crop returns, it deletes that temporary file and
 * posts an OnCropEvent on EventBus. photoPath is the state shared across these steps, and every
 * createCameraFile call reassigns it.
 */
package com.calvivik.m.customer.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.calvivik.m.customer.event.OnCropEvent;
import com.calvivik.m.customer.view.CustomerListDialog;
import com.calvivik.m.utils.CameraUtils;
import com.calvivik.m.utils.FileUriUtils;
import com.calvivik.m.utils.PathConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker implements CustomerListDialog.OnItemSelectListener{

    private String photoPath;
    private Activity mContext;
    private static final String imageDir;
    private static List<String> listData;

    static {
        imageDir = PathConfig.SD_EBTM_PATH + File.separator + "images" + File.separator;

        // The two labels are in the same order as positions 0 and 1 handled in onItemSelected.
        listData = new ArrayList<>();
        listData.add("拍照");
        listData.add("从图库选择");
    }

    public PhotoPicker(Activity activity) {
        mContext = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {// 拍照
                // Here photoPath is the camera output file that createCameraFile set in
                // onItemSelected.
                startCrop(photoPath);
            } else if (requestCode == 12 && data != null) {// 从图库选择
                startCrop(CameraUtils.getImagePath(mContext, data.getData()));
            } else if (requestCode == 13) {
                File file = new File(imageDir + "save.png");
                if (file.exists()) {
                    file.delete();
                }
                // photoPath now names the crop output, because startCrop called createCameraFile
                // again before launching the crop.
                EventBus.getDefault().post(new OnCropEvent(photoPath));
            }
        }
    }


    // 将图片缩小保存后再交给裁剪
    private void startCrop(String path) {
        // Asks BitmapDecoder for a bitmap sampled toward 400 by 400 and writes it to
        // imageDir/save.png. The Uri of that file goes to the cropper, which writes its output to
        // a fresh camera file.
        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap
                (path, 400, 400);
        saveBitmap(bitmap, "save.png", imageDir, 70);
        Uri uri = FileUriUtils.getUriFromFile(new File
                (imageDir + "save.png"));
        CameraUtils.cropImage(mContext, createCameraFile(), uri, 13);
        // The bitmap can be freed here because its pixels are already on disk in save.png.
        bitmap.recycle();
    }

    public static void saveBitmap(Bitmap bitmap, String fileName, String dir, int quality) {

        // A null bitmap or an empty dir or file name throws. I/O failures below are only printed,
        // so the file may afterwards be missing or empty.
        if (bitmap == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty
                (fileName)) {
            throw new NullPointerException("NullException: bitmap is null or dir, fileName" +
                    " is null!");
        }

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(dir, fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File createCameraFile() {
        String imageName = "camera" + System.currentTimeMillis() +
                ".png";
        photoPath = imageDir + imageName;
        File temp = new File(imageDir);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return new File(photoPath);
    }


    @Override
    public void onItemSelected(int index, int position, String item) {
        // Only the dialog with index 0 is handled; other indexes and positions are ignored.
        if (index == 0) {
            if (position == 0) {
                CameraUtils.takePhoto(mContext, createCameraFile(), 11);
            } else if (position == 1) {
                CameraUtils.pickPhoto(mContext, createCameraFile(), 12);
            }
        }
    }
}
