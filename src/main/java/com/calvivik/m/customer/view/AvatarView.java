/*
 * Draws a circular avatar, either from a bitmap center-cropped into the circle or as a colored
 * disc with a short text. The type field selects the mode (0 bitmap, 1 text): setBitmap,
 * setDrawable and setTextAvatar switch it and invalidate, and onDraw then picks drawBitmap or
 * drawText. onSizeChanged computes the circle and the text size that both drawing paths read, so
 * drawing relies on it having run. The static loadAvatar fills a view from an LruCache or by
 * decoding a file off the main thread, falling back to a text avatar built from a name.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.SoftReference;

public class AvatarView extends View{

    public final static int[] COLORS = new int[]{
            0xFFC4BFDA, 0xFFB2DAD4, 0xFFFFE7D6,  0xFFE2EDBE
    };

    private final static int colorCount = COLORS.length;

    private final static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private static SoftReference<Bitmap> cachedDefaultBitmap;

    private Paint textPaint,circlePaint,bitmapPaint;
    private Paint.FontMetrics fontMetrics;

    private int paddingLeft;
    private int paddingTop;
    /**
     * 内容区域、宽高。
     */
    private int contentWidth;
    private int contentHeight;

    private int bitmapWidth;
    private int bitmapHeight;

    private int color = COLORS[0];
    /**
     * Fraction of the circle's diameter used as text size, and the attribute at styleable position
     * 0 overrides it.
     */
    private float textRatio = 0.4f;

    /**
     * 头像类型:位图和文字
     */
    private int type = 0;

    private int centerX;
    private int centerY;
    private int radius;

    private BitmapShader mBitmapShader;
    private Matrix mMatrix;
    private Bitmap bitmap;
    private String text;
    boolean selected = false;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context){

        mMatrix = new Matrix();
        // 初始化文本画笔
        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 初始化圆画笔
        circlePaint = new Paint();
        circlePaint.setColor(color);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        //初始化位图画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        //初始化默认头像
        cachedDefaultBitmap =  new SoftReference<>(
                BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_default_proposal_head));

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if(attrs == null) return;

        // getIndex returns positions in the styleable array, so case 0 is that array's first
        // attribute, and only attributes actually set in XML are visited.
        final TypedArray array = context.obtainStyledAttributes(attrs, ResStyles.Styleable.AvatarView);
        if (array == null) return;
        final int count = array.getIndexCount();
        for(int i=0; i<count; i++) {
            final int index = array.getIndex(i);
            switch (index) {
                case 0:
                    textRatio = array.getFloat(index, 0.4f);
                    break;
            }
        }
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        contentWidth = w - paddingLeft - getPaddingRight();
        contentHeight = h - paddingTop - getPaddingBottom();
        // Example: a 100x80 view with 10px padding on every side has an 80x60 content area, giving
        // radius 30 and center (40,40). A non-square area leaves its spare width or height empty
        // at the right or bottom.
        radius = Math.min(contentWidth, contentHeight) / 2;
        centerX = paddingLeft + radius;
        centerY = paddingTop + radius;

        // Text size depends on the radius, so it is recomputed on every size change.
        updateTextSize();
    }

    private void updateTextSize() {
        // The size is the diameter times the ratio, so radius 30 and ratio 0.4 give 24px text. The
        // font metrics are cached here for baseline centering in drawText.
        textPaint.setTextSize(radius * 2 * textRatio);
        fontMetrics = textPaint.getFontMetrics();
    }

    public void setTextAvatar(String text, int color) {
        // Skips the redraw when already in text mode with the same text object and color. Text is
        // compared by reference, so an equal but distinct string still redraws.
        if(type == 1 && text == this.text && color == this.color) return;

        this.text = text;
        this.color = color;
        this.type = 1;
        invalidate();
    }

    public void setTextAvatar(String text, String colorName) {
        // Hashes the name into the palette, so the same name always gets the same color.
        int color = colorForName(colorName);
        setTextAvatar(text, color);
    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the current avatar stays. The same bitmap while already in
        // bitmap mode skips the redraw.
        if(bitmap == null) return;
        if(type==0 && bitmap==this.bitmap) return;

        this.bitmap = bitmap;
        this.type = 0;
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        // A drawable that cannot be rendered yields null, which setBitmap ignores.
        Bitmap bitmap = drawableToBitmap(drawable);
        setBitmap(bitmap);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (null == drawable) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is handed over as is, with no new bitmap created.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A color becomes a single pixel, which drawBitmap's scaling then stretches over
                // the whole circle.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                // Drawables with no intrinsic size report -1, and createBitmap throws for
                // non-positive dimensions, so the catch below turns that case into null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The mode must match the data present: a stored bitmap is not drawn while in text mode,
        // and with neither bitmap nor text nothing is drawn.
        if((bitmap!=null) && (type==0)){
            drawBitmap(canvas);
        }else if((text!=null)&&(type == 1)){
            drawText( canvas);
        }

    }


    private void drawBitmap(Canvas canvas){
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        int min = Math.min(bitmapWidth, bitmapHeight);
        /**
         *缩放后，图片的宽高为view的宽高，抠出原图片
         */
        float scale = radius * 2.0f / min ;

        mMatrix.reset();
        mMatrix.setScale(scale, scale);
        /**因为有缩放无形中就有了平移所以要综合考虑*/
        if(bitmapWidth > bitmapHeight){
            mMatrix.postTranslate(-((bitmapWidth * scale / 2.0f) - radius - getPaddingLeft()), getPaddingTop());
        }else{
            mMatrix.postTranslate(getPaddingLeft(),-( (bitmapHeight * scale / 2.0f) - radius - getPaddingTop() ));
        }
        // A new shader is built on every draw, so a changed bitmap or size is always picked up.
        // CLAMP repeats edge pixels wherever the scaled image falls short of the circle.
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapShader.setLocalMatrix(mMatrix);
        bitmapPaint.setShader(mBitmapShader);

        // Only the circle is painted with the shader, which clips the square bitmap to a round
        // shape.
        canvas.drawCircle(centerX, centerY, radius,bitmapPaint);

    }

    private void drawText(Canvas canvas){

        // The color is applied at draw time because setTextAvatar only stores it.
        circlePaint.setColor(color);
        canvas.drawCircle(centerX,centerY,radius,circlePaint);
        // x is the center because textPaint is center-aligned. Adding half of |top + bottom| moves
        // the baseline down so the glyph box is vertically centered on centerY.
        canvas.drawText(text,
                0, text.length(),
                centerX,
                centerY + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2f,textPaint);

    }

    public int colorForName(String name) {
        if(TextUtils.isEmpty(name)) return COLORS[0];
        // Math.abs keeps the index non-negative for negative hash codes. Empty or null names use
        // the first palette color.
        return COLORS[Math.abs(name.hashCode()) % colorCount];
    }

    /**
     * The view's tag is captured now and compared before any result is applied, so a view whose
     * tag changed in the meantime is left alone.
     */
    public static void loadAvatar(final AvatarView avatarView, final LruCache<String, Bitmap> cache, String key, final String path, final String name) {
        final Object tag = avatarView.getTag();
        final Bitmap cachedAvatarBitmap = cache != null ? cache.get(key) : null;
        if (cachedAvatarBitmap != null) {
            if( (tag==null && avatarView.getTag()==null)  || (tag != null && tag.equals(avatarView.getTag())) ) {
                // On a cache hit the bitmap is applied at once on the caller's thread, without
                // going through the scheduler.
                avatarView.setBitmap(cachedAvatarBitmap);
            }
        } else {
            Observable
                    .create(new ObservableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bitmap> emitter) {
                            // Runs on the io scheduler. It decodes the file and stores a
                            // successful result in the cache under key, so later calls hit the
                            // cache. An empty path or a failed decode leaves the bitmap null.
                            Bitmap avatarBitmap = null;
                            if (!TextUtils.isEmpty(path)) {
                                avatarBitmap = BitmapFactory.decodeFile(path);
                                if ((avatarBitmap != null) && (cache != null)) {
                                    cache.put(key, avatarBitmap);
                                }
                            }
                            // RxJava 2 rejects null items and signals a NullPointerException
                            // instead, so a missing bitmap reaches onError, which routes it back
                            // through onNext(null).
                            emitter.onNext(avatarBitmap);
                            emitter.onComplete();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new io.reactivex.Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(Bitmap avatarBitmap) {
                            if ((tag == null && avatarView.getTag() == null) || (tag != null && tag.equals(avatarView.getTag()))) {
                                if (avatarBitmap == null) {
                                    // With no bitmap, a nonblank name gives a text avatar of its
                                    // first trimmed character, colored by the untrimmed full name.
                                    // A blank or null name gives a single space colored from " ".
                                    if (name != null && !TextUtils.isEmpty(name.trim())) {
                                        avatarView.setTextAvatar(name.trim().substring(0, 1), name);
                                    } else {
                                        avatarView.setTextAvatar(" ", " ");
                                    }
                                } else {
                                    avatarView.setBitmap(avatarBitmap);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure, including an exception while decoding, falls back to
                            // the same text avatar as a missing bitmap.
                            onNext(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

}
