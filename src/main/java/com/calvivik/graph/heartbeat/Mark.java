/*
 * Draws the bottom time ruler: dashed vertical grid lines and date or time labels at regular
 * ticks. Tick i sits at x = Config.maxItems * i * scaleX + offsetX. drawMarks turns the view width
 * into a range of visible ticks and picks a step so drawn ticks lie about config.getWidth() pixels
 * apart. Each label comes from a copy of the base calendar moved i units in the unit set by
 * Config.displayMode (1 year through 6 minute), with a yellow second label when the larger unit
 * changes.
 */
package com.calvivik.graph.heartbeat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.view.View;

import java.util.Calendar;

public class Mark {

	@SuppressWarnings("unused")
	private View view = null;
	@SuppressWarnings("unused")
	private Config config = null;

	/**
	 * Only ticks whose index is a multiple of this are drawn; recomputed on each drawMarks call
	 * and never below 1.
	 */
	private int step = 1;

	public Mark(View view, Config config) {
		this.view = view;
		this.config = config;
	}

	public void drawMarks(Canvas canvas, int designWidth, int designHeight,
			float offsetX, float offsetY, float scaleX, float scaleY) {
		// E.g. width 100, maxItems 20, scaleX 0.5 give step 10, so drawn ticks are 20 * 10 * 0.5 =
		// 100 px apart; at scaleX 20 the result truncates to 0 and is raised to 1.
		step = (int) (config.getWidth() / (Config.maxItems * scaleX));

		if (step == 0) {
			step = 1;
		}
		// Inverts the tick formula at x = 0 and x = designWidth; e.g. offsetX -200, scaleX 1,
		// maxItems 20, width 400 give ticks 10 to 30.
		long min = (long) ((0 - offsetX) / scaleX / Config.maxItems);
		long max = (long) ((designWidth - offsetX) / scaleX / Config.maxItems);
		drawGridLines(min, max, canvas, designWidth, designHeight, offsetX,
				offsetY, scaleX, scaleY);
		drawLabels(min, max, canvas, designWidth, designHeight, offsetX,
				offsetY, scaleX, scaleY);
	}
	
