/*
 * Gives callers one shared entry point for image loading. Each load method, including the aliases
 * loadImage, display and displayImage, ends in load, which hands the request to a single static
 * GlideImageLoader. It also turns NetworkUtils' network kind into int codes: WiFi is 4, mobile is
 * 1 and anything else is 0.
 */
package com.calvivik.m.utils.image;

import android.content.Context;

import com.calvivik.m.utils.android.NetworkUtils;

/**
 * 图片加载入口（Glide 实现）
 */
public class ImageLoader2 implements ImageLoader {
    /** getNetworkType：WiFi */
    public static final int NETWORK_WIFI = 4;
    /** getNetworkType：移动网络 */
    public static final int NETWORK_MOBILE = 1;
    /** getNetworkType：无网络 */
    public static final int NETWORK_NONE = 0;

    /**
     * Both fields are created when the class loads, so getInstance and getLoader never return
     * null.
     */
    private static final ImageLoader2 instance = new ImageLoader2();
    private static final ImageLoader loader = new GlideImageLoader();

    public static ImageLoader2 getInstance() {
        return instance;
    }

    public static ImageLoader getLoader() {
        return loader;
    }

    /**
     * Any NetworkUtils kind other than WIFI or MOBILE falls to the default and gives NETWORK_NONE
     * (0).
     */
    public static int getNetworkType(Context context) {
        switch (NetworkUtils.getNetworkType(context)) {
            case WIFI:
                return NETWORK_WIFI;
            case MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_NONE;
        }
    }

    @Override
    public void load(Context context, ImageRequest imageRequest) {
        loader.load(context, imageRequest);
    }

    public void loadImage(Context context, ImageRequest imageRequest) {
        load(context, imageRequest);
    }

    public void display(Context context, ImageRequest imageRequest) {
        load(context, imageRequest);
    }

    public void displayImage(Context context, ImageRequest imageRequest) {
        load(context, imageRequest);
    }
}
