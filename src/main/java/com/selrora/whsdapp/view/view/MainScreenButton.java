/*
 * Combines an icon and a title into one button-like frame, both taken from the
 * MainScreenButtonItem XML attributes. init reads the attributes, inflates the layout, binds the
 * icon and title views, and then applies the values in that order. setTitle and setIcon change the
 * values afterwards.
 */
package com.selrora.whsdapp.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;

public class MainScreenButton extends FrameLayout {

    @BindView(R.id.iv_main_screen_button)
    protected ImageView ivIcon;
    @BindView(R.id.tv_main_screen_button)
    protected TextView tvTitle;

    public MainScreenButton(Context context) {
        super(context);
        init(context, null);
    }

    public MainScreenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainScreenButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MainScreenButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing 0 for both style arguments means only the given attrs and theme supply values.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MainScreenButtonItem,
                0, 0);

        String text;
        Drawable icon;
        try {
            // index 1: title, index 0: icon
            text = a.getString(1);
            // Without attrs or these attributes, icon and text are null, which leaves the image
            // and title cleared.
            icon = a.getDrawable(0);
        } finally {
            // Recycling in finally runs even if a read throws.
            a.recycle();
        }
        inflate(context, R.layout.main_screen_button_layout, this);
        ButterKnife.bind(this, this);
        ivIcon.setImageDrawable(icon);
        tvTitle.setText(text);
    }

    public void setTitle(String title) {
        // The field is null before binding completes, so a call at that point is ignored.
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
    }

    public void setIcon(int resourceId) {
        if (ivIcon == null)
            return;
        // The resource replaces whatever drawable came from the attributes.
        ivIcon.setImageResource(resourceId);
    }

}
