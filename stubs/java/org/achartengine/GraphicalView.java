// Stand-in for the AChartEngine chart library (not served by any registry): a plain line chart
// view with only the members the app calls (ChartFactory, GraphicalView, chart.PointStyle,
// model.XYSeries, model.XYMultipleSeriesDataset, renderer.XYSeriesRenderer and
// renderer.XYMultipleSeriesRenderer), written from the app's calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Draws the series as lines inside the margins: y from 0 up to the y maximum (the renderer's, else
 * the data's), x over the renderer's range (else the data's), numeric y labels, the x text labels,
 * each point's value when asked, and a legend line of series titles below.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint();

    /**
     * Unlike AChartEngine, where the view is built around a chart object and handles touch for
     * panning and zooming, this stub keeps the dataset and renderer directly and only draws;
     * touches get the plain View behaviour.
     */
    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        setMinimumHeight(300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        paint.setAntiAlias(r.antialiasing);
        paint.setTypeface(r.typeface);
        if (r.applyBackgroundColor) {
            canvas.drawColor(r.marginsColor);
        }
        Rect plot = new Rect(r.margins[1], r.margins[0], getWidth() - r.margins[3],
                getHeight() - r.margins[2] - r.legendHeight);
        if (r.applyBackgroundColor) {
            paint.setColor(r.backgroundColor);
            canvas.drawRect(plot, paint);
        }
        // The y range always starts at 0 in this stub, so a negative value is drawn below the
        // plot's bottom edge; AChartEngine instead takes the y minimum from the data unless the
        // renderer sets one.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = 0;
        for (XYSeries series : dataset.getSeries()) {
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        minX = Double.isNaN(r.xAxisMin) ? minX : r.xAxisMin;
        maxX = Double.isNaN(r.xAxisMax) ? maxX : r.xAxisMax;
        maxY = Double.isNaN(r.yAxisMax) ? maxY : r.yAxisMax;
        double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > 0 ? maxY : 1;

        paint.setColor(0xFF888888);
        paint.setStrokeWidth(1);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        paint.setTextSize(r.labelsTextSize);
        paint.setTextAlign(r.yLabelsAlign);
        for (int i = 0; i <= r.yLabels && r.yLabels > 0; i++) {
            float y = plot.bottom - plot.height() * i / (float) r.yLabels;
            canvas.drawText(String.valueOf(Math.round(spanY * i / r.yLabels)), plot.left - r.yLabelsPadding, y, paint);
            if (r.showGridY) {
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
        }
        paint.setTextAlign(r.xLabelsAlign);
        float labelY = plot.bottom + r.labelsTextSize;
        for (int i = 0; i <= r.xLabels && r.xLabels > 0; i++) {
            double x = minX + spanX * i / r.xLabels;
            canvas.drawText(String.valueOf(Math.round(x)), toX(x, minX, spanX, plot), labelY, paint);
        }
        for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
            float x = toX(label.getKey(), minX, spanX, plot);
            canvas.drawText(label.getValue(), x, labelY, paint);
            if (r.showGridX) {
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
        }
        if (!r.chartTitle.isEmpty()) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r.chartTitleTextSize);
            canvas.drawText(r.chartTitle, getWidth() / 2f, r.chartTitleTextSize, paint);
        }

        float legendX = plot.left;
        for (int s = 0; s < dataset.getSeries().size() && s < r.seriesRenderers.size(); s++) {
            XYSeries series = dataset.getSeries().get(s);
            XYSeriesRenderer sr = r.seriesRenderers.get(s);
            paint.setColor(sr.color);
            Path line = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toX(series.getX(i), minX, spanX, plot);
                float y = (float) (plot.bottom - plot.height() * series.getY(i) / spanY);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
                if (sr.pointStyle != null) {
                    paint.setStyle(sr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                    paint.setStrokeWidth(sr.pointStrokeWidth);
                    canvas.drawCircle(x, y, sr.pointStrokeWidth + 2, paint);
                }
                if (sr.displayChartValues) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(sr.chartValuesTextSize);
                    paint.setTextAlign(sr.chartValuesTextAlign);
                    canvas.drawText(String.valueOf(Math.round(series.getY(i))), x - sr.chartValuesSpacing,
                            y - sr.chartValuesSpacing, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sr.lineWidth);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(r.legendTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(series.getTitle(), legendX, getHeight() - r.margins[2] / 2f, paint);
            legendX += paint.measureText(series.getTitle()) + r.legendTextSize;
        }
    }

    private static float toX(double x, double minX, double spanX, Rect plot) {
        return (float) (plot.left + plot.width() * (x - minX) / spanX);
    }
}
