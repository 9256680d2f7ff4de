/*
 * Tracks selected list positions, exposes them as a key-to-value map, and links back to its
 * adapter.
 */
package com.calvivik.m.customer.listener;

import java.util.HashMap;

public interface IMultiSelectRecord<K, V> {
	public void select(int position);
	public void deselect(int position);
	public boolean isEmpty();
	public void clear();
	public boolean isSelected(int position);
	public HashMap<K, V> getSelectedMap();
	public IMultiSelectAdapter getAdapter();
}
