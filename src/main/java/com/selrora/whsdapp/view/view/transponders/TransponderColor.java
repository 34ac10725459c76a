/*
 * Maps a transponder's pan to one of nine colour resources and sums transponder amounts per
 * colour. Dashes are removed from the pan, and the digits are read as a long. The remainder modulo
 * 9 is matched against each constant's declaration position, so reordering the constants changes
 * every mapping.
 */
package com.selrora.whsdapp.view.view.transponders;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Transponder;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public enum TransponderColor {
    TURQUOISE(R.color.TURQUOISE),
    PINK(R.color.PINK),
    PURPLE(R.color.PURPLE),
    BLUE(R.color.BLUE),
    ORANGE(R.color.ORANGE),
    GREEN(R.color.GREEN),
    DARK_GRAY(R.color.DARK_GRAY),
    YELLOW(R.color.YELLOW),
    RED(R.color.RED);

    private int colorId;

    TransponderColor(int resId) {
        colorId = resId;
    }

    public int getResId() {
        return colorId;
    }

    /**
     * Example: pan "123-45" becomes 12345, and 12345 % 9 is 6, which selects DARK_GRAY at position
     * 6.
     */
    public static TransponderColor getTransponderColor(String pan) {
        for (TransponderColor color : TransponderColor.values()) {
            long transponderId = getId(pan);
            if (transponderId % 9L == color.ordinal()) {
                return color;
            }
        }
        return ORANGE;
    }

    private static long getId(String pan) {
        // Dashes may sit anywhere in the pan, and an empty result maps to id 0, which is
        // TURQUOISE. Other non-digit characters, or a value beyond long range, make Long.valueOf
        // throw NumberFormatException.
        String strippedPan = pan.replaceAll("-", "").trim();
        return strippedPan.isEmpty() ? 0L : Long.valueOf(strippedPan);
    }

    /**
     * Keys are colour resource ids and values are amounts parsed in US format. Transponders
     * sharing a colour add up, and one unparseable amount makes the whole result null.
     */
    public static Map<Integer, Integer> getColorEntries(List<Transponder> transponders) {
        try {
            Map<Integer, Integer> colorMap = new HashMap<>();
            for (Transponder t : transponders) {
                int colorId = getTransponderColor(t.getPan()).getResId();
                // Amounts parse with US conventions, so "1,234.56" reads as 1234.56, and intValue
                // truncates it to 1234.
                int amount = NumberFormat.getInstance(Locale.US).parse(t.getAmount()).intValue();
                colorMap.put(colorId, colorMap.containsKey(colorId) ? colorMap.get(colorId) + amount : amount);
            }
            return colorMap;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
