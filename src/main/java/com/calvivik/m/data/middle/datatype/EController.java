/*
 * Describes a selectable option list: numeric items, their display labels, a default index, a
 * selected index, per-item enabled flags and an auto-selection rule. fromJson loads a parsed copy
 * and then marks every item enabled. The selected index then drives getSelectedValue and
 * getSelectedName, while setSelectedIndex only accepts positions inside items.
 */
package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;

public class EController implements IEDataType{
    private String displayName;                       //显示名称
    /**
     * After fromJson, this holds one entry per item, each set to 1.
     */
    private int []enabled;                            //控制显示
    private int displayWeight;                        //显示权重
    private double []items;                           //预定义的可选值
    private String []itemDisPlay;                     //对应items的前端显示
    private int defalutIndex;                         //默认选中的值，对应items的值
    private int selectedIndex;                         //前台选中的值，对应items的值
    private String autoSelLogic;                      //自动选择规则

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Any enabled array in the JSON is discarded and rebuilt to items.length, so the flags line up
     * with items after loading. items must be present in the JSON, because its length is read.
     */
    @Override
    public void fromJson(String s) {
        Gson gson = new Gson();
        EController controller = gson.fromJson(s, this.getClass());
        if(controller!=null) {
            this.items = controller.getItems();
            this.enabled=new int[items.length];
            for (int i=0;i<this.enabled.length;i++){
                this.enabled[i]=1;
            }
            this.defalutIndex = controller.getDefalutIndex();//默认的
            // Copied as read, without the range check that setSelectedIndex applies.
            this.selectedIndex=controller.getSelectedIndex();
            this.autoSelLogic = controller.getAutoSelLogic();
            this.itemDisPlay = controller.getItemDisPlay();
            this.displayName = controller.getDisplayName();
            this.displayWeight = controller.getDisplayWeight();
        }
    }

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
    public void setAutoSelLogic(String autoSelLogic){
        this.autoSelLogic = autoSelLogic;
    }
    //返回前台选中的预定义值
    public double getSelectedValue(){
        // Example: items {10, 20, 30} with selectedIndex 1 gives 20.0. An index of 3 or -1 gives
        // 0.0.
        if (selectedIndex>=0 && selectedIndex<items.length)
            return items[selectedIndex];
        else
            return 0.0;
    }
    //返回前台选中值的显示名称
    public String getSelectedName(){
        // The index is checked against itemDisPlay's own length, which can differ from
        // items.length.
        if (selectedIndex>=0 && selectedIndex<itemDisPlay.length)
            return itemDisPlay[selectedIndex];
        else
            return "";
    }

    /**
     * Out-of-range indexes are ignored and the previous index is kept. So is any call made while
     * items is null or empty.
     */
    public void setSelectedIndex(int selectedIndex) {
        if(items!=null) {
            if (items.length > 0 && selectedIndex < items.length && selectedIndex >= 0) {
                this.selectedIndex = selectedIndex;
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int[] getItemsInt() {
        // Each value is cast to int, which truncates toward zero: 12.7 becomes 12 and -1.5 becomes
        // -1.
        int[] int_items = new int[items.length];
        for (int i=0;i<items.length;i++){
            int_items[i] = (int) items[i] ;
        }
        return int_items;
    }

    public String[] getItemsStr() {
        // Applies the same truncation as getItemsInt and then converts to text, so 5000.0 becomes
        // "5000" and 12.7 becomes "12".
        String[] str_items = new String[items.length];
        for (int i=0;i<items.length;i++){
            str_items[i] = ((int) items[i])+"" ;
        }
        return str_items;
    }

    @Override
    public String toString() {
        return  "前台可选值:" +getItems()+"\n" +
                "默认选中:" +getDefalutIndex()+"\n" +
                "自动选择规则:"+getAutoSelLogic()+"\n" +
                "前台选中的值:"+getSelectedIndex();
    }
}
