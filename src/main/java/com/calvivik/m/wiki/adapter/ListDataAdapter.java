/*
 * Base for list adapters that hold a mutable list and a selected index. Subclasses supply getView;
 * the data methods change the held list in place and notify the list to redraw. setSelected
 * restyles visible rows directly, while setSelectedIndex relies on a redraw.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calvivik.m.R;

import java.util.List;

/**
 * 列表数据适配器基类，支持选中项
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	/**
	 * -1 means no row is selected.
	 */
	protected int selectedIndex = -1;

	public ListDataAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Only getCount tolerates a null list; the other methods need a non-null one.
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	public void remove(T t) {
		list.remove(t);
	}

	public T getSelectedItem() {
		if (selectedIndex == -1 || selectedIndex >= list.size()) {
			return null;
		}
		return list.get(selectedIndex);
	}

	/**
	 * set list new data
	 */
	public void setData(List<T> l) {
		// Clears and refills the list object given to the constructor instead of replacing it, so
		// that list changes too. If l is that same list, it ends up empty.
		this.list.clear();
		this.list.addAll(l);
		this.notifyDataSetChanged();
	}

	/**
	 * empty and add all data
	 */
	public void replaceData(List<T> l) {
		list.clear();
		list.addAll(l);
		this.notifyDataSetChanged();

	}

	public List<T> getList() {
		return list;
	}

	/**
	 * add data and notify
	 */
	public void addData(List<T> l) {
		this.list.addAll(l);
		this.notifyDataSetChanged();
	}

	public void setSelectedIndex(int position) {
		this.selectedIndex = position;
		this.notifyDataSetChanged();
	}

	/**
	 * Changes the index without notifying, so the caller must trigger the redraw.
	 */
	public void setSelectedIndexNoRefresh(int position) {
		this.selectedIndex = position;
	}

	/**
	 * 激活所选择的列表项，并改变其背景色
	 */
	public void setSelected(ListView listView, int position) {
		// Child views are indexed from the first visible row: with first visible 10 and selection
		// 12, the row is child 2. getChildAt returns null for rows off screen, and those are
		// skipped.
		int first = listView.getFirstVisiblePosition();

		View pView = listView.getChildAt(selectedIndex - first);
		if (pView != null) {
			pView.setBackgroundResource(R.color.full_transparent);
		}

		selectedIndex = position;

		View cView = listView.getChildAt(selectedIndex - first);
		if (cView != null)
			cView.setBackgroundResource(R.color.list_item_focused);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * get selected view
	 */
	public ViewGroup getSelectedView(ListView listView) {
		// Returns null when the selected row is off screen.
		return (ViewGroup) listView.getChildAt(selectedIndex - listView.getFirstVisiblePosition());
	}

	/**
	 * get view at the given index
	 */
	public ViewGroup getSelectedView(ListView listView, int index) {
		return (ViewGroup) listView.getChildAt(index - listView.getFirstVisiblePosition());
	}

	/**
	 * move the selected item to the given position and select it
	 */
	public void moveSelection(int set) {
		// The item at selectedIndex moves to set: [A,B,C] with selection 0 and set 2 becomes
		// [B,C,A] with selection 2. When set is out of range nothing moves, but selectedIndex
		// still becomes set.
		if (set > -1 && set < list.size()) {
			T t = list.get(selectedIndex);
			list.remove(this.selectedIndex);
			list.add(set, t);
		}
		selectedIndex = set;
		this.notifyDataSetChanged();
	}

	protected View createListItemView(int layout, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Passing the parent with false gives the view layout params without attaching it.
		return inflater.inflate(layout, parent, false);
	}

}
