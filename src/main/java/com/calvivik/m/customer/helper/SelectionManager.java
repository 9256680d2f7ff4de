/*
 * Process-wide singleton holding list selection state: a map from each item to its selected flag,
 * the full item list, and a multi-choose flag. Keys are compared with equals and hashCode. State
 * persists for every caller of getInstance until clearSelection, selectAll or setMultiChooseMode
 * changes it; setAllItems replaces only the item list.
 */
package com.calvivik.m.customer.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionManager {

    private static SelectionManager instance;

    private HashMap<Object, Boolean> selectionMap;
    private boolean multiChooseMode;
    private List<Object> allItems;

    private SelectionManager(){
        this.selectionMap = new HashMap<>();
        this.multiChooseMode = false;
        this.allItems = new ArrayList<>();
    }


    public static SelectionManager getInstance(){
        if(instance == null){
            synchronized(SelectionManager.class){
                if(instance == null){
                    instance = new SelectionManager();
                }
            }
        }
        return instance;
    }


    public void setSelected(Object keyClass, Boolean selected){
        this.selectionMap.put(keyClass, selected);
    }

    public boolean isSelected(Object keyClass){
        // Items that were never set are reported as not selected.
        Boolean is = this.selectionMap.get(keyClass);
        if(is == null){
            return false;
        }

        return is;
    }

    public void clearSelection(){
        this.selectionMap.clear();
    }

    public void setMultiChooseMode(boolean multiChooseMode) {
        this.multiChooseMode = multiChooseMode;
    }

    public boolean getInMultiChooseMode(){
       return multiChooseMode;
    }

    public List<Object> getSelectedItems(){
        List<Object> selectedList = new ArrayList<>();

        for(Map.Entry entry: selectionMap.entrySet()){
            // Only entries mapped to true are returned, in HashMap iteration order, which is
            // unspecified.
            if(entry.getValue() != null && (Boolean)entry.getValue())
                selectedList.add(entry.getKey());
        }

        return selectedList;
    }

    public boolean isAllSelected() {
        List<Object> selectedItems = getSelectedItems();
        // Compares counts only. Example: three selected keys and three items give true even if a
        // selected key is not in allItems, and zero selected of zero items also gives true.
        if(selectedItems.size() == this.allItems.size()){
            return true;
        }
        return false;
    }

    public int getItemCount(){
        return this.allItems.size();
    }

    public void setAllItems(List<String> list) {
        this.allItems.clear();
        if(list != null){
            for(Object item : list){
                this.allItems.add(item);
            }
        }
    }

    public void selectAll() {
        // The map is cleared first, so keys outside the current allItems are dropped before every
        // item is marked true.
        this.selectionMap.clear();
        for(Object item: allItems){
            this.selectionMap.put(item, true);
        }
    }
}
