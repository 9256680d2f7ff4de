/*
 * Loads an image request's URL into its ImageView through Glide, either by a normal load or by a
 * load whose own fetcher always fails. load picks the path from the request's load type and the
 * device network type. Both paths build a cross-fading request with the placeholder and pass it to
 * applyTransform, which adds any bitmap transform and starts the load.
 */
package com.calvivik.m.utils.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.calvivik.m.utils.image.transform.CircleCropTransformation;
import com.calvivik.m.utils.image.transform.RoundedCornersTransformation;

import java.io.IOException;
import java.io.InputStream;

/**
 * 使用Glide实现图片加载的工具类
 */
public class GlideImageLoader implements ImageLoader {

  /**
   * load image
   */
  @Override
  public void load(Context context, ImageRequest imageRequest) {
    // Only load type 1 checks the network: a network type of 4 still takes the normal load, and
    // any other value takes the fallback. Other load types, such as the builder default 0, always
    // take the normal load.
    if (imageRequest.getLoadType() == 1) {
      int netType = ImageLoader2.getNetworkType(context);
      if (netType == 4) {
        loadWithGlide(context, imageRequest);
      } else {
        loadWithFallback(context, imageRequest);
      }
    } else {
      loadWithGlide(context, imageRequest);
    }
  }

  public void loadWithGlide(Context context, ImageRequest imageRequest) {
    // Size multiplier and placeholder are applied before the transform; applyTransform is what
    // starts the load by calling into with the target view.
    DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(context).load(imageRequest.getUrl())
        .crossFade()
        .sizeMultiplier(imageRequest.getSizeMultiplier())
        .placeholder(imageRequest.getPlaceholder());
    applyTransform(context, imageRequest, drawableRequestBuilder);
  }

  /**
   * Circle crop wins over rounded corners, so a request with circleCrop set and a corner radius of
   * 8 gets only the circle. A radius of 0 or less adds no transform. Every branch ends in into, so
   * each call starts one load.
   */
  private void applyTransform(Context context, ImageRequest imageRequest, DrawableRequestBuilder<String> drawableRequestBuilder) {
    if (imageRequest.isCircleCrop()) {
      drawableRequestBuilder.bitmapTransform(new CircleCropTransformation(context, imageRequest.getBorderWidth())).into(imageRequest.getImageView());
    } else if (imageRequest.getCornerRadius() > 0) {
      drawableRequestBuilder.bitmapTransform(new RoundedCornersTransformation(context, imageRequest.getCornerRadius(), 0, RoundedCornersTransformation.CornerType.ALL)).into(imageRequest.getImageView());
    } else {
      drawableRequestBuilder.into(imageRequest.getImageView());
    }
  }

  //数据获取总是失败，因此只能从缓存中加载
  public  void loadWithFallback(Context context, ImageRequest imageRequest) {
    // The custom StreamModelLoader replaces Glide's loader for this request only, and
    // DiskCacheStrategy.ALL lets Glide use both cached source data and cached transformed results.
    DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(context).using(new StreamModelLoader<String>() {

      @Override
      public DataFetcher<InputStream> getResourceFetcher(String s, int width, int height) {
        return createFetcher(s, width, height);
      }

      public DataFetcher<InputStream> createFetcher(final String url, final int width, final int height) {
        return new DataFetcher<InputStream>() {

          @Override
          public InputStream loadData(Priority priority) throws IOException {
            return fetchStream(priority);
          }

          // Always throws, so any time Glide reaches this fetcher the load fails.
          public InputStream fetchStream(Priority priority) throws IOException {
            throw new IOException();
          }

          @Override
          public void cleanup() {

          }

          @Override
          public String getId() {
            // Glide builds its cache key from this id, so loads of the same URL share cache
            // entries.
            return url;
          }

          @Override
          public void cancel() {

          }
        };
      }
    }).load(imageRequest.getUrl())
        .crossFade()
        .placeholder(imageRequest.getPlaceholder())
        .diskCacheStrategy(DiskCacheStrategy.ALL);
    applyTransform(context, imageRequest, drawableRequestBuilder);
  }
}
