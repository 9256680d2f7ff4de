/*
 * Gets a picture from the camera or the gallery, passes it through the system crop screen and
 * saves the result as a JPEG at a path the caller gives. capture stores the size and path and
 * registers this object as the host BaseActivity's result listener. onActivityResult then moves
 * through the camera, crop-input and crop-output request codes, calling cropImage for the middle
 * step. The saved path goes to the OnPhotoCaptureListener, if one is set.
 */
package com.calvivik.m.utils;

import com.calvivik.ConfigData;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.calvivik.m.widget.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoCaptureUtil implements PreferenceManager.OnActivityResultListener {

    public static final int SOURCE_GALLERY = 0;
    public static final int SOURCE_CAMERA = 0x1;

    private static final String MIME_TYPE_IMAGE = "image/*";
    private static final int REQUEST_CAMERA = 0x3E9;
    private static final int REQUEST_CROP = 0x3EA;
    private static final int REQUEST_RESULT = 0x3EB;

    private Context context;
    private OnPhotoCaptureListener listener;
    private String outputPath;
    private int outputWidth;
    private int outputHeight;
    /**
     * When true, the crop ratio is set to outputWidth:outputHeight, so 200 by 100 gives 2:1.
     */
    private boolean fixedAspect = false;

    public PhotoCaptureUtil(Context context) {
        this.context = context;
    }

    public void setFixedAspect(boolean fixedAspect) {
        this.fixedAspect = fixedAspect;
    }

    /**
     * 启动照相机，或从图库中选择，进行拍照或裁剪，最终输出保存到指定路径
     *
     * @param source     来源：SOURCE_GALLERY 或 SOURCE_CAMERA
     * @param targetPath 照片路径
     * @param width      照片宽度
     * @param height     照片高度
     */
    public void capture(int source, int width, int height, String targetPath) {

        this.outputWidth = width;
        this.outputHeight = height;
        this.outputPath = targetPath;

        // A context that is not a BaseActivity fails this cast with ClassCastException; only null
        // is caught below.
        final BaseActivity activity = (BaseActivity) context;
        if (activity == null) {
            System.err.println("PhotoCaptureUtil error");
            return;
        } else {
            activity.setActivityResultListener(this);
        }

        // The gallery result is requested under REQUEST_CROP because the picked image goes
        // straight on to cropping.
        if (source == SOURCE_GALLERY) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_TYPE_IMAGE);
            activity.startActivityForResult(intent, REQUEST_CROP);
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its shot to temp.jpg under ROOT_DIR, and the handler later
                // crops that same file rather than anything in the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri());
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                UIHelper.showToast(context, "\u672a\u5b89\u88c5\u76f8\u673a\u7a0b\u5e8f\uff0c\u65e0\u6cd5\u542f\u52a8", true);
            } catch (Exception ex) {
                ex.printStackTrace();
                UIHelper.showToast(context, "\u542f\u52a8\u76f8\u673a\u5931\u8d25", true);
            }
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("525", "onActivityResult");
        // The camera case comes before the null-data check because the shot is in the file, not in
        // the intent.
        if (requestCode == REQUEST_CAMERA) {// 调用照相机
            Log.d("525", "onActivityResult  requestCode == REQUESTCODE_CAMERA");
            // Result code 0 is Activity.RESULT_CANCELED; it ends the flow but still reports the
            // result as handled.
            if (resultCode == 0) {
                // 用户取消拍照
                return true;
            } else {
                cropImage(cameraOutputUri());
                return true;
            }
        }
        // 挑选完图片，或拍照裁剪完毕对应流程
        // A successful crop may return no data; its picture is then read from the crop output file.
        if (data == null && (requestCode != REQUEST_RESULT || resultCode == 0)) {
            return false;
        }
        // data cannot be null here, since the check above has already returned in that case; its
        // URI is the picked image.
        if (requestCode == REQUEST_CROP) {
            Log.d("525", "onActivityResult  requestCode == REQUESTCODE_CROP");
            Uri uri = data.getData();
            cropImage(uri);
            return true;
        } else if (requestCode == REQUEST_RESULT) {
            Log.d("525", "onActivityResult  requestCode == REQUESTCODE_RESULT");
            Bitmap photo = null;
            Bundle extras = data != null ? data.getExtras() : null;
            // Sources are tried in order: the returned URI, then the crop output file when no
            // intent came back, then the inline "data" bitmap. Without an intent the file URI is
            // never null, so a missing file gives a null bitmap and false.
            Uri imageUri = data != null ? data.getData() : cropOutputUri();
            if (imageUri != null) {
                Log.d("525", "imageUri is " + imageUri);
                photo = decodeBitmap(imageUri);
                if (photo != null) {
                    Log.d("525", "imageUri photo width " + photo.getWidth() + " height : " + photo.getHeight());
                }
            } else if (extras != null) {
                Log.d("525", "imageUri 127");
                photo = extras.getParcelable("data");
            } else {
                // 既没有返回图片uri，也没有返回图片数据
                Log.d("525", "imageUri 130");
                return false;
            }

            if (photo == null) {
                return false;
            }

            File f = new File(outputPath);
            try {
                // A createNewFile failure is only printed, and the stream below still tries to
                // create the file.
                f.createNewFile();
            } catch (IOException e) {
                System.err.println("\u56fe\u50cf\u4fdd\u5b58\u5931\u8d25\uff1a" + e.getMessage());
            }
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                // Quality 100; the listener hears of the path only after the stream is flushed and
                // closed, while a write error skips it yet still returns true.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                if (listener != null) {
                    listener.onPhotoCaptured(outputPath);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        // Unknown request codes that come with an intent also count as handled.
        return true;
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImage(Uri uri) {
        Intent TheCropIntent = new Intent("com.android.camera.action.CROP");
        TheCropIntent.setDataAndType(uri, MIME_TYPE_IMAGE);
        TheCropIntent.putExtra("crop", "true");
        if (fixedAspect) {
            TheCropIntent.putExtra("aspectX", outputWidth);
            TheCropIntent.putExtra("aspectY", outputHeight);
        }
        // outputX,outputY 是剪裁图片的宽高
        TheCropIntent.putExtra("outputX", outputWidth);
        TheCropIntent.putExtra("outputY", outputHeight);
        TheCropIntent.putExtra("scale", true);
        TheCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri());
        // Both a file output and return-data are requested, matching the two places the result
        // handler looks for the crop.
        TheCropIntent.putExtra("return-data", true);
        TheCropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        TheCropIntent.putExtra("noFaceDetection", true);
        ((BaseActivity) context).startActivityForResult(TheCropIntent, REQUEST_RESULT);
    }

    private Uri cameraOutputUri() {
        // The camera and the crop use different temp files, so the crop output never replaces its
        // own input.
        File file = new File(ConfigData.ROOT_DIR, "temp.jpg");
        return Uri.fromFile(file);
    }

    private Uri cropOutputUri() {
        File file = new File(ConfigData.PORTRAIT_DIR, "temp.jpg");
        return Uri.fromFile(file);
    }


    public void setOnPhotoCaptureListener(OnPhotoCaptureListener listener) {
        this.listener = listener;
    }


    public interface OnPhotoCaptureListener {
        void onPhotoCaptured(String imagePath);
    }

    /**
     * 通过uri获取图片
     */
    private Bitmap decodeBitmap(Uri uri) {

        Bitmap bitmap = null;
        try {
            // A URI that cannot be opened prints the error and returns null, and a stream that is
            // not an image also gives null.
            bitmap = BitmapFactory.decodeStream(context
                    .getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
