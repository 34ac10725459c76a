/*
 * Custom frame layout that inflates an unauthorized-state layout and forwards a tap on its enter
 * view to a listener's openAuthorizeScreen. The host registers the listener with setListener, and
 * until then taps are ignored.
 */
package com.selrora.whsdapp.view.view.transponders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrora.whsdapp.R;

public class TransponderUnAuthorizeView extends FrameLayout {

    private TransponderEmptyViewListener listener;

    public TransponderUnAuthorizeView(
            Context context
    ) {
        super(context);
        init();
    }

    public TransponderUnAuthorizeView(
            Context context,
            @Nullable AttributeSet attrs
    ) {
        super(context, attrs);
        init();
    }

    public TransponderUnAuthorizeView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TransponderUnAuthorizeView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Binding wires the enter view's click to onClick, so every constructor must reach this.
     */
    private void init() {
        inflate(getContext(), R.layout.unauthorize_transponder_layout, this);
        ButterKnife.bind(this, this);
    }

    public void setListener(TransponderEmptyViewListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_enter)
    protected void onClick(View view) {
        // A missing listener turns the tap into a no-op rather than a crash.
        if (listener == null) {
            return;
        }
        int id = view.getId();
        // Only the enter id triggers the listener; any other id leaves the switch doing nothing.
        switch (id) {
            case R.id.tv_enter:
                listener.openAuthorizeScreen();
        }
    }

    /**
     * Implemented by the host to open the authorization screen when the enter view is tapped.
     */
    public interface TransponderEmptyViewListener {

        void openAuthorizeScreen();
    }
}
