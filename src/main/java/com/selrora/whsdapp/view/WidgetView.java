/*
 * Custom FrameLayout that inflates the widget_view layout into itself and exposes one text view
 * for a balance message. Every constructor path ends in init, so balanceTv is set before
 * setMessage can be called.
 */
package com.selrora.whsdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrora.whsdapp.R;

public class WidgetView extends FrameLayout {

    private TextView balanceTv;

    public WidgetView(Context context) {
        this(context, null);
    }

    public WidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById below looks for tvBalance among them.
        inflate(getContext(), R.layout.widget_view, this);
        balanceTv = (TextView) findViewById(R.id.tvBalance);
    }

    public void setMessage(String balanceMessage) {
        balanceTv.setText(balanceMessage);
    }
}
