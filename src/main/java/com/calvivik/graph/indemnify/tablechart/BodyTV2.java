/*
 * A TextView that carries the data behind one table cell: its column index, an integer x value, a
 * string y value, an item label and the TableRow that holds it. The fields are only stored and
 * returned; nothing here draws them or reacts to them.
 */
package com.calvivik.graph.indemnify.tablechart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;
import android.widget.TextView;

public class BodyTV2 extends TextView {
	
	private int columnIndex;
	private int xValue;
	private String yValue;
	private String item;
	private TableRow tableRow;
	
	

	/**
	 * The three constructors mirror TextView's, so the view can be created in code or inflated
	 * from XML with or without a style.
	 */
	public BodyTV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BodyTV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BodyTV2(Context context) {
		super(context);
	}

	/**
	 * @return the xValue
	 */
	public int getxValue() {
		return xValue;
	}

	/**
	 * @param xValue the xValue to set
	 */
	public void setxValue(int xValue) {
		this.xValue = xValue;
	}

	/**
	 * @return the yValue
	 */
	public String getyValue() {
		return yValue;
	}

	/**
	 * @param yValue the yValue to set
	 */
	public void setyValue(String yValue) {
		this.yValue = yValue;
	}
	
	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return "BodyTV2 [xValue=" + xValue + ", yValue=" + yValue + ", item="
				+ item + "]";
	}

	public TableRow getTableRow() {
		return tableRow;
	}

	public void setTableRow(TableRow tableRow) {
		this.tableRow = tableRow;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
}
