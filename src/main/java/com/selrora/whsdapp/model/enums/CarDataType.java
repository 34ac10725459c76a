/*
 * Enumerates four car-type tabs, each with a drawable id and two string resource ids, and turns
 * them into CarData entries. createCarTypeData walks values(), so the list follows declaration
 * order with TAB1 first.
 */
package com.selrora.whsdapp.model.enums;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.CarData;

import java.util.ArrayList;
import java.util.List;

public enum CarDataType {
    TAB1(R.drawable.ic_car_type_1, R.string.tariff_car_type_1_text, R.string.tariff_car_type_tab_1),
    TAB2(R.drawable.ic_car_type_2, R.string.tariff_car_type_2_text, R.string.tariff_car_type_tab_2),
    TAB3(R.drawable.ic_car_type_3, R.string.tariff_car_type_3_text, R.string.tariff_car_type_tab_3),
    TAB4(R.drawable.ic_car_type_4, R.string.tariff_car_type_4_text, R.string.tariff_car_type_tab_4);

    private final int iconId;
    private final int textId;
    /**
     * Despite its name this holds a string resource id, not a tab index, and createCarTypeData
     * does not pass it on.
     */
    private final int numberTab;
    CarDataType(int icon, int textId, int numberTab) {
        this.iconId = icon;
        this.textId = textId;
        this.numberTab = numberTab;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTextId() {
        return textId;
    }

    public int getNumberTab() {
        return numberTab;
    }

    /**
     * Builds a new mutable list on each call, one CarData per constant, from the icon and text ids
     * only.
     */
    public static List<CarData> createCarTypeData(){
        List<CarData> carTypes = new ArrayList<>();
        for (CarDataType car:values()) {
            carTypes.add(new CarData(car.getIconId(), car.getTextId()));
        }
        return carTypes;
    }
}
