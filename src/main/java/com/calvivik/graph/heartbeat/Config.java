/*
 * Holds the heartbeat chart's drawing settings and its list of event nodes. Item types and item
 * names are parallel arrays, so a type is looked up by index to find its name and its vertical
 * position. The base calendar, display mode and item limit are static and shared by every
 * instance. Types and names must both be set before addItem. An unknown type or an unparsable base
 * time ends the process through System.exit.
 */
package com.calvivik.graph.heartbeat;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * 功能：心跳图的配置信息
 */
public class Config {
	/**
	 * Static: changing it affects every Config.
	 */
	public static int maxItems = 50;// 最大显示的事件数量
	public static int displayMode = 1;// 显示模式
	private Activity activity;// HeartBeat的Activity
	private float width = 150;// 心跳图的宽度
	private float height = 150;// 心跳图的高度
	/**
	 * Kept in insertion order; nothing here sorts the nodes by time.
	 */
	private LinkedList<Node> nodes = new LinkedList<Node>();// 节点列表
	/**
	 * Index i here matches itemNames[i]; the setters exit when both arrays are set with different
	 * lengths.
	 */
	private int[] itemTypes = null;// 类型
	private String[] itemNames = null;// 类型名称
	private int gridColor = Color.GRAY;// 外框的颜色
	private float titleSize = 15;// 标题的字体大小
	private int textColor = Color.BLACK;// 字体颜色
	/**
	 * getPositionForType subtracts both margins from the height it is given, so they act along
	 * that axis.
	 */
	private float leftMargin = 50;// 左边距
	private float rightMargin = 70;// 右边距
	private float labelSize = 12;// 时间标签的字体大小
	private int lineColor = Color.BLACK;// 线条颜色
	private float barHeight = 100;// 时间标尺的高度
	private int pointRadius = 10;// 事件点的半径
	private float pointSpacing = 10;// 两个事件点之间的最小距离
	private int markCount = 10;// 标识的数量
	/**
	 * Created once at class load; setBaseTime mutates this same object, so every holder of
	 * getBaseCalendar sees the change.
	 */
	private static Calendar baseCalendar = Calendar.getInstance();// 基准时间，默认为系统当前时间

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public static Calendar getBaseCalendar() {
		return baseCalendar;
	}

	public static Calendar cloneBaseCalendar() {
		Calendar bc = Calendar.getInstance();
		// Copying the millis gives a calendar the caller can shift without moving the base.
		bc.setTimeInMillis(baseCalendar.getTimeInMillis());
		return bc;
	}

	public static void setBaseCalendar(Calendar baseCalendar) {
		// Stores the caller's object itself, so later setBaseTime calls mutate it.
		Config.baseCalendar = baseCalendar;
	}

	// 设置基准时间
	public static void setBaseTime(String time) {
		// 转换日期格式
		SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		try {
			// The parser accepts single-digit fields, so "2008-4-9 12:10:30.345" parses; a failure
			// ends the process.
			Date date = SDF.parse(time);
			baseCalendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void addNode(Node node) {
		// Appended as given, with no type check.
		this.nodes.add(node);
	}

	// 添加节点
	public void addItem(int type, String item, String welcome, String time) {
		// Needs both arrays set; an unknown type exits inside getIndexOfItemType.
		String typeName = getItemName(type);
		Node node = new Node(type, typeName, item, welcome, time);
		this.nodes.add(node);
	}

	public LinkedList<Node> getNodes() {
		return nodes;
	}

	public void setNodes(LinkedList<Node> nodes) {
		this.nodes = nodes;
	}

	// 通过类型获得其名称
	public String getItemName(int type) {
		// With types {0,1,2,3,4}, type 2 is found at index 2 and the third name is returned.
		return itemNames[getIndexOfItemType(type)];
	}

	// 查找类型在ITEM_Types中的下标
	public int getIndexOfItemType(int type) {
		// Linear scan; if a type appears twice, the first index wins.
		for (int i = 0; i < itemTypes.length; i++) {
			if (itemTypes[i] == type) {
				return i;
			}
		}
		// An unknown type ends the process here.
		System.exit(1);
		Log.i("my", "没有此类型getIndexOfItemType");
		return -1;
	}

	// 计算事件的数量
	public int countNodesOfType(int itemType) {
		int count = 0;
		// Counts exact type matches over all nodes in one pass.
		for (Node node : nodes) {
			if (node.getType() == itemType) {
				count++;
			}
		}
		return count;
	}

	public int[] getItemTypes() {
		return itemTypes;
	}

	public void setItemTypes(int[] itemTypes) {
		// Checked only once the other array exists, so either setter may be called first.
		if (itemNames != null && itemNames.length != itemTypes.length) {
			Log.i("my", "itemTypes和iTEM_Names长度设置不一样。setItemTypes");
			System.exit(1);
		}
		this.itemTypes = itemTypes;
	}

	public String[] getItemNames() {
		return itemNames;
	}

	public void setItemNames(String[] itemNames) {
		if (itemTypes != null && itemTypes.length != itemNames.length) {
			Log.i("my", "itemTypes和iTEM_Names长度设置不一样。setItemNames");
			System.exit(1);
		}
		this.itemNames = itemNames;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	// 通过节点类型，得到其Y值
	public float getPositionForType(int itemType, float height) {
		float pos = 0;
		for (int i = 0; i < itemTypes.length; i++) {
			if (itemTypes[i] == itemType) {
				// Example: height 300 with margins 50 and 70 leaves 180; with five types the step
				// is 45, so index 0 maps to 230 and index 4 to 50, placing the first type lowest.
				float valiableHeight = height - leftMargin - rightMargin;// 时间轴的可用高度
				pos = (valiableHeight
						- ((float) i * (valiableHeight / (itemTypes.length - 1)))
						+ leftMargin);
				return pos;
			}
		}
		Log.i("my", "无效的type=" + itemType);
		System.exit(1);
		return pos;
	}

	// 类型个数
	public int getItemCount() {
		// Needs setItemTypes to have been called first.
		return itemTypes.length;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	public float getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(float rightMargin) {
		this.rightMargin = rightMargin;
	}

	public float getLabelSize() {
		return labelSize;
	}

	public void setLabelSize(float labelSize) {
		this.labelSize = labelSize;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public float getBarHeight() {
		return barHeight;
	}

	public void setBarHeight(float barHeight) {
		this.barHeight = barHeight;
	}

	public int getPointRadius() {
		return pointRadius;
	}

	public void setPointRadius(int pointRadius) {
		this.pointRadius = pointRadius;
	}

	public float getPointSpacing() {
		return pointSpacing;
	}

	public void setPointSpacing(float pointSpacing) {
		this.pointSpacing = pointSpacing;
	}

	public int getMarkCount() {
		return markCount;
	}

	public void setMarkCount(int markCount) {
		this.markCount = markCount;
	}

	public static int getDisplayMode() {
		return displayMode;
	}

	public static void setDisplayMode(int displayMode) {
		Config.displayMode = displayMode;
	}

	public static int getMaxItems() {
		return maxItems;
	}

	public static void setMaxItems(int maxItems) {
		Config.maxItems = maxItems;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public float getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(float titleSize) {
		this.titleSize = titleSize;
	}

}
