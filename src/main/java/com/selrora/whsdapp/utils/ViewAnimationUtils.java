/*
 * Animates a view's height with a decelerating ValueAnimator, writing the animated value into the
 * view's layout params and requesting layout on every frame. expand moves to any target height and
 * reports each frame and the end to an optional listener; collapse shrinks the view to zero
 * without callbacks.
 */
package com.selrora.whsdapp.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimationUtils {

    public static void expand(final View v, int duration, int targetHeight, final EndAnimationListener listener) {

        int prevHeight = v.getHeight();

        // The view is made visible first, so the changing height shows from the first frame even
        // if the view was gone.
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(animation -> {
                    v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    v.requestLayout();
                    if (listener != null) {
                        listener.updateAnimation(v.getLayoutParams().height);
                    }
                    // The animator's last frame delivers the target value, so this fires at the
                    // end; for a view already at targetHeight it also fires on the first frame.
                    // Example: expanding from 0 to 300 reports 300 here.
                    if (v.getLayoutParams().height == targetHeight) {
                        if (listener != null) {
                            listener.animationDone(v.getLayoutParams().height);
                        }
                    }
                }
        );
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public static void collapse(final View v, int duration) {
        // After collapsing, the view keeps its visibility and only its height becomes 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getHeight(), 0);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation ->
                {
                    v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    v.requestLayout();
                }
        );
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();

    }

    public interface EndAnimationListener {
        void animationDone(int height);
        void updateAnimation(int height);
    }
}
