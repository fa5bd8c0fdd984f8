package com.galridex.reader.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of answers: the correct share in green from the top, then the incorrect share in red;
 * the rest of the circle (the skipped share) stays grey.
 */
public class DonutChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int correctDegrees;
    private int incorrectDegrees;

    public DonutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** The two arcs in degrees of the full circle. */
    public void setDonutChartIndexes(int correctDegrees, int incorrectDegrees) {
        this.correctDegrees = correctDegrees;
        this.incorrectDegrees = incorrectDegrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 6f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0, 157, 72));
        canvas.drawArc(ring, -90, correctDegrees, false, paint);
        paint.setColor(Color.rgb(229, 57, 53));
        canvas.drawArc(ring, -90 + correctDegrees, incorrectDegrees, false, paint);
    }
}
