/*
 * Holds two LRU bitmap caches as public fields. Both stay null until a caller assigns them.
 */
package com.calvivik.m.customer.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class CustomerMainItemStateCache {

    public LruCache<String, Bitmap> primaryBitmapCache;  //一级图片缓存

    public LruCache<String, Bitmap> secondaryBitmapCache;  //二级图片缓存

}
