/*
 * Displays an image clipped to a rounded rectangle inside the view's padding, scaled to fill that
 * area and centred so the overflow is cropped. Every image setter goes through setDrawable, which
 * turns the drawable into a bitmap and records its pixel size. onSizeChanged records the padded
 * content area, and onDraw builds a bitmap shader whose matrix maps the bitmap onto that area
 * before filling the rounded rectangle. The corner radius comes from an XML attribute or defaults
 * to 2dp. The customer helpers show a bundled icon chosen by sex when there is no avatar URL, or
 * hand the URL to Glide, whose results arrive through the same setters.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvivik.m.R;
import com.calvivik.app.commons.AppResources;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.customer.model2.CustomerModelNew;

/**
 * 自定义圆角头像。
 */
public class SquareAvatarView extends ImageView {
    /**
     * Pixel format for the bitmap that toBitmap creates when it draws a non-bitmap drawable.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private Bitmap mBitmap;
    private Matrix mMatrix;
    private BitmapShader mBitmapShader;
    private RectF mRectF;
    private Paint paint;
    /**
     * Content height and width without padding, set in onSizeChanged and used by updateShader to
     * pick the scale.
     */
    private float viewHeight;
    private float viewWidth;
    /**
     * A value of -1 means no attribute was read, which tells init to apply the 2dp default.
     */
    private int cornerRadius = -1;
    /**
     * Pixel size of the last converted drawable, set by toBitmap and used as the source size in
     * updateShader.
     */
    private float bitmapWidth;
    private float bitmapHeight;

    public SquareAvatarView(Context context) {
        super(context);
        init();
    }

