/*
 * Puts one given Typeface on the paint both when text is measured and when it is drawn, so
 * measured widths match the drawn glyphs.
 */
package com.selrora.whsdapp.view.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in the given typeface (TypefaceSpan only takes a family name).
 */
public class CustomTypeFaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    /**
     * Neither override calls the parent's method, so family is only handed to TypefaceSpan and
     * never decides the typeface used.
     */
    public CustomTypeFaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    private void applyTypeface(Paint paint) {
        paint.setTypeface(typeface);
    }
}
