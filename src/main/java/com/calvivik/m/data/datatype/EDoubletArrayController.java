package com.calvivik.m.data.datatype;

/**
 * 可输入类。
 */
public class EDoubletArrayController extends EController {

    // items, defalutIndex and selectedIndex are transient: the JSON holds EController's fields
    // of those names, and Gson refuses two fields of one name.
    /**
     * 前台下拉可选的项
     */
    private transient double[] items;

    /**
     * 默认选中的索引
     */
    private transient int defalutIndex;

    /**
     * 前台选中的值
     */
    private transient int selectedIndex;

    /**
     * 选中类型的自动更新规则
     */
    private String autoSelectedLogic;

    /**
     * 与items配对 可选值文本显示
     */
    private String[] itemsFormatStrArray;

    /**
     * 排列顺序
     */
    private int sortNo;


}
