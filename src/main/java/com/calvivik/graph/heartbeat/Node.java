/*
 * Holds one chart event: its type, title, content and a time string that is parsed once into a
 * Calendar, plus the layout values that NodesHandle writes. updateSpeedX turns that time into an
 * unscaled position on the axis, measured from a base time in the static display mode's unit.
 * setPosition then stores the screen point and radius that hitTest checks a touch against. Each
 * node takes the next value of a static counter as its id.
 */
package com.calvivik.graph.heartbeat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One event of the heartbeat chart: its type (and the type's name), title, content and time, and
 * where NodesHandle last placed it.
 */
public class Node {
	/**
	 * Shared by every node and only ever increased, so ids run 0, 1, 2 in creation order.
	 */
	public static int nodeCount = 0;// 创建的节点数

	private int id;
	private int type;
	private String typeName;
	private String item;// 标题
	private String welcome;// 内容
	private String time;
	private Calendar calendar = Calendar.getInstance();

	private double speedX = 0;// 在时间轴上的位置（未缩放、未平移）
	private float x;
	private float y;
	private float radius = 10;
	private volatile boolean selected = false;

	public Node(int type, String typeName, String item, String welcome, String time) {
		this.id = nodeCount++;
		this.type = type;
		this.typeName = typeName;
		this.item = item;
		this.welcome = welcome;
		this.time = time;
		try {
			// The string must match this pattern, milliseconds included; on a ParseException the
			// stack trace is printed and the calendar keeps the time of construction.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/** The node's place on the time axis from the base time, in Config.maxItems per unit of the display mode. */
	public void updateSpeedX(Calendar base) {
		double unit;
		switch (Config.displayMode) {
		case 2:
			unit = 30.436875 * 24 * 3600000;
			break;
		case 3:
			unit = 7 * 24 * 3600000.0;
			break;
		case 4:
			unit = 24 * 3600000.0;
			break;
		case 5:
			unit = 3600000.0;
			break;
		case 6:
			unit = 60000.0;
			break;
		default:
			unit = 365.2425 * 24 * 3600000;
			break;
		}
		// The month unit is a twelfth of the year unit. Example with a maxItems of 10 in mode 4
		// (day unit) and a node 36 hours after the base: 10 × 129600000 / 86400000 = 15. Nodes
		// before the base get negative values.
		speedX = Config.maxItems * (calendar.getTimeInMillis() - base.getTimeInMillis()) / unit;
	}

	public void setPosition(float x, float y, float radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	public boolean hitTest(float checkX, float checkY) {
		float dx = checkX - x;
		float dy = checkY - y;
		// Comparing squared distances avoids a square root, and a point on the circle's edge
		// counts as a hit. Before setPosition runs, the node sits at 0,0 with radius 10.
		return dx * dx + dy * dy <= radius * radius;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getItem() {
		return item;
	}

	public String getWelcome() {
		return welcome;
	}

	public String getTime() {
		return time;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public double getSpeedX() {
		return speedX;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
