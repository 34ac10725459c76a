/*
 * Picks one of nine plate drawables for a plate number by taking the number modulo 9 and matching
 * the result against each constant's ordinal.
 */
package com.selrora.whsdapp.model.enums;

import com.selrora.whsdapp.R;

public enum PanPlateIcon {
    TURQUOISE_PLATE(R.drawable.ic_plate_1),
    PINK_PLATE(R.drawable.ic_plate_2),
    PURPLE_PLATE(R.drawable.ic_plate_3),
    BLUE_PLATE(R.drawable.ic_plate_7),
    ORANGE_PLATE(R.drawable.ic_plate_8),
    GREEN_PLATE(R.drawable.ic_plate_9),
    DARK_GRAY_PLATE(R.drawable.ic_plate_10),
    YELLOW_PLATE(R.drawable.ic_plate_11),
    RED_PLATE(R.drawable.ic_plate_12);

    private int resId;

    PanPlateIcon(int res) {
        this.resId = res;
    }

    public int getResId() {
        return resId;
    }

    public static PanPlateIcon getPanPlateIcon(String panPlateNumber){
        for(PanPlateIcon transpIcon : values()){
            // The remainder, 0 to 8, lines up with the nine ordinals; for "12-34" the id is 1234,
            // 1234 % 9 = 1, giving PINK_PLATE. Reordering the constants changes which icon each
            // number gets.
            if(getId(panPlateNumber)%9 == transpIcon.ordinal()){
                return transpIcon;
            }
        }
        return ORANGE_PLATE;
    }

    /**
     * Strips dashes and surrounding spaces, maps an empty result to 0 and otherwise parses a long,
     * which throws NumberFormatException on any other character.
     */
    private static long getId(String numberTransponderSt) {
        String transpNumberSt = numberTransponderSt.replaceAll("-", "").trim();
        return transpNumberSt.isEmpty() ? 0 : Long.valueOf(transpNumberSt);
    }

}
