/*
 * Stand-in for MPAndroidChart's easing options (com.github.mikephil.charting), which no registry
 * serves (see charts.PieChart): the curve an animation follows.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * This enum defines only the one curve, where MPAndroidChart's EasingOption offers many.
     */
    public enum EasingOption implements TimeInterpolator {
        /** Fast at first, slowing on a quarter circle towards the end. */
        EaseOutCirc {
            @Override
            public float getInterpolation(float input) {
                float t = input - 1f;
                return (float) Math.sqrt(1f - t * t);
            }
        }
    }
}
