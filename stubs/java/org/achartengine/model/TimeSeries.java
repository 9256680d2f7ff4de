// Stand-in for achartengine's TimeSeries (chart renderer, not served by any registry here):
// an XYSeries whose x values are dates (kept as milliseconds).
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title, 0);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
