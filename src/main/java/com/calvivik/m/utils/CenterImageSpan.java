/*
 * An ImageSpan whose drawable sits vertically centred in its line. getSize reports line metrics
 * that centre on the drawable but are raised by a quarter of the font height. draw then places the
 * drawable midway between the line's top and bottom.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
	  public CenterImageSpan(Context context, int resourceId) {
		  super(context, resourceId);
	  }
  
	  @Override
	  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		  Drawable drawable = getDrawable();
		  Rect rect = drawable.getBounds();
		  if (fm != null) {
			  Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
		      int fontHeight = fmPaint.bottom - fmPaint.top;
		      int drHeight = rect.bottom - rect.top;
		
		      // For a font height of 40 and a drawable height of 60, offset is 10, so ascent and
		      // top become -40 and descent and bottom become 20.
		      int offset = fontHeight / 4;
		  
		      fm.ascent = -(drHeight / 2 + offset);
		      fm.top = fm.ascent;
		      fm.bottom = drHeight / 2 - offset;
		      fm.descent = fm.bottom;
		  }
		  // The span's width is the drawable's right bound, so the drawable's bounds must be set
		  // before layout.
		  return rect.right;
	  }
  
	  @Override
	  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		  Drawable drawable = getDrawable();
		  canvas.save();
		  int transY = 0;
		  // With top 0, bottom 80 and a drawable bottom of 60, the canvas shifts down 10 so the
		  // image is centred in the line.
		  transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
		  canvas.translate(x, transY);
		  drawable.draw(canvas);
		  canvas.restore();
	  }
}
