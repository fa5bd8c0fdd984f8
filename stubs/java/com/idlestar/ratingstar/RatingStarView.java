// Stand-in for the rating-star widget library, which no registry serves: a plain view that the
// layouts can hold. It carries only what the app calls.
package com.idlestar.ratingstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingStarView extends View {
    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    /** A tap picks the star under it: the left fifth of the view is one star, the right fifth five. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            setRating(Math.min(5, (int) (event.getX() * 5 / getWidth()) + 1));
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int stars = Math.round(rating);
        paint.setTextSize(getHeight() * 0.8f);
        canvas.drawText("★★★★★☆☆☆☆☆".substring(5 - stars, 10 - stars), 0, getHeight() * 0.8f, paint);
    }
}
