/*
 * A list adapter over ModelG1 models; the count and items come straight from that list, and each
 * item id equals its position.
 */
package com.calvivik.graph.umbrella;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapterG1 extends BaseAdapter {

	private Context context;
	private List<ModelG1> modelList;
	private int selectedPosition;

	public ListAdapterG1(Context context, List<ModelG1> modelList) {
		this.context = context;
		this.modelList = modelList;
		selectedPosition = -1;
	}

	/**
	 * -1, the starting value, means no row is selected; every change asks attached list views to
	 * refresh.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getCount() {
		return modelList.size();
	}

	public Object getItem(int position) {
		return modelList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	class ItemView {
		public TextView label;

	}
}
