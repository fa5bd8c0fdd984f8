/*
 * Converts density-independent pixels to pixels using the system display metrics, so 8 dp at
 * density 2.0 gives 16 px.
 */
package common;

import android.content.res.Resources;
import android.util.TypedValue;

/** Sizes on the screen. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
