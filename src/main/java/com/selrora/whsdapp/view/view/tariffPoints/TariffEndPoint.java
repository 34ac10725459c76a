/*
 * Custom frame layout that inflates the end-point layout into itself and binds a label and two dot
 * images. Callers then set the label, pick which dot is visible, and switch between enabled and
 * disabled looks. It has no line view, so marking it last does nothing.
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

public class TariffEndPoint extends FrameLayout implements ITariffPoint {

    @BindView(R.id.tv_tariff_point_name) protected TextView tvPointName;
    @BindView(R.id.iv_tariff_dot) protected ImageView ivDot;
    @BindView(R.id.iv_tariff_dot_active) protected ImageView ivDotActive;

    public TariffEndPoint(Context context) {
        super(context);
        init(context, null);
    }

    public TariffEndPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TariffEndPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All constructors end here. Inflation must come before binding, because binding looks up the
     * three ids among the newly inflated children.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.tariff_end_point_layout, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setPointName(String name) {
        tvPointName.setText(name);
    }

    @Override
    public void setPointSelected(boolean isSelected) {
        // Exactly one dot is visible: selected shows the active dot, otherwise the plain one.
        ivDot.setVisibility(isSelected ? GONE : VISIBLE);
        ivDotActive.setVisibility(isSelected ? VISIBLE : GONE);
    }

    @Override
    public void setPointAsLast() {
        // The end point has no connecting line to hide
    }

    @Override
    public void setDisabled() {
        // Only the plain dot and the label change, so a selected point keeps its active look.
        ivDot.setImageResource(R.drawable.ic_dot_inactive);
        tvPointName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack_38));
    }

    @Override
    public void setEnabled() {
        ivDot.setImageResource(R.drawable.ic_dot);
        tvPointName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
    }
}
