/*
 * Models a selectable control: numeric options in items, their labels in itemDisPlay, a default
 * and a selected index, and a rule string for automatic selection. The selected option is read
 * back as a number or as a label, and both reads are guarded by a range check. fromJson copies
 * fields from a parsed instance and rebuilds enabled. toJson writes the whole object, enabled
 * included.
 */
package com.calvivik.m.data.datatype;

import com.google.gson.Gson;

/**
 * 可输入可选择类。
 */
public class EController implements IEDataType{

    /**
     * 前台下拉可选的项
     */
    private double[] items;


    /**
     * 与items配对 可选值文本显示
     */
    private String[] itemDisPlay;

    /**
     * 默认选中的索引
     */
    private int defalutIndex;

    /**
     * 前台选中的值 在items中对应的索引
     */
    private int selectedIndex;

    /**
     * 选中类型的自动更新规则
     */
    private String autoSelLogic;

    /** 该控件的中文名 */
    private String displayName;

    private int displayWeight;

    public int getDisplayWeight() {
        return displayWeight;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int[] getEnabled() {
        return enabled;
    }

    public void setEnabled(int[] enabled) {
        this.enabled = enabled;
    }

    public String[] getItemDisPlay() {
        return itemDisPlay;
    }

    public double[] getItems() {
        return items;
    }

    public int getDefalutIndex() {
        return defalutIndex;
    }

    public String getAutoSelLogic() {
        return autoSelLogic;
    }

    public void setAutoSelLogic(String autoSelLogic) {
        this.autoSelLogic = autoSelLogic;
    }

    /**
     * 有效元素，fromJson 时全部置为 1
     */
    private int[] enabled;

    /**
     * @return 获取选中的 真实值
     */
    public double getSelectedValue(){
        // With items {10.0, 20.0} and selectedIndex 2 the check fails and 0 is returned, the same
        // result as a real option whose value is 0.
        if(selectedIndex >= 0 && selectedIndex < items.length){
            return items[selectedIndex];
        }
        return 0;
    }

    /**
     * 获取显示出来的文本名称
     */
    public String getSelectedName(){
        // An out-of-range index gives an empty string, so an unselected control shows no text.
        if(selectedIndex >= 0 && selectedIndex < itemDisPlay.length){
            return itemDisPlay[selectedIndex];
        }
        return "";
    }

    public void setSelectedIndex(int selectedIndex) {
        // An index outside 0..items.length-1 is ignored, as is any call while items is null or
        // empty, and the previous index stays.
        if(items != null && items.length > 0  && selectedIndex<items.length && selectedIndex >= 0){
            this.selectedIndex = selectedIndex;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public String toJson() {
        return (new Gson()).toJson(this);
    }

    @Override
    public void fromJson(String json) {
        // Parsing into this.getClass() makes a subclass instance read the JSON as its own type.
        EController tmp = (new Gson()).fromJson(json, this.getClass());
        if(tmp != null){
            this.items = tmp.getItems();
            // One flag per option, each set to 1, so after a load enabled has the same length as
            // items.
            enabled = new int[items.length];
            for (int i = 0; i < enabled.length; i++) {
                enabled[i] = 1;
            }
            this.defalutIndex = tmp.getDefalutIndex();
            // Copied as is, without the range check that setSelectedIndex applies.
            this.selectedIndex = tmp.getSelectedIndex() ;
            this.autoSelLogic = tmp.getAutoSelLogic();
            this.itemDisPlay = tmp.getItemDisPlay();
            this.displayName = tmp.getDisplayName();
            this.displayWeight = tmp.getDisplayWeight();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("前台可选值:").append(getItems())
                .append("\n").append("默认选中:").append(getDefalutIndex())
                .append("\n").append("自动选择规则:").append(getAutoSelLogic())
                .append("\n").append("前台选中的值:").append(getSelectedIndex());
        return sb.toString();
    }
}
