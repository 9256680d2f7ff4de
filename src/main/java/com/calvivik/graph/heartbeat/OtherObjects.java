/*
 * Draws everything on the chart except the nodes and their line, from a Config and with the same
 * offset and scale arguments that NodesHandle takes. Grid rows follow the vertical pan and zoom,
 * and labels follow their nodes. The border and the red line ignore offsets and scale, so they
 * stay fixed in the design area.
 */
package com.calvivik.graph.heartbeat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

/**
 * The chart's furniture: a grid line per type with its name, the border, the label of the
 * selected node and the line the current node is brought to.
 */
public class OtherObjects {

	@SuppressWarnings("unused")
	private View view = null;
	private Config config = null;

	public OtherObjects(View view, Config config) {
		this.view = view;
		this.config = config;
	}

	public void drawGridLines(Canvas canvas, int designWidth, int designHeight,
			float offsetX, float offsetY, float scaleX, float scaleY) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(config.getGridColor());
		p.setTextSize(config.getLabelSize());
		for (int type : config.getItemTypes()) {
			float y = config.getPositionForType(type, designHeight) * scaleY + offsetY;
			// Each row spans the full design width whatever offsetX is, and its type name sits 2
			// px in from the left and 2 px above the line.
			canvas.drawLine(0, y, designWidth, y, p);
			canvas.drawText(config.getItemName(type), 2, y - 2, p);
		}
	}

	public void drawBorders(Canvas canvas, int designWidth, int designHeight) {
		Paint p = new Paint();
		p.setStyle(Style.STROKE);
		p.setColor(config.getGridColor());
		// Ending the rectangle at width−1 and height−1 keeps the right and bottom strokes inside
		// the area.
		canvas.drawRect(0, 0, designWidth - 1, designHeight - 1, p);
	}

	public void drawLabels(Canvas canvas, int designWidth, int designHeight,
			float offsetX, float offsetY, float scaleX, float scaleY) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(config.getTitleSize());
		for (Node n : config.getNodes()) {
			if (!n.isSelected()) {
				continue;
			}
			// Example with a point radius of 8 and a title size of 20: the box top is 16 below the
			// node, the box is 60 high, and the two text baselines fall 20 and 44 below the top.
			// The width adds a 4 px margin on each side of the longer text.
			float top = n.getY() + config.getPointRadius() * 2;
			float width = Math.max(p.measureText(n.getItem()), p.measureText(n.getWelcome())) + 8;
			p.setColor(Color.DKGRAY);
			canvas.drawLine(n.getX(), n.getY(), n.getX(), top, p);
			canvas.drawRect(n.getX(), top, n.getX() + width, top + config.getTitleSize() * 3, p);
			p.setColor(Color.WHITE);
			canvas.drawText(n.getTypeName() + " " + n.getItem(), n.getX() + 4, top + config.getTitleSize(), p);
			canvas.drawText(n.getWelcome(), n.getX() + 4, top + config.getTitleSize() * 2 + 4, p);
		}
	}

	/** The line at config.getHeight(), the screen x that the current node is brought to. */
	public void drawCenterLine(Canvas canvas, int designWidth, int designHeight,
			float offsetX, float offsetY, float scaleX, float scaleY) {
		Paint p = new Paint();
		p.setColor(Color.RED);
		canvas.drawLine(config.getHeight(), 0, config.getHeight(), designHeight, p);
	}
}
