// Stand-in for the AChartEngine chart library (not served by any registry): a plain line chart
// with only the members the app calls. See org.achartengine.GraphicalView.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How a chart is drawn: the axes, labels, margins, colours and one renderer per series. The plain
 * chart cannot be zoomed, panned or clicked, so those switches change nothing.
 */
public class XYMultipleSeriesRenderer {
    /** The chart's orientation; the plain chart draws only the horizontal one. */
    public enum Orientation {
        HORIZONTAL
    }

    public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    public final Map<Double, String> xTextLabels = new TreeMap<>();
    public String chartTitle = "";
    public float chartTitleTextSize = 15;
    public float labelsTextSize = 10;
    public float legendTextSize = 12;
    public int legendHeight;
    public int xLabels = 5;
    public int yLabels = 5;
    public float yLabelsPadding;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER;
    public Paint.Align yLabelsAlign = Paint.Align.CENTER;
    public Typeface typeface = Typeface.DEFAULT;
    public boolean showGridX;
    public boolean showGridY;
    public boolean antialiasing = true;
    public double yAxisMax = Double.NaN;
    public double xAxisMin = Double.NaN;
    public double xAxisMax = Double.NaN;
    public int backgroundColor = Color.BLACK;
    public int marginsColor = Color.BLACK;
    public boolean applyBackgroundColor;
    public int[] margins = {20, 30, 10, 20};

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void setOrientation(Orientation orientation) {
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    /** The axis titles: the plain chart draws none. */
    public void setXTitle(String title) {
    }

    public void setYTitle(String title) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setLegendHeight(int height) {
        legendHeight = height;
    }

    /** The legend always fits: it is one line per series. */
    public void setFitLegend(boolean fit) {
    }

    /** How many numeric labels the x axis gets; 0 leaves only the text labels. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setTextTypeface(String familyName, int style) {
        typeface = Typeface.create(familyName, style);
    }

    public void setShowGrid(boolean show) {
        showGridX = show;
        showGridY = show;
    }

    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public void setShowGridY(boolean show) {
        showGridY = show;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    /** Bars only: a line chart has none. */
    public void setBarSpacing(double spacing) {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    /** Top, left, bottom and right, in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setExternalZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setInScroll(boolean inScroll) {
    }
}
