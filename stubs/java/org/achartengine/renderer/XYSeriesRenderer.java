// Stand-in for the AChartEngine chart library (not served by any registry): a plain line chart
// with only the members the app calls. See org.achartengine.GraphicalView.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

/** How one series is drawn: its colour, line, points and the values printed beside them. */
public class XYSeriesRenderer {
    public int color = Color.BLUE;
    public float lineWidth = 1;
    public PointStyle pointStyle;
    public float pointStrokeWidth = 1;
    public boolean fillPoints;
    public boolean displayChartValues;
    public float chartValuesSpacing;
    public float chartValuesTextSize = 10;
    public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setPointStrokeWidth(float width) {
        pointStrokeWidth = width;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setChartValuesSpacing(float spacing) {
        chartValuesSpacing = spacing;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }
}