	private void drawLabels(long min, long max, Canvas canvas,
			int designWidth, int designHeight, float offsetX, float offsetY,
			float scaleX, float scaleY){
		Paint p2 = new Paint();
		p2.setAntiAlias(true);
		p2.setColor(Color.WHITE);
		p2.setStyle(Style.FILL_AND_STROKE);
		p2.setTextSize(config.getLabelSize());
		p2.setTextAlign(Paint.Align.CENTER);
		String label="";
		String label2="";
		// Starts at -999, which no calendar field returns, so the first eligible tick can show the
		// larger unit.
		long lastLabel2Para = -999;
		int paddingBottom = 10;
		float g1YPosition = config.getPositionForType(config.getItemTypes()[0], designHeight);
		for (long i = min; i <= max; i++) {
			// Java's remainder keeps the sign of i, so -10 % 5 is 0 and ticks line up on step
			// multiples on both sides of zero.
			if (i % step != 0) {
				continue;
			}
			float x = Config.maxItems * i * scaleX + offsetX;
	
			// A fresh copy per tick makes each shift count from the base, not from the previous
			// tick. The lenient Calendar rolls overflow into the next unit, e.g. December plus 2
			// months is February of the next year.
			Calendar c = Config.cloneBaseCalendar();
			switch (Config.displayMode) {
			case 1: {
				c.set(Calendar.YEAR, c.get(Calendar.YEAR) + (int) i);
				label = c.get(Calendar.YEAR) + "年";
	
				break;
			}
			case 2: {
				c.set(Calendar.MONTH, c.get(Calendar.MONTH) + (int) i);
	
				label = c.get(Calendar.MONTH) + 1 + "月";
	
				// The year label appears only when the year differs from the last one shown and
				// the month index is below step, e.g. January to March with step 3.
				if (lastLabel2Para != c.get(Calendar.YEAR)
						&& (c.get(Calendar.MONTH) - 0) / step == 0) {
					lastLabel2Para = c.get(Calendar.YEAR);
					label2 = lastLabel2Para + "年";
				} else {
					label2 = "";
				}
	
				break;
			}
			case 3: {
				c.set(Calendar.WEEK_OF_YEAR, c.get(Calendar.WEEK_OF_YEAR)
						+ (int) i);
	
				// The shift is counted in weeks of the year but labelled with the week of the
				// month; the month label appears at each tick whose month differs from the last
				// shown.
				label = c.get(Calendar.WEEK_OF_MONTH) + "周";
				if (lastLabel2Para != c.get(Calendar.MONTH)) {
					lastLabel2Para = c.get(Calendar.MONTH);
					label2 = lastLabel2Para + 1 + "月";
				} else {
					label2 = "";
				}
				break;
			}
			case 4: {
				c.set(Calendar.DAY_OF_MONTH,
						c.get(Calendar.DAY_OF_MONTH) + (int) i);
				label = c.get(Calendar.DAY_OF_MONTH) + "日";
	
				if (lastLabel2Para != c.get(Calendar.MONTH)
						&& (c.get(Calendar.DAY_OF_MONTH) - 1) / step == 0) {
					lastLabel2Para = c.get(Calendar.MONTH);
					label2 = lastLabel2Para + 1 + "月";
				} else {
					label2 = "";
				}
	
				break;
			}
	
			case 5: {
				c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY)
						+ (int) i);
				label = c.get(Calendar.HOUR_OF_DAY) + "时";
	
				if (lastLabel2Para != c.get(Calendar.DAY_OF_MONTH)
						&& (c.get(Calendar.HOUR_OF_DAY) - 0) / step == 0) {
					lastLabel2Para = c.get(Calendar.DAY_OF_MONTH);
					label2 = lastLabel2Para + "日";
				} else {
					label2 = "";
				}
				break;
			}
	
			case 6: {
				c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + (int) i);
				label = c.get(Calendar.MINUTE) + "分";
	
				if (lastLabel2Para != c.get(Calendar.HOUR_OF_DAY)
						&& (c.get(Calendar.MINUTE) - 0) / step == 0) {
					lastLabel2Para = c.get(Calendar.HOUR_OF_DAY);
					label2 = lastLabel2Para + "时";
				} else {
					label2 = "";
				}
				break;
			}
			}
	
			p2.setColor(Color.WHITE);
			// The main label sits 10 px plus one label height below g1YPosition; the second label
			// goes one row lower, at two label heights plus 15 px.
			canvas.drawText(label, 0, label.length(), x,
					paddingBottom + (config.getLabelSize() + g1YPosition), p2);
	
			if (!label2.equals("")) {
				p2.setColor(Color.YELLOW);
	
				canvas.drawText(label2, 0, label2.length(), x,
						2 * config.getLabelSize() + g1YPosition + 15, p2);
			}
	
		}
		p2.reset();
	}

	private void drawGridLines(long min, long max, Canvas canvas,
			int designWidth, int designHeight, float offsetX, float offsetY,
			float scaleX, float scaleY) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.DKGRAY);
		p.setStyle(Style.STROKE);
		// Dashes are 7 px on and 7 px off with phase 1; each line runs from the top down to
		// g1YPosition.
		PathEffect effects = new DashPathEffect(new float[] { 7, 7 }, 1);
		p.setPathEffect(effects);
		p.setStrokeWidth(2);
		float g1YPosition = config.getPositionForType(config.getItemTypes()[0], designHeight);

		for (long i = min; i <= max; i++) {
			if (i % step != 0) {
				continue;
			}
			float x = Config.maxItems * i * scaleX + offsetX;
			canvas.drawLine(x, 0, x, g1YPosition, p);
		}
		p.reset();
	}
}
