/*
 * Holds one age section's title and whether its rows are shown; expanded stays false until set.
 */
package com.calvivik.table.scroll;

public class BenefitSection {
    private String title;
    private boolean expanded;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
