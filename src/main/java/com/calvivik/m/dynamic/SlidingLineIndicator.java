/*
 * Draws a bar one page wide along the top of this view and slides it as the attached ViewPager
 * scrolls. The page count comes from SwitchAdapter.getRealCount, and positions are taken modulo
 * that count, so a pager with more items than real pages maps back onto the same slots.
 * setViewPager and onSizeChanged both recompute the bar width and offset, so they work in either
 * order. When the bar runs past the right edge, the overflow is drawn again at the left.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.adapter.switchadapter.SwitchAdapter;

/**
 * 滑行下划线指示器
 * 
 */
public class SlidingLineIndicator extends View
{

	private Paint paint;

	private ViewPager viewPager;

	private int pageCount;

	private float itemWidth;

	private float offsetX;// 偏移量

	/**
	 * Starts at 2 but is replaced by the full view height in onSizeChanged, so the bar fills the
	 * view's height.
	 */
	private int height = 2;// 高度

	private int width;// 控件的宽度

	public SlidingLineIndicator(Context context)
	{
		this(context, null);
	}

	public SlidingLineIndicator(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);

	}

	public SlidingLineIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint()
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);// 抗锯齿
		paint.setDither(true);// 防止抖动
	}

	public void setViewPager(ViewPager mViewPager)
	{
		this.viewPager = mViewPager;
		if (viewPager != null)
		{
			// setOnPageChangeListener replaces any listener already set on the pager.
			viewPager.setOnPageChangeListener(new InternalViewPagerListener());
			// 获得适配器，设置数量、item宽度、偏移量(偏移量=宽度 * 下标)
			updateOffset();
		}
	}

	/**
	 * 设置数量和偏移量等，重新绘制界面
	 */
	private void updateOffset()
	{
		if (viewPager != null)
		{
			SwitchAdapter adapter = (SwitchAdapter) viewPager.getAdapter();
			pageCount = adapter.getRealCount();
			// Integer division: width 1080 with 4 pages gives 270, and leftover pixels are
			// dropped.
			itemWidth = width / pageCount;
			// Example: current item 9 with 4 real pages gives slot 1, so the offset is 270.
			offsetX = (viewPager.getCurrentItem() % adapter.getRealCount()) * itemWidth;

			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 绘制滑动矩形
		canvas.drawRect(offsetX, 0, (offsetX + itemWidth), height, paint);

		// Example: on the last slot halfway to the next, the offset is 810 + 135 = 945 and the end
		// is 1215, so 0 to 135 is drawn at the left as well.
		if(offsetX+itemWidth>width){
			canvas.drawRect(0, 0, (offsetX + itemWidth)-width, height, paint);
		}
		
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		// 获得控件宽度、高度，更新显示
		updateOffset();
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener
	{

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

			// 设置偏移量
			offsetX = (position % pageCount) * itemWidth + itemWidth * (positionOffset);
			invalidate();

		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public void onPageSelected(int position)
		{

		}

	}
}
