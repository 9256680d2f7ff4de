package com.calvivik.m.icon.callback;

import android.widget.ImageView;

/**
 * 图标加载回调接口
 * 
 * 
 */

public interface IconCallback {

	/**
	 * 加载图标完毕后回调本接口
	 * 
	 */
	void onIconLoaded(ImageView imageView);
}
