/*
 * Adapter side of multi-selection: takes a record, selected keys and a select-all flag.
 */
package com.calvivik.m.customer.listener;

import java.util.List;

public interface IMultiSelectAdapter<K, V> {
	public void setRecord(IMultiSelectRecord<K, V> record);

	public void setSelectedKeys(List<K> keys);
	
	public void setSelectAll(boolean isSelectAll);
	
	public boolean isAllSelected();
}
