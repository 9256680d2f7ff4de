package com.calvivik.m.proposal.view;

/**
 * One section header of the product-choose accordion: its index, title, and whether the section
 * shows (visible) and starts expanded.
 */
public class ProductChooseAccordionHeaderData {
    /**
     * Public, mutable fields: visible and expanded may be changed after construction.
     */
    public int index;
    public String title;
    public boolean visible;
    public boolean expanded;

    public ProductChooseAccordionHeaderData(int index, String title, boolean visible, boolean expanded) {
        this.index = index;
        this.title = title;
        this.visible = visible;
        this.expanded = expanded;
    }
}
