// Stand-in for the AChartEngine chart library (not served by any registry): a plain line chart
// with only the members the app calls. See org.achartengine.GraphicalView.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of one chart. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries xySeries) {
        series.add(xySeries);
    }

    public List<XYSeries> getSeries() {
        return series;
    }
}
