/*
 * One search filter group: FieldName picks the field, and the WikiSearchItemInfo list holds the
 * options with their Checked flags. Callers toggle or single-select options by Id. They then read
 * the chosen names joined with "、" and the chosen FieldValue numbers joined with "|". For the age
 * and sale-date fields, setExtraValue replaces the options with one checked entry and stores the
 * range as a "min|max" string.
 */
package com.calvivik.m.data.entity;

import java.util.ArrayList;
import java.util.List;

public class WikiSearchInfo {
    /**
     * 投保年龄
     */
    public final static String FIELD_AGE = "d_touBaoNianLing_min|d_touBaoNianLing_max";
    /**
     * 开始销售时间
     */
    public final static String FIELD_SALEDATE = "d_startSellingDate";

    /**
     * 保障期间
     */
    public final static String FIELD_GUARANTEEPERIOD = "d_baoZhangQiJian";
    /**
     * 交费期间
     */
    public final static String FIELD_PAYMENTPERIOD = "d_jiaoFeiQiJian";

    /**
     * 销售渠道
     */
    public final static String FIELD_SALECHANNEL = "d_SaleChannelIDs";

    public int Id;
    public String Name;
    public int Groups;
    public String FieldName;
    //用于存放年龄段或开始销售时间段
    private String extraValue;

    private List<WikiSearchItemInfo> items;

    public WikiSearchInfo() {
    }

    /**
     * Creates the list on first use; the other methods read the items field directly, so it must
     * exist before they run.
     */
    public List<WikiSearchItemInfo> getItems() {
        if (items == null)
            items = new ArrayList<>();

        return items;
    }

    public void setItems(final List<WikiSearchItemInfo> items) {
        this.items = items;
    }

    public String[] getExtraValue() {
        if (extraValue != null) {
            // The -1 limit keeps trailing empty parts, so "18|" yields {"18", ""} rather than one
            // element.
            return extraValue.split("\\|", -1);
        } else {
            return new String[]{"", ""};
        }
    }

    /**
     * FieldName must be set first. For the age field, "岁" is stripped and empty bounds default to
     * 0 and 100, so ("18岁", "") gives the name "18岁~100岁" and extraValue "18|100". Other fields
     * store min and max unchanged, and for fields other than age and sale date the item's Name
     * stays null.
     */
    public void setExtraValue(String min, String max) {
        items = new ArrayList<WikiSearchItemInfo>();
        WikiSearchItemInfo item = new WikiSearchItemInfo();
        item.Checked = true;
        if (FieldName.equals(FIELD_AGE)) {
            min = min.replaceAll("岁", "");
            min = min.length() == 0 ? "0" : min;
            max = max.replaceAll("岁", "");
            max = max.length() == 0 ? "100" : max;
            item.Name = min + "岁~" + max + "岁";
        } else if (FieldName.equals(FIELD_SALEDATE)) {
            item.Name = "×××";
        }

        extraValue = min + "|" + max;
        items.add(item);
    }

    public void toogleCheckedItem(WikiSearchItemInfo item) {
        for (WikiSearchItemInfo i : items) {
            // Only the first item with a matching Id is flipped.
            if (i.Id == item.Id) {
                i.Checked = !i.Checked;
                break;
            }
        }
    }

    public void setSingleSelectedItem(WikiSearchItemInfo item) {
        for (WikiSearchItemInfo i : items) {
            // Every item is rewritten, so all items with a matching Id end up checked and the rest
            // unchecked.
            if (i.Id == item.Id) {
                i.Checked = true;
            } else {
                i.Checked = false;
            }
        }
    }

    public String getCheckedName() {
        StringBuilder checkedName = new StringBuilder();

        boolean isFirst = true;
        for (WikiSearchItemInfo item : items) {
            if (item.Checked) {
                if (!isFirst) {
                    checkedName.append("、");
                }
                checkedName.append(item.Name);

                isFirst = false;
            }
        }

        return checkedName.toString();
    }

    public String getCheckedValue() {
        StringBuilder checkedValue = new StringBuilder();

        boolean isFirst = true;
        for (WikiSearchItemInfo item : items) {
            if (item.Checked) {
                if (!isFirst) {
                    checkedValue.append("|");
                }
                // For example, checked items with FieldValue 2 and 5 give "2|5"; nothing checked
                // gives an empty string.
                checkedValue.append(item.FieldValue);

                isFirst = false;
            }
        }

        return checkedValue.toString();
    }

    public boolean hasChecked() {
        boolean isChecked = false;
        for (WikiSearchItemInfo item : items) {
            if (item.Checked) {
                isChecked = true;
                break;
            }
        }

        return isChecked;
    }

    public void clearChecked() {
        for (WikiSearchItemInfo item : items) {
            item.Checked = false;
        }
    }

    /**
     * 获取正数字段
     */
    public List<WikiSearchItemInfo> getPositiveItems() {
        List<WikiSearchItemInfo> results = new ArrayList<>();
        for (WikiSearchItemInfo item : items) {
            // Zero counts as positive here, so each item lands in exactly one of getPositiveItems
            // and getNegativeItems.
            if (item.FieldValue >= 0) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * 获取负数字段
     */
    public List<WikiSearchItemInfo> getNegativeItems() {
        List<WikiSearchItemInfo> results = new ArrayList<>();
        for (WikiSearchItemInfo item : items) {
            if (item.FieldValue < 0) {
                results.add(item);
            }
        }
        return results;
    }
}
