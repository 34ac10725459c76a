/*
 * Custom frame layout for the first tariff point, built from the start-point layout. It binds a
 * label, two dot images and a line. Callers can then set the label, choose the visible dot, hide
 * the line, and toggle an enabled or disabled look.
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

public class TariffStartPoint extends FrameLayout implements ITariffPoint {

    @BindView(R.id.tv_tariff_point_name) protected TextView tvPointName;
    @BindView(R.id.iv_tariff_dot) protected ImageView ivDot;
    @BindView(R.id.iv_tariff_dot_active) protected ImageView ivDotActive;
    @BindView(R.id.iv_tariff_point_line) protected ImageView ivLine;

    public TariffStartPoint(Context context) {
        super(context);
        init(context, null);
    }

    public TariffStartPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TariffStartPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All constructors end here. Inflating must come first, because binding looks up the four ids
     * among the inflated children and fails if one is absent.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.tariff_start_point_layout, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setPointName(String name) {
        tvPointName.setText(name);
    }

    @Override
    public void setPointSelected(boolean isSelected) {
        // Exactly one dot is visible at a time, and the selected flag picks the active one.
        ivDot.setVisibility(isSelected ? GONE : VISIBLE);
        ivDotActive.setVisibility(isSelected ? VISIBLE : GONE);
    }

    @Override
    public void setPointAsLast() {
        // With GONE the line also gives up its space, and nothing in this class shows it again.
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
