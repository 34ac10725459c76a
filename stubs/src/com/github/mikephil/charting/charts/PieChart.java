/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), which no registry serves:
 * the members the app calls, written from its callers. It draws the data set's entries as slices
 * in the set's colours, from the rotation angle clockwise, with the hole (a donut) when it is on,
 * and each slice's value as the data's formatter writes it. It takes no gestures.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The library's PieChart sits on its chart base classes, which add gestures, highlighting and a
 * no-data text, but this one is a bare View.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint transparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();

    private PieData data;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    /** Radii in percent of the pie's radius. */
    private float holeRadius = 50f;
    private final float transparentCircleRadius = 55f;
    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    private float rotationAngle = 270f;
    /** The share of each slice's sweep drawn so far, 1 when no animation runs. */
    private float phaseY = 1f;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        holePaint.setColor(Color.WHITE);
        transparentCirclePaint.setColor(Color.WHITE);
        transparentCirclePaint.setAlpha(105);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(textSize);
        entryLabelPaint.setColor(Color.WHITE);
        entryLabelPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelPaint.setTextSize(textSize);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The stand-in takes no gestures, so there is nothing to turn off. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** See setRotationEnabled. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
    }

    /** Keeps the circle's alpha, as the library does. */
    public void setTransparentCircleColor(int color) {
        int alpha = transparentCirclePaint.getAlpha();
        transparentCirclePaint.setColor(color);
        transparentCirclePaint.setAlpha(alpha);
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Grows the slices' sweep from nothing to full along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this draws nothing, whereas the library's chart writes its no-data text in
        // the view.
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        float sum = data.getYValueSum();
        if (dataSet.getEntryCount() == 0 || sum <= 0f) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        circleBox.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        float angle = rotationAngle;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float sweep = dataSet.getEntryForIndex(i).getValue() / sum * 360f * phaseY;
            slicePaint.setColor(dataSet.getColor(i));
            canvas.drawArc(circleBox, angle, sweep, true, slicePaint);
            angle += sweep;
        }

        float holeRadiusPx = drawHole ? radius * holeRadius / 100f : 0f;
        if (drawHole) {
            float transparentRadiusPx = radius * transparentCircleRadius / 100f;
            if (transparentRadiusPx > holeRadiusPx) {
                canvas.drawCircle(centerX, centerY, transparentRadiusPx, transparentCirclePaint);
            }
            canvas.drawCircle(centerX, centerY, holeRadiusPx, holePaint);
        }

        // Values sit in the middle of the ring, or at 0.64 of the radius of a full pie.
        float labelRadius = drawHole ? (radius + holeRadiusPx) / 2f : radius * 0.64f;
        float lineHeight = valuePaint.getFontSpacing();
        angle = rotationAngle;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            PieEntry entry = dataSet.getEntryForIndex(i);
            float sweep = entry.getValue() / sum * 360f * phaseY;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = centerX + labelRadius * (float) Math.cos(middle);
            float y = centerY + labelRadius * (float) Math.sin(middle);
            // With no formatter the raw float is written, whereas the library falls back to its
            // default formatter, which rounds to a fixed number of decimals.
            String value = data.getValueFormatter() == null ? String.valueOf(entry.getValue())
                    : data.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, viewPortHandler);
            boolean drawLabel = drawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty();
            if (drawLabel) {
                canvas.drawText(entry.getLabel(), x, y, entryLabelPaint);
                y += lineHeight;
            } else {
                y += lineHeight / 3f;
            }
            if (value != null && !value.isEmpty()) {
                canvas.drawText(value, x, y, valuePaint);
            }
            angle += sweep;
        }
    }
}
