/*
 * Contract for naming, selecting, marking last, enabling and disabling any tariff point view.
 */
package com.selrora.whsdapp.view.view.tariffPoints;

public interface ITariffPoint {

    void setPointName(String name);

    void setPointSelected(boolean isSelected);

    void setPointAsLast();

    void setDisabled();

    void setEnabled();
}
