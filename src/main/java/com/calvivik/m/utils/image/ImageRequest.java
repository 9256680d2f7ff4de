/*
 * Holds the settings for one image load. The nested builder starts from defaults, and build copies
 * its fields into a request that exposes only getters, which GlideImageLoader reads to pick the
 * load path, placeholder, size and transform.
 */
package com.calvivik.m.utils.image;

import android.widget.ImageView;

import com.calvivik.m.R;

public class ImageRequest {
  private String url;
  private int placeholderRes;
  private ImageView imageView;
  private float sizeMultiplier;
  private int type;

  private int loadType;
  private boolean circleCrop;
  private int borderWidth;
  private int cornerRadius;

  private ImageRequest(ImageRequestBuilder builder) {
    this.type = builder.type;
    this.url = builder.url;
    this.placeholderRes = builder.placeholderRes;
    this.imageView = builder.imageView;
    this.loadType = builder.loadType;
    this.circleCrop = builder.circleCrop;
    this.borderWidth = builder.borderWidth;
    this.cornerRadius = builder.cornerRadius;
    this.sizeMultiplier = builder.sizeMultiplier;
  }

  public float getSizeMultiplier() {
    return sizeMultiplier;
  }

  public String getUrl() {
    return url;
  }

  public int getPlaceholder() {
    return placeholderRes;
  }

  public ImageView getImageView() {
    return imageView;
  }

  public int getLoadType() {
    return loadType;
  }

  public boolean isCircleCrop() {
    return circleCrop;
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  public static class ImageRequestBuilder {

    private String url;
    private int placeholderRes;
    private ImageView imageView;
    private float sizeMultiplier;

    private int loadType;
    private boolean circleCrop;
    private int borderWidth;
    private int cornerRadius;
    private int type;

    /**
     * With these defaults, GlideImageLoader.load sends a request straight to loadWithGlide because
     * loadType is 0. Because cornerRadius is 0, applyTransform adds a transform only after
     * circleCrop() is called. The empty_photo drawable shows until the image arrives.
     */
    public ImageRequestBuilder() {
      this.type = 2;
      this.url = "";
      this.placeholderRes = R.drawable.empty_photo;
      this.imageView = null;
      this.loadType = 0;
      this.circleCrop = false;
      this.borderWidth = 0;
      this.cornerRadius = 0;
      this.sizeMultiplier = 1.0f;
    }

    public ImageRequestBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    public ImageRequestBuilder setPlaceholder(int res) {
      this.placeholderRes = res;
      return this;
    }

    public ImageRequestBuilder setImageView(ImageView imageView) {
      this.imageView = imageView;
      return this;
    }

    /**
     * The circle crop is drawn with the border width held here, which stays at its default of 0.
     */
    public ImageRequestBuilder circleCrop() {
      this.circleCrop = true;
      return this;
    }

    /**
     * Glide scales the loaded image by this factor and accepts values from 0 to 1; the default of
     * 1.0 keeps full size.
     */
    public ImageRequestBuilder setSizeMultiplier(float sizeMultiplier) {
      this.sizeMultiplier = sizeMultiplier;
      return this;
    }

    /**
     * Each call makes a new request from the builder's current values, so one builder can produce
     * several requests.
     */
    public ImageRequest build() {
      return new ImageRequest(this);
    }
  }
}
