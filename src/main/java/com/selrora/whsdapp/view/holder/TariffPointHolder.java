/*
 * Shows one TariffPointData through an ITariffPoint view: bind copies the name and selection state
 * and enables the point when it is selected or enabled, and setAsLast marks the point as the last
 * one.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.TariffPointData;
import com.selrora.whsdapp.view.view.tariffPoints.ITariffPoint;

public class TariffPointHolder extends AbstractHolder<TariffPointData> {

    @BindView(R.id.tariff_point_view)
    protected ITariffPoint view;

    public TariffPointHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
        view.setPointName(model.getName());
        view.setPointSelected(model.isSelected());
        // A selected point is always enabled: selected true with enabled false still calls
        // setEnabled.
        if (model.isSelected() || model.isEnabled()) {
            view.setEnabled();
        } else {
            view.setDisabled();
        }
    }

    public void setAsLast() {
        view.setPointAsLast();
    }
}
