/*
 * Implements every Animation.AnimationListener callback as an empty method, so a subclass
 * overrides only the callback it needs.
 */
package com.selrora.whsdapp.view.dialog.event;

import android.view.animation.Animation;

/**
 * No-op base, so callers override only the animation callbacks they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}
