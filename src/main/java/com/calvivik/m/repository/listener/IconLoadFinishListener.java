/*
 * Callback handing back the ImageView whose icon load finished.
 */
package com.calvivik.m.repository.listener;

import android.widget.ImageView;

public interface IconLoadFinishListener {
	void onIconLoaded(ImageView imageView);
}
