package com.calvivik.m.utils.image;

import android.content.Context;

/**
 * 图片加载接口
 */
public interface ImageLoader {

  /**
   * load image
   */
  public void load(Context context, ImageRequest imageRequest);


}
