/*
 * Same icon-and-title frame as MainScreenButton with the same MainScreenButtonItem attributes, but
 * it inflates a different layout. init reads the attributes, inflates, binds the two child views,
 * and applies the values, in that order, since the fields are null until binding. setTitle and
 * setIcon change the values later.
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

public class MainScreenButtonFixSize extends FrameLayout {

    @BindView(R.id.iv_main_screen_button)
    protected ImageView ivIcon;
    @BindView(R.id.tv_main_screen_button)
    protected TextView tvTitle;

    public MainScreenButtonFixSize(Context context) {
        super(context);
        init(context, null);
    }

    public MainScreenButtonFixSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainScreenButtonFixSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MainScreenButtonFixSize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MainScreenButtonItem,
                0, 0);

        String text;
        Drawable icon;
        try {
            // index 1: title, index 0: icon
            text = a.getString(1);
            // Without attrs or these attributes, icon and text are null, so the image and title
            // are cleared.
            icon = a.getDrawable(0);
        } finally {
            // The array is recycled even if a read throws.
            a.recycle();
        }
        // Only this layout differs from MainScreenButton; the child ids are the same, so both bind
        // the same fields.
        inflate(context, R.layout.main_screen_button_fix_size_layout, this);
        ButterKnife.bind(this, this);
        ivIcon.setImageDrawable(icon);
        tvTitle.setText(text);
    }

    public void setTitle(String title) {
        // A call before binding, when the field is still null, is ignored.
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
    }

    public void setIcon(int resourceId) {
        if (ivIcon == null)
            return;
        // The given resource replaces the drawable that came from the attributes.
        ivIcon.setImageResource(resourceId);
    }

}
