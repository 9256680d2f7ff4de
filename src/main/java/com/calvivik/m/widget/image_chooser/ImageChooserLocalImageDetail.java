/*
 * Fragment that shows one image, given as a local path or an http(s) URL, in a PhotoView loaded by
 * Glide. newInstance stores the URL and a flag in the arguments, and onCreate reads them back.
 * onCreateView builds the view and its tap handler, and onActivityCreated starts the load.
 */
package com.calvivik.m.widget.image_chooser;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.calvivik.m.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Helper fragment which hosts the {@link PhotoView}
 */
public class ImageChooserLocalImageDetail extends Fragment
{

    private PhotoViewAttacher photoViewAttacher;

    private String url;

    /**
     * When this is true a tap on the image does nothing. When it is false, which is also the
     * default if the argument is missing, a tap finishes the hosting activity.
     */
    private boolean isCancelable;

	private Context mContext;

	private ProgressBar progressBar;

    private PhotoView photoView;

    public static ImageChooserLocalImageDetail newInstance(String imageUrl, boolean isCancelable)
    {
        final ImageChooserLocalImageDetail f = new ImageChooserLocalImageDetail();
        final Bundle args = new Bundle();
        // The keys "data" and "isCancel" must match the ones read in onCreate.
        args.putString("data", imageUrl);
        args.putBoolean("isCancel",isCancelable);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null)
        {
            url = args.getString("data");
            isCancelable = args.getBoolean("isCancel",false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.img_chooser_frg_image_detail, container, false);
        mContext = getContext();
		photoView = (PhotoView)v.findViewById(R.id.image);
        photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if(isCancelable){
                    return;
                }
                getActivity().finish();
            }
        });

		progressBar = (ProgressBar)v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        String loadUrl = url;
        if(!url.contains("http://") && !url.contains("https://")){
            loadUrl = "file://"+url;
        }

        // Loading happens here, after onCreate has read url; the image is scaled to fit inside the
        // view with a cross-fade.
        Glide.with(this).load(loadUrl).crossFade().fitCenter().into(photoView);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
