/*
 * Custom frame layout for a middle tariff point. It inflates its layout into itself and binds a
 * label, two dot images and a connecting line. Callers can then set the label, choose which dot
 * shows, hide the line on the last point, and switch between enabled and disabled looks.
 */
package com.selrora.whsdapp.view.view.tariffPoints;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;

public class TariffPoint extends FrameLayout implements ITariffPoint {

    @BindView(R.id.tv_tariff_point_name) protected TextView tvPointName;
    @BindView(R.id.iv_tariff_dot) protected ImageView ivDot;
    @BindView(R.id.iv_tariff_dot_active) protected ImageView ivDotActive;
    @BindView(R.id.iv_tariff_point_line) protected ImageView ivLine;

    public TariffPoint(Context context) {
        super(context);
        init(context, null);
    }

    public TariffPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TariffPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor ends here. The layout must be inflated before binding, since binding looks
     * up all four ids among its children.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.tariff_middle_point_layout, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setPointName(String name) {
        tvPointName.setText(name);
    }

    @Override
    public void setPointSelected(boolean isSelected) {
        // Exactly one dot shows: the active one when selected, otherwise the plain one.
        ivDot.setVisibility(isSelected ? GONE : VISIBLE);
        ivDotActive.setVisibility(isSelected ? VISIBLE : GONE);
    }

    @Override
    public void setPointAsLast() {
        // GONE rather than INVISIBLE also frees the line's space, and nothing in this class makes
        // it visible again.
        ivLine.setVisibility(GONE);
    }

    @Override
    public void setDisabled() {
        ivDot.setImageResource(R.drawable.ic_dot_inactive);
        tvPointName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack_38));
    }

    @Override
    public void setEnabled() {
        ivDot.setImageResource(R.drawable.ic_dot);
        tvPointName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
    }
}