    public SquareAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init, so a radius given in XML is already non-negative and
        // init keeps it.
        readAttributes(context, attrs);
        init();
    }

    public SquareAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    private void init() {
        mMatrix = new Matrix();
        mRectF = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Applies only when no attribute set the radius, for example when the view is built in
        // code with only a Context.
        if (cornerRadius < 0) {
            cornerRadius = DisplayUtils.dpToPx(getContext(), 2f);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.ActionItemStyleable.SquareAvatarView);
        if (typedArray == null) {
            return;
        }
        final int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                // Index 0 of the SquareAvatarView styleable array is the only attribute handled
                // here. It is read as a dimension, with 2dp as the fallback.
                case 0:
                    cornerRadius = typedArray.getDimensionPixelSize(index, DisplayUtils.dpToPx(getContext(), 2f));
                    break;
            }
        }
        // The TypedArray must be recycled once every attribute has been read.
        typedArray.recycle();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Glide also delivers its placeholder and loaded image through this ImageView method, so
        // they reach the bitmap path too.
        setDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Wraps the bitmap so it follows the same conversion path as drawables.
        setDrawable(new BitmapDrawable(bitmap));
    }

    public void setDrawable(Drawable drawable) {
        setBitmap(toBitmap(drawable));
    }

    private void setBitmap(Bitmap bitmap) {
        // A null result leaves the current bitmap in place. Passing the same instance again skips
        // the redraw.
        if (bitmap == null || bitmap == mBitmap) {
            return;
        }
        mBitmap = bitmap;
        invalidate();
    }

    private Bitmap toBitmap(Drawable drawable) {

        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Pixel size is recorded here and used for the scale in updateShader, matching
                // the raw pixels the shader samples even when the drawable is density-scaled.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                }
            } else {
                try {
                    Bitmap drawn;
                    if (drawable instanceof ColorDrawable) {
                        drawn = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                    } else {
                        // Other drawables are drawn at their intrinsic size. If that size is not
                        // positive, for example -1 for a drawable without one, createBitmap
                        // throws, the catch below logs it, and null is returned, so setBitmap
                        // keeps the old image.
                        drawn = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }
                    Canvas canvas = new Canvas(drawn);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    // The recorded size is the canvas size, which for a ColorDrawable is 1x1. That
                    // single colour pixel is then stretched to fill the view.
                    bitmapWidth = canvas.getWidth();
                    bitmapHeight = canvas.getHeight();
                    bitmap = drawn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    @Override
    public void setImageResource(int resId) {
        // Context.getDrawable exists from API 21. Older versions go through Resources.
        if (Build.VERSION.SDK_INT >= 21) {
            setDrawable(getContext().getDrawable(resId));
        } else {
            setDrawable(getContext().getResources().getDrawable(resId));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so ImageView never draws its own drawable. Only this rounded
        // bitmap appears.
        if (mBitmap != null) {
            drawCurrentBitmap(canvas);
        }
    }

    private void drawCurrentBitmap(Canvas canvas) {
        if (mBitmap != null) {
            drawAvatar(canvas, mBitmap, true);
        }
    }

    private void drawAvatar(Canvas canvas, Bitmap bitmap, boolean fitcenter) {
        updateShader(bitmap, fitcenter);
        paint.setShader(mBitmapShader);
        // The rounded rectangle is the padded area set in onSizeChanged. The shader fills it with
        // the bitmap pixels that the matrix maps onto it.
        canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        // The drawing rectangle covers the content box, so corners are rounded inside the padding.
        mRectF.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    private void updateShader(Bitmap bitmap, boolean fitcenter) {
        // A new shader is built on every draw, so any new bitmap or view size takes effect without
        // extra bookkeeping.
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mMatrix.reset();
        if (fitcenter) {
            // Compares aspect ratios by cross-multiplying. For a 100x100 view and a 200x100
            // bitmap, 100*200 > 100*100, so the bitmap is wider than the view and its height is
            // matched.
            if (viewHeight * bitmapWidth > bitmapHeight * viewWidth) {
                float scale = viewHeight / bitmapHeight;
                float width = bitmapWidth * scale;
                // In the example above, scale is 1 and width is 200, so left is 50. Shifting by
                // -50 crops 50 px from each side.
                float left = (width - viewWidth) / 2;
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate(-left + getPaddingLeft(), getPaddingTop() + 0);
            } else {
                float scale = viewWidth / bitmapWidth;
                float height = bitmapHeight * scale;
                // Mirrors the case above: the width is matched and the extra height is split
                // equally between top and bottom.
                float top = (height - viewHeight) / 2;
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate(getPaddingLeft() + 0, -top + getPaddingTop());
            }
        }
        mBitmapShader.setLocalMatrix(mMatrix);
    }

    public void setNormalCustomerAvatar() {
        setImageResource(R.drawable.ic_normal_customer);
    }

    public void setMaleCustomerAvatar() {
        setImageResource(R.drawable.ic_male_customer);
    }

    public void setFemaleCustomerAvatar() {
        setImageResource(R.drawable.ic_female_customer);
    }

    public void setMaleDetailAvatar(){
        setImageResource(R.drawable.ic_avatar_detail_male);
    }

    public void setFemaleDetailAvatar(){
        setImageResource(R.drawable.ic_avatar_detail_female);
    }

    public void setAvatarForCustomerList(CustomerModelNew customerModel) {
        loadCustomerAvatar(customerModel.avatarUrl, customerModel.sex);
    }

    /**
     * With no URL, a null sex shows the neutral icon, 0 shows the female icon and any other value
     * shows the male icon.
     */
    public void loadCustomerAvatar(String avatarUrl, Integer transferSex) {
        if (TextUtils.isEmpty(avatarUrl)) {
            if (transferSex == null) {
                setNormalCustomerAvatar();
            } else if (transferSex == 0) {
                // 0 女性
                setFemaleCustomerAvatar();
            } else {
                // 其他 男性
                setMaleCustomerAvatar();
            }
        } else {
            // Glide loads the image asynchronously, shows the neutral icon while loading, and
            // skips the fade so the result reaches setImageDrawable directly.
            Glide.with(getContext())
                    .load(avatarUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_normal_customer)
                    .dontAnimate()
                    .into(this);
        }
    }

    /**
     * Uses the same sex rules as loadCustomerAvatar but with the larger detail icons. The
     * placeholder during a URL load is the male detail icon.
     */
    public void loadCustomerDetailAvatar(String avatarUrl, Integer transferSex) {
        if (TextUtils.isEmpty(avatarUrl)) {
            if (transferSex == null) {
                setNormalCustomerAvatar();
            } else if (transferSex == 0) {
                // 0 女性
                setFemaleDetailAvatar();
            } else {
                // 其他 男性
                setMaleDetailAvatar();
            }
        } else {
            Glide.with(getContext())
                    .load(avatarUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_detail_male)
                    .dontAnimate()
                    .into(this);
        }
    }
}
