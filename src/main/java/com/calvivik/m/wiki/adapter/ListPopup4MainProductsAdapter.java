/*
 * Binds each PropertyBean to a recycled single-choice row that shows its txt and is checked when
 * its key equals the key given at construction.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.calvivik.m.wiki.bean.PropertyBean;

import java.util.List;

/**
 * The rows of the product list's order popup: each order's name, the current one checked.
 */
public class ListPopup4MainProductsAdapter extends ListDataAdapter<PropertyBean> {

	/**
	 * The key of the order shown as current; nothing here changes it after construction.
	 */
	private int checkedKey;

	public ListPopup4MainProductsAdapter(Context context, List<PropertyBean> list, int checkedKey) {
		super(context, list);
		this.checkedKey = checkedKey;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		}
		CheckedTextView row = (CheckedTextView) convertView;
		row.setText(list.get(position).txt);
		// Keys are compared, not positions, so the tick stays on the matching bean wherever it
		// sits in the list.
		row.setChecked(list.get(position).key == checkedKey);
		return convertView;
	}
}
