/*
 * Holds two public, unassigned caches: string-keyed bitmaps in an LruCache and string-keyed
 * CustomerGetState entries.
 */
package com.calvivik.m.customer.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.calvivik.m.customer.model2.CustomerGetState;

import java.util.HashMap;

public class CustomerCache {

    public LruCache<String, Bitmap> bitmapCache;
    public HashMap<String, CustomerGetState> customerStates;
}
