/*
 * Button drawn as a circle, or in ring mode as a dashed ring, with a title in the middle and a
 * subtitle near the bottom. onSizeChanged sets the size and radius that onDraw uses, and
 * onTouchEvent keeps a pressed flag that turns ring and text translucent while a finger is down.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.calvivik.m.R;

public class CustomerHeaderButton extends Button {

	private static final int COLOR_WHITE = Color.WHITE;
	private static final int COLOR_PRESSED = 0x33ffffff;
	private static final int COLOR_CLEAR = 0x00ffffff;
	
	private static final int COLOR_GAP = COLOR_CLEAR;

	private int mNormalColor = Color.parseColor("#ffffff");
	private int mCheckedColor = Color.parseColor("#33ffffff");
	private int mPadding = 5;// px

	private float mStrokeWidth = 3f;
	private int mWidth;
	private int mHeight;
	private float mRadius;// px
	private Paint mPaint;
	private Paint mTextPaint;
	private float mTextDescent;
	private RectF arcBounds;
	private String mTitle;// Text
	private String mSubTitle;// Text
	private float mTitleSize;
	private float mSubTitleSize;

	private int mDensity;// 密度

	private boolean ringMode = false;

	/**
	 * With 10 segments each spans 36 degrees: a 27-degree drawn arc (36 * 3 / 4 in integer math)
	 * followed by a 9-degree gap.
	 */
	private int segmentCount = 10;//圈圈分段个数
	private int segmentAngle = (360/segmentCount);
	private int strokeAngle = segmentAngle*3/4;
	private int gapAngle = (segmentAngle-strokeAngle);

	public CustomerHeaderButton(Context context) {
		this(context,null);
	}

	public CustomerHeaderButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerHeaderButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		TypedArray ta =
			context.obtainStyledAttributes(attrs, R.styleable.CustomerRadioButton, defStyleAttr, 0);
        // Attributes are read by position in the styleable: 0 title, 1 subtitle, 2 subtitle size,
        // 3 title size, 4 ring mode; sizes default to 30 px.
        mTitle = ta.getString(0);
        mSubTitle = ta.getString(1);
        mTitleSize = ta.getDimension(3, 30);
        mSubTitleSize = ta.getDimension(2, 30);
        ringMode = ta.getBoolean(4, false);

		// Density is truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2, and the 5 px
		// padding is scaled by that whole number.
		mDensity = (int) getResources().getDisplayMetrics().density;
		mPadding = mDensity * mPadding;
		
        ta.recycle();
        
		initPaints();
		setWillNotDraw(false);
		setClickable(true);
	}

	private void initPaints() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.RED);//默认
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTitleSize);
		mTextDescent = Math.abs(mTextPaint.getFontMetrics().descent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPaint.setColor(pressed?mCheckedColor:mNormalColor);
		mTextPaint.setColor(pressed?mCheckedColor:mNormalColor);

		if(ringMode) {

			// Built once, on the first ring-mode draw, from the size known at that time.
			if(arcBounds==null) {
				arcBounds = new RectF(mWidth / 2 - mRadius,
						mHeight / 2 - mRadius, mWidth / 2 + mRadius,
						mHeight / 2 + mRadius);
			}
			drawRing(canvas,arcBounds,mPaint);

		} else {

			// 画圆环
			canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint);

		}

		// The text size must be set before each drawText because one paint serves both lines: the
		// title uses mSubTitleSize with its baseline at mid-height, the subtitle mTitleSize with
		// its baseline raised by padding plus descent.
		mTextPaint.setTextSize(mSubTitleSize);
		//主标题
		if (!TextUtils.isEmpty(mTitle)) {
			canvas.drawText(mTitle, mWidth / 2,
					mHeight / 2, mTextPaint);
		}

        mTextPaint.setTextSize(mTitleSize);
		//副标题
		if (!TextUtils.isEmpty(mSubTitle)) {
            canvas.drawText(mSubTitle, mWidth / 2,
                    mHeight - mPadding - mTextDescent, mTextPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;

		// Half the shorter side less the stroke width, with integer halving: 200 by 151 gives
		// min(100, 75) - 3 = 72.
		mRadius = Math.min(mWidth/2,mHeight/2)-mStrokeWidth;
		
		invalidate();
	}

	public void setTitle(String mTitle) {
		// Skips the redraw when the new text matches ignoring case; a null current value always
		// takes the new one.
		if(this.mTitle == null || !this.mTitle.equalsIgnoreCase(mTitle)) {
			this.mTitle = mTitle;
			invalidate();
		}
	}

	public String getTitle() {
		return mTitle;
	}

	public void setSubTitle(String mSubTitle) {
		if(this.mSubTitle == null || !this.mSubTitle.equalsIgnoreCase(mSubTitle)) {
			this.mSubTitle = mSubTitle;
			invalidate();
		}
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	private boolean pressed = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				invalidate();
				break;
		}
		// The pressed flag only affects drawing; the event still reaches Button, so click handling
		// is unchanged, and MOVE leaves the flag as it is.
		return super.onTouchEvent(event);
	}

	private void drawRing(Canvas canvas,RectF arcBounds,Paint paint){

		// drawRing overwrites the paint colour for each arc, so the caller's colour is saved and
		// restored at the end.
		int colorBefore = paint.getColor();

		for(int i=0;i<segmentCount;i++){
			paint.setColor(pressed?COLOR_PRESSED:COLOR_WHITE);
			canvas.drawArc(arcBounds, (segmentAngle*i), strokeAngle, false, paint);
			paint.setColor(pressed?COLOR_GAP:COLOR_GAP);
			canvas.drawArc(arcBounds,(segmentAngle*i+strokeAngle),gapAngle, false, paint);
		}

		paint.setColor(colorBefore);
	}

}
