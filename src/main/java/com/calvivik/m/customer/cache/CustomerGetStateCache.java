/*
 * Holds per-item CustomerGetState values by string key plus an LRU bitmap cache. Both fields stay
 * null until assigned.
 */
package com.calvivik.m.customer.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.calvivik.m.customer.model2.CustomerGetState;

import java.util.HashMap;

public class CustomerGetStateCache {


    public HashMap<String, CustomerGetState> stateMap; //每个item的状态

    public LruCache<String, Bitmap> bitmapCache;  //图片缓存


}
