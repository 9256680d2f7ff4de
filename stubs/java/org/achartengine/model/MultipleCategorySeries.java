// Stand-in for achartengine's MultipleCategorySeries (chart renderer, not served by any registry
// here): for each category, a set of titled values.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<String[]> titles = new ArrayList<String[]>();
    private final List<double[]> values = new ArrayList<double[]>();

    public MultipleCategorySeries(String title) {
        this.title = title;
    }

    public void add(String category, String[] titles, double[] values) {
        this.categories.add(category);
        this.titles.add(titles);
        this.values.add(values);
    }
}
