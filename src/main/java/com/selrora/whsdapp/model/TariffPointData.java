/*
 * Wraps a charging point with selected and enabled flags; the one-argument constructor starts it
 * unselected and enabled.
 */
package com.selrora.whsdapp.model;

public class TariffPointData {

    private ChargingPoint point;
    private boolean isSelected;
    private boolean isEnabled;

    public TariffPointData(ChargingPoint point) {
        this(point, false, true);
    }

    public TariffPointData(ChargingPoint point, boolean isSelected, boolean isEnabled) {
        this.point = point;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
    }

    public ChargingPoint getPoint() {
        return point;
    }

    /**
     * Delegates to the wrapped point, so a null point throws NullPointerException here.
     */
    public String getName() {
        return point.getName();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
