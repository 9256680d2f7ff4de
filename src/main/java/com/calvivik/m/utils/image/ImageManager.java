/*
 * Keeps one shared instance, created on the first getInstance call, that shows a String URL,
 * Drawable, Bitmap or resource id in an ImageView.
 */
package com.calvivik.m.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calvivik.m.AppContext;

public class ImageManager {
  private static ImageManager instance;

  public static ImageManager getInstance() {
    if (instance == null) {
      instance = new ImageManager();
    }
    return instance;
  }

  private ImageManager() {
  }

  //为imageview加载图片
  public void load(ImageView imageView, Object url, String type) {
    // A null view fails instanceof, so nothing happens. A url of any other type, or null, is also
    // ignored.
    if (imageView instanceof ImageView) {
      if (url instanceof String) {
        // Only String urls go through the loader, as a request with the builder's defaults and the
        // application context.
        ImageLoader2.getLoader().load(AppContext.getContext(), new ImageRequest.ImageRequestBuilder().setUrl((String) url).setImageView(imageView).build());
      } else if (url instanceof Drawable) {
        imageView.setImageDrawable((Drawable) url);
      } else if (url instanceof Bitmap) {
        imageView.setImageBitmap((Bitmap) url);
      } else if (url instanceof Integer) {
        imageView.setImageResource((Integer) url);
      }
    }
  }

}
