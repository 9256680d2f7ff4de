package com.calvivik.m.data.bean;

/**
 * A brand row in the brand filter, with or without a divider above it.
 */
public class TempDividerBrand {
    /**
     * Null until set.
     */
    private Brand selectedBrand;
    /**
     * False unless set, so a new row shows no divider.
     */
    private boolean showDivider;

    public Brand getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(Brand selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
