/*
 * Reports on each measure pass whether the soft keyboard seems to be showing. It compares the
 * height offered to this layout with the display height minus the top of the visible window frame.
 * The listener, if set, is called before the normal LinearLayout measuring runs.
 */
package com.selrora.whsdapp.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutWithDetector extends LinearLayout {

    private Listener listener;

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    public LinearLayoutWithDetector(Context context) {
        super(context);
    }

    public LinearLayoutWithDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutWithDetector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutWithDetector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int actualHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // The context must be an Activity, or this cast fails.
        final Activity context = (Activity) getContext();
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The top of the visible frame is used as the status bar height.
        int statusBarHeight = rect.top;
        int screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();

        // Example: display height 1920, top 72, offered height 1000 gives diff 848, above 128, so
        // true; offered height 1848 gives diff 0, so false.
        int diff = (screenHeight - statusBarHeight) - actualHeight;
        // The listener can fire on every measure, repeating the same value.
        if (listener != null) {
            listener.onSoftKeyboardShown(diff>128);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
