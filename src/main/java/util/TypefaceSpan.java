package util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Sets the text it covers in a typeface, or, when that is null, in the named font family. */
public class TypefaceSpan extends MetricAffectingSpan {
    private final String family;
    private final Typeface typeface;

    public TypefaceSpan(String family, Typeface typeface) {
        this.family = family;
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(typeface != null ? typeface : Typeface.create(family, Typeface.NORMAL));
    }
}
