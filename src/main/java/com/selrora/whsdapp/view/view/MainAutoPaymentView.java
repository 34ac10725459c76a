/*
 * Shows automatic payment as on or off in one status label, based on the stored auto-pay amount.
 * Each constructor inflates and binds the label, then runs update, so the text is set at creation.
 * update can be called again after the stored amount changes.
 */
package com.selrora.whsdapp.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.preference.Preference;

public class MainAutoPaymentView extends FrameLayout {

    @BindView(R.id.statusTv)
    TextView statusTv;

    public MainAutoPaymentView(Context context) {
        super(context);
        init();
    }

    public MainAutoPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainAutoPaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainAutoPaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.main_auto_payment_layout, this);
        ButterKnife.bind(this, this);
        update();
    }

    public void update() {
        // Any amount above zero shows the on text; zero or a negative amount shows the off text.
        String status = getContext().getString(Preference.getAutoPayAmount() > 0 ? R.string.on_state : R.string.off_state);
        statusTv.setText(status);
    }
}
