/*
 * CoordinatorLayout behavior that moves a LinearLayout up by as much of a Snackbar as is showing,
 * so the Snackbar never covers it.
 */
package com.selrora.whsdapp.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class LinearLayoutBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    /**
     * The Context and AttributeSet constructor lets the behavior be named from XML; it keeps no
     * state.
     */
    public LinearLayoutBehavior(Context context, AttributeSet attrs) {}

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        // Example: a 120 px Snackbar at translationY 120 gives 0, and fully shown at 0 gives -120;
        // Math.min never lets the child move down.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
