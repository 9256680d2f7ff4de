/*
 * Shows each ProductInfo's name and description with a check box, and keeps the checked row
 * positions in a set that edit mode reads through getCheckedPositions and empties through
 * clearChecked. The set, not the views, holds the check state, so getView restores every recycled
 * row's box from it. Positions are ints into the current list, so they only stay meaningful while
 * that list is unchanged.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the older product library's lists (the company's products, favourites, browsed ones):
 * the product's name and description, and a box that marks the row for the edit mode's actions.
 */
public class ProductListAdapter extends ListDataAdapter<ProductInfo> {

	private int type;
	private CompanyInfo company;
	private Set<Integer> checkedPositions = new HashSet<>();

	public ProductListAdapter(Context context, List<ProductInfo> list, int type) {
		this(context, list, type, null);
	}

	public ProductListAdapter(Context context, List<ProductInfo> list, int type, CompanyInfo company) {
		super(context, list);
		this.type = type;
		this.company = company;
	}

	public ProductInfo getProduct(int position) {
		return list.get(position);
	}

	/**
	 * Returns the live set itself, so callers see later ticks and any change they make reaches the
	 * adapter.
	 */
	public Set<Integer> getCheckedPositions() {
		return checkedPositions;
	}

	/**
	 * The redraw unticks every visible box, because getView reads the now empty set.
	 */
	public void clearChecked() {
		checkedPositions.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wiki_item_product, null);
		}
		ProductInfo product = list.get(position);
		((TextView) convertView.findViewById(R.id.wiki_product_name)).setText(product.Name);
		((TextView) convertView.findViewById(R.id.wiki_product_description)).setText(product.Description);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.wiki_product_select);
		check.setVisibility(View.VISIBLE);
		check.setFocusable(false);
		// A recycled view still carries the previous row's listener, so it is detached before
		// setChecked or restoring the box would add or remove that other row's position.
		check.setOnCheckedChangeListener(null);
		check.setChecked(checkedPositions.contains(position));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					checkedPositions.add(position);
				} else {
					// Set.remove takes an Object, so position is boxed and removed as a value.
					checkedPositions.remove(position);
				}
			}
		});
		return convertView;
	}
}
