// Stand-in for the AChartEngine chart library (not served by any registry): a plain line chart
// with only the members the app calls. See org.achartengine.GraphicalView.
package org.achartengine.chart;

/** How a point of a series is marked. */
public enum PointStyle {
    CIRCLE
}
