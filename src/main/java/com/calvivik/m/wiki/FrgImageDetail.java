/*
 * Fragment that shows one image from a URL in a zoomable PhotoView and closes its activity when
 * the image is tapped. newInstance stores the URL in the arguments, onCreate reads it back,
 * onCreateView builds the views, and onActivityCreated starts the load through the shared
 * ImageLoader, toggling the progress bar and showing a toast on failure. onDestroy cancels any
 * pending load on the view and recycles the bitmap it holds.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FrgImageDetail extends Fragment {

    private PhotoView photoView;
    private ProgressBar progressBar;
    private PhotoViewAttacher photoViewAttacher;
    private Context context;

    private String imageUrl;
    public static final String TAG = "FrgImageDetail";

    public static FrgImageDetail newInstance(String url, int position) {
        final FrgImageDetail f = new FrgImageDetail();
        Bundle args = new Bundle();
        // Stored under the "data" key that onCreate reads, so the URL survives fragment
        // re-creation.
        args.putString("data", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args!=null){
            imageUrl = args.getString("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View imageLayout = inflater.inflate(R.layout.frg_image_detail,
                container, false);
        // Kept for the failure toast, which runs in a loader callback after onCreateView.
        context = inflater.getContext();
        photoView = (PhotoView) imageLayout.findViewById(R.id.image);
        // The attacher handles pinch zoom and taps; any single tap on the view finishes the
        // hosting activity.
        photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
        return imageLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Started here, after the views exist, so the listener can use progressBar and photoView.
        ImageLoader.getInstance().displayImage(imageUrl,photoView,new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                String message = null;
                // Maps the loader's failure type to a short toast message.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                // The progress bar is hidden whether or not a toast can be shown.
                if (context != null)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
                // Refreshes the attacher's zoom state for the newly set bitmap so scaling and
                // bounds match it.
                photoViewAttacher.update();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("FrgImageDetail：destroy!");
        // Cancelling first stops a still-running load from writing into the view after the
        // fragment is gone.
        ImageLoader.getInstance().cancelDisplayTask(photoView);
        if(photoView!=null&&photoView.getDrawable()!=null){
            // The drawable is taken to be a BitmapDrawable; the recycled check avoids recycling
            // the same bitmap twice.
            Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
            if(bitmap!=null&&!bitmap.isRecycled())
                bitmap.recycle();
        }

    }
}
