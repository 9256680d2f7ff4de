/*
 * Lets a BaseWidgetActivity pick or photograph an image, crop it with the system crop intent, and
 * hand back the cropped file's path. startImageSelection registers this object as the activity's
 * result listener. It then launches either the gallery or, once camera permission is granted, the
 * camera. onActivityResult chains each result into the next step by request code: camera or
 * gallery goes into startCrop, and crop goes to the callback. Camera and crop output go to fixed
 * temp.jpg files, so each run overwrites the last one and the URI helpers must keep returning the
 * same paths.
 */
package com.calvivik.m.utils;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.calvivik.m.commons.buscomponent.permission.PermissionRequester;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.widgets.BaseWidgetActivity;

import java.io.File;

/**
 * 
 * Crop utility.<br/>
 *
 */
public class PhotoPicker implements PreferenceManager.OnActivityResultListener {

	/**
	 * Request codes tie each returned result to its step; the gallery pick reuses REQUESTCODE_CROP
	 * because its result goes straight to cropping.
	 */
	private static final int REQUESTCODE_CAMERA = 1001;
	private static final int REQUESTCODE_CROP = 1002;
	private static final int REQUESTCODE_RESULT = 1003;
	private Context mContext;
	private int mWidth;
	private int mHeight;
	/**
	 * When true, the crop keeps the width:height ratio passed to startImageSelection.
	 */
	private boolean cropFixedAspect = false;
	private PhotoPickCallback resultCallback;
	private String savePath;

	public PhotoPicker(Context context) {

		mContext = context;
	}

	public void setCropFixedAspect(boolean cropFixedAspect) {
		this.cropFixedAspect = cropFixedAspect;
	}


	/**
	 * @param type   0为图库，其他为相机
	 * @param width
	 * @param height
	 */
	public void startImageSelection(int type, int width, int height, String path) {
		mWidth = width;
		mHeight = height;
		savePath = path;
		// The context must be a BaseWidgetActivity, since it is cast here and again in startCrop;
		// only a null context is handled, by returning early.
		BaseWidgetActivity activity = (BaseWidgetActivity) mContext;
		if(activity == null){
			System.err.println("PhotoCaptureUtil error");
            return;
        }

		// 设置onactivityresult回调
		activity.setOnActivityResultListener(this);

		if (type == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, REQUESTCODE_CROP);//此方法在OnActivityResult回被调用
		} else {

			// The camera is opened from the permission subscription, so it starts only after the
			// user answers the request.
			new PermissionRequester(activity)
					.request(Manifest.permission.CAMERA)
					.subscribe(granted -> startCamera(activity, granted));
		}
	}

	private void startCamera(BaseWidgetActivity activity, Boolean granted) {
		if(granted){
			try {
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to this URI instead of returning it, which is why
				// the result handler rebuilds the same URI rather than reading the returned
				// Intent.
				Uri uri = createCameraUri();
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				//拍照设置额外的权限
				if (Build.VERSION.SDK_INT >= 24) {
					takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					FileUriUtils.grantUriPermissions(takeIntent,mContext,uri);
				}
				activity.startActivityForResult(takeIntent, REQUESTCODE_CAMERA);//此方法在OnActivityResult回被调用
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				UiUtils.showToast(mContext, "未安装相机程序，无法启动", true);
			} catch (Exception e) {
				e.printStackTrace();
				UiUtils.showToast(mContext, "启动相机失败", true);
			}
		}else{
			ToastUtils.showToast(activity,"请允许相关权限，才能调用相机");
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("525","onActivityResult" );
		if (requestCode == REQUESTCODE_CAMERA) {
			Log.d("525","onActivityResult  requestCode == REQUESTCODE_CAMERA");
			// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled capture is consumed
			// without cropping.
			if (resultCode == 0) {
				return true; // 取消
			}

			// This is handled before the null-data check because a camera started with
			// EXTRA_OUTPUT may return no Intent data.
			startCrop(createCameraUri());
			return true;
		}
		// A gallery result, or a cancelled crop result, without data is reported as not handled.
		if (data == null && (requestCode != REQUESTCODE_RESULT || resultCode == 0)) {
			return false;
		}

		if (requestCode == REQUESTCODE_CROP) {
			Log.d("525","onActivityResult  requestCode == REQUESTCODE_CROP");
			startCrop(data.getData());
			return true;
		} else if (requestCode == REQUESTCODE_RESULT) {
			Log.d("525","onActivityResult  requestCode == REQUESTCODE_RESULT");
			// A successful crop may come back without data, so this falls back to the file the
			// crop intent was told to write.
			Uri uri = data != null ? data.getData() : null;
			if (uri == null) {
				uri = createResultUri();
			}

			if (uri == null) {
				return false;
			}

			// Without a callback the result is still reported as handled.
			if (resultCallback != null) {
				resultCallback.onResult(FileUriUtils.getFilePathFromUri(mContext,uri));
			}
			return true;
		}
		return false;

	}

	private void startCrop(Uri data) {
		Uri uri = createCropUri();
		//UI界面的设置
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		//设置裁剪
		intent.putExtra("crop", "true");
		//aspectX  aspectY 是宽高的比例
		if (cropFixedAspect) {
			// For example, width 300 and height 200 ask for a 3:2 crop frame.
			intent.putExtra("aspectX", mWidth);
			intent.putExtra("aspectY", mHeight);
		}
		//outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", mWidth);
		// The output size is always the requested width and height, whether or not the ratio is
		// fixed.
		intent.putExtra("outputY", mHeight);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// The crop app writes here, the same file later read back through createResultUri when the
		// result has no URI.
		intent.putExtra("output", uri);

		if (Build.VERSION.SDK_INT >= 24) {
			// From API 24 the crop app is granted read and write access so it can open the source
			// image and write to the output URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			FileUriUtils.grantUriPermissions(intent, mContext, uri);
		}
		((BaseWidgetActivity) this.mContext).startActivityForResult(intent, REQUESTCODE_RESULT);
	}

	private Uri createCameraUri() {
		// Returns the same path on every call, so the camera result handler finds the photo it
		// asked for.
		return FileUriUtils.getUriFromFile(new File(PathConfig.SD_EBTM_PATH, "temp.jpg"));
	}

	private Uri createCropUri() {
		return FileUriUtils.getUriFromFile(new File(PathConfig.PORTRAIT_PATH, "temp.jpg"));
	}

	private Uri createResultUri() {
		// Points at the same file as createCropUri but as a plain file URI, used when the crop
		// result carries no URI.
		return Uri.fromFile(new File(PathConfig.PORTRAIT_PATH, "temp.jpg"));
	}

	public void setResultCallback(PhotoPickCallback mResultCallback) {
		this.resultCallback = mResultCallback;
	}

	public interface PhotoPickCallback {
		void onResult(String filePath);
	}

}
