/*
 * Picks one of nine transponder drawables for a transponder number by taking the number modulo 9
 * and matching it against each constant's ordinal, with ORANGE as the fallback.
 */
package com.selrora.whsdapp.model.enums;

import com.selrora.whsdapp.R;

public enum TransponderIcon {
    TURQUOISE(R.drawable.ic_transponder2_selector),
    PINK(R.drawable.ic_transponder3_selector),
    PURPLE(R.drawable.ic_transponder5_selector),
    BLUE(R.drawable.ic_transponder6_selector),
    ORANGE(R.drawable.ic_transponder1_selector),
    GREEN(R.drawable.ic_transponder7_selector),
    DARK_GRAY(R.drawable.ic_transponder8_selector),
    YELLOW(R.drawable.ic_transponder9_selector),
    RED(R.drawable.ic_transponder10_selector);

    private int resId;

    TransponderIcon(int res) {
        this.resId = res;
    }

    public int getResId() {
        return resId;
    }

    public static TransponderIcon getTransponderIcon(String transponderNumber){
        for (TransponderIcon transpIcon : values()){
            // Ordinals 0 to 8 match the possible remainders; "12-34" becomes 1234, 1234 % 9 = 1,
            // giving PINK. Declaration order fixes the mapping, so ORANGE sits at ordinal 4
            // although its drawable is transponder1.
            if (getId(transponderNumber)%9 == transpIcon.ordinal()){
                return transpIcon;
            }
        }
        return  ORANGE;
    }

    /**
     * Removes dashes and trims, treats an empty string as 0 and otherwise parses a long; any other
     * non-digit character throws NumberFormatException.
     */
    private static long getId(String numberTransponderSt) {
        String transpNumberSt = numberTransponderSt.replaceAll("-", "").trim();
        return transpNumberSt.isEmpty() ? 0 : Long.valueOf(transpNumberSt);
    }


}
