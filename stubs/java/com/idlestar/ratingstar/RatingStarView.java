// Stand-in for the rating-star widget library, which no registry serves: a plain view that the
// layouts can hold. It carries only what the app calls.
package com.idlestar.ratingstar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RatingStarView extends View {
    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
