/*
 * Radio button drawn like CustomerHeaderButton: a circle or, in ring mode, a dashed ring, with a
 * centred title and a subtitle near the bottom. Its checked state picks between opaque and
 * translucent white, and it listens to its own check changes so each change triggers a redraw.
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
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.calvivik.m.R;

public class CustomerRadioButton extends RadioButton implements CompoundButton.OnCheckedChangeListener{

	private static final int COLOR_WHITE = Color.WHITE;
	private static final int COLOR_CHECKED = 0x33ffffff;
	private static final int COLOR_CLEAR = 0x00ffffff;

	private static final int COLOR_GAP = COLOR_CLEAR;
	
	private int normalColor = Color.parseColor("#ffffff");
	private int checkedColor = Color.parseColor("#33ffffff");
	private int padding = 5;// px 
	
	private float strokeWidth = 3f;
	private int width;
	private int height;
	private float radius;// px
	private Paint strokePaint;
	private Paint textPaint;
	private float textDescent;

	private String title;// Text
	private String subTitle;// Text
	private float titleSize;
	private float subTitleSize;

	private RectF arcBounds;

	private int density;// 密度
	private boolean ringMode = false;

	private int segmentCount = 10;//圈圈分段个数
	/**
	 * 360 / 10 = 36 degrees per segment, split into 27 drawn degrees and a 9-degree transparent
	 * gap.
	 */
	private int segmentAngle = (360/segmentCount);
	private int strokeAngle = segmentAngle*3/4;
	private int gapAngle = (segmentAngle-strokeAngle);

	public CustomerRadioButton(Context context) {
		this(context,null);
	}

	public CustomerRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerRadioButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta =
			context.obtainStyledAttributes(attrs, R.styleable.CustomerRadioButton, defStyleAttr, 0);
        // Read by index: 0 title, 1 subtitle, 2 subtitle size, 3 title size, 4 ring mode, with 30
        // px as the size default.
        title = ta.getString(0);
        subTitle = ta.getString(1);
        titleSize = ta.getDimension(3, 30);
        subTitleSize = ta.getDimension(2, 30);
        ringMode = ta.getBoolean(4,false);

		// The int cast drops the fraction, so at density 2.75 the 5 px padding becomes 10.
		density = (int) getResources().getDisplayMetrics().density;
		padding = density * padding;
		
        ta.recycle();
        
		initPaints();
		setWillNotDraw(false);
		// The view is its own checked-change listener; installing another listener replaces it and
		// stops the redraw on check changes.
		setOnCheckedChangeListener(this);
		setClickable(true);
	}

	private void initPaints() {
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(Color.RED);//默认
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(titleSize);
		textDescent = Math.abs(textPaint.getFontMetrics().descent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		strokePaint.setColor(isChecked()?checkedColor:normalColor);
		textPaint.setColor(isChecked()?checkedColor:normalColor);

		if(ringMode) {

			// Created lazily on the first ring-mode draw, using the size set by onSizeChanged.
			if(arcBounds==null) {
				arcBounds = new RectF(width / 2 - radius,
						height / 2 - radius, width / 2 + radius,
						height / 2 + radius);
			}
			drawRing(canvas,arcBounds,strokePaint);

		} else {
			// 画圆环
			canvas.drawCircle(width / 2, height / 2, radius, strokePaint);

		}
		
		// Text size is switched before each drawText because one paint serves both lines: the
		// title uses subTitleSize and the subtitle uses titleSize.
		textPaint.setTextSize(subTitleSize);
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, width / 2,
                    height / 2, textPaint);
        }
		
        textPaint.setTextSize(titleSize);
		if (!TextUtils.isEmpty(subTitle)) {
            canvas.drawText(subTitle, width / 2,
                    height - padding - textDescent, textPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;

		// Example: a 120 by 120 view gives 60 - 3 = 57 px, which keeps the 3 px stroke inside the
		// bounds.
		radius = Math.min(width/2,height/2)-strokeWidth;
		
		invalidate();
	}

	public void setTitle(String mTitle) {
		// A case-insensitive match keeps the old text and skips invalidate.
		if(title == null || !title.equalsIgnoreCase(mTitle)) {
			this.title = mTitle;
			invalidate();
		}
	}

	public String getTitle() {
		return title;
	}

	public void setSubTitle(String mSubTitle) {
		if(subTitle == null || !subTitle.equalsIgnoreCase(mSubTitle)) {
			this.subTitle = mSubTitle;
			invalidate();
		}
	}

	public String getSubTitle() {
		return subTitle;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		invalidate();
	}

	private void drawRing(Canvas canvas,RectF arcBounds,Paint paint){

		int colorBefore = paint.getColor();

		for(int i=0;i<segmentCount;i++){
			// Checked segments are 20% white (alpha 0x33), unchecked ones opaque white; gaps are
			// always fully transparent.
			paint.setColor(isChecked()?COLOR_CHECKED:COLOR_WHITE);
			canvas.drawArc(arcBounds, (segmentAngle*i), strokeAngle, false, paint);
			paint.setColor(isChecked()?COLOR_GAP:COLOR_GAP);
			canvas.drawArc(arcBounds,(segmentAngle*i+strokeAngle),gapAngle, false, paint);
		}

		// Restores the colour set in onDraw, since the loop changes it for each arc.
		paint.setColor(colorBefore);
	}
	
}
