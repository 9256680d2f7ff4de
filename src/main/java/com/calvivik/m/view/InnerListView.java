/*
 * ListView meant to sit inside a NestedScrollView: while a finger is down on the list it stops the
 * parent from intercepting touches, so the list scrolls instead of the page, and an optional
 * maxHeight caps its measured height.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InnerListView  extends ListView {
	
	/**
	 * Must be set through setParentScrollView before the first touch, because setParentScrollAble
	 * uses it without a null check.
	 */
	NestedScrollView parentScrollView;
	private int maxHeight = -1;
	public NestedScrollView getParentScrollView() {
		return parentScrollView;
	}
	public void setParentScrollView(NestedScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}
	public int getMaxHeight() {
		return maxHeight;
	}
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	/**
	 * Only the XML constructor exists, so the view is created by inflation or with explicit
	 * attributes.
	 */
	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * maxHeight starts at -1, which uses the parent's spec; setMaxHeight caps the height instead.
	 * With AT_MOST the list may end up shorter than maxHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/***
		 * 利用MeasureSpec 重新获得MeasureSpec.AT_MOST
		 */
		super.onMeasure(widthMeasureSpec,
				maxHeight>-1 ? 
				MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
						: heightMeasureSpec);
		System.out.println(getChildAt(0));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);// 当手指触到listview的时候，让父ScrollView交出ontouch权限，也就是让父scrollview停住不能滚动
			break;
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);// 当手指松开时，让父ScrollView重新拿到onTouch权限
			break;
		// MOVE events change nothing, so the parent stays blocked until the gesture ends.
		case MotionEvent.ACTION_UP:
			// 当手指松开时，让父ScrollView重新拿到onTouch权限
			setParentScrollAble(true);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}


	public void setParentScrollAble(boolean flag) {
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
}
