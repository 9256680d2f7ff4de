/*
 * Lays out and draws the heartbeat chart's nodes, always reading them live from the Config's list.
 * updateNodes must run before drawAll, because drawing uses the x and y that updateNodes stores on
 * each node. The current index points into that same list.
 */
package com.calvivik.graph.heartbeat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import java.util.LinkedList;

/**
 * Places the config's nodes on the chart (time along x, type along y) and draws them joined by
 * the heartbeat line; keeps the current node that the previous/next buttons move.
 */
public class NodesHandle {

	@SuppressWarnings("unused")
	private View view = null;
	private Config config = null;
	private int currentIndex = 0;

	public NodesHandle(View view, Config config) {
		this.view = view;
		this.config = config;
	}

	public LinkedList<Node> getNodes() {
		return config.getNodes();
	}

	public void updateNodes(Canvas canvas, int designWidth, int designHeight,
			float offsetX, float offsetY, float scaleX, float scaleY) {
		for (Node n : config.getNodes()) {
			n.updateSpeedX(Config.getBaseCalendar());
			// Screen x is the unscaled axis position, scaled and then shifted: speedX 20, scaleX
			// 15 and offsetX -100 give 200.
			float x = (float) (n.getSpeedX() * scaleX + offsetX);
			float y = config.getPositionForType(n.getType(), designHeight) * scaleY + offsetY;
			// The stored radius is the config's point radius without scaling, so hitTest works
			// with the unscaled size.
			n.setPosition(x, y, config.getPointRadius());
		}
	}

	public void drawAll(Canvas canvas, int designWidth, int designHeight,
			float offsetX, float offsetY, float scaleX, float scaleY) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(3);
		p.setColor(Color.GREEN);
		Node last = null;
		for (Node n : config.getNodes()) {
			if (last != null) {
				canvas.drawLine(last.getX(), last.getY(), n.getX(), n.getY(), p);
			}
			last = n;
		}
		// Circles are drawn after all the lines so they cover the line ends; a selected node is
		// drawn half again as large, 12 for a radius of 8.
		p.setStyle(Style.FILL);
		for (Node n : config.getNodes()) {
			p.setColor(n.isSelected() ? Color.YELLOW : Color.GREEN);
			canvas.drawCircle(n.getX(), n.getY(),
					n.isSelected() ? config.getPointRadius() * 1.5f : config.getPointRadius(), p);
		}
	}

	public Node getCurrentNode() {
		// LinkedList.get walks the list and throws IndexOutOfBoundsException when the index is
		// past the end or the list is empty, so callers of setCurrentIndex must keep the index
		// inside the list.
		return config.getNodes().get(currentIndex);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
