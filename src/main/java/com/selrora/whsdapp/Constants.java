/*
 * Holds the order the tariff service ids are listed in. Arrays.asList gives a fixed-size list, so
 * add or remove on TARIFF_ORDER throws UnsupportedOperationException.
 */
package com.selrora.whsdapp;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * Service ids of the tariff options in the order the catalogue shows them: the car options
     * from the smallest discount up, then the truck options.
     */
    public static final List<String> TARIFF_ORDER = Arrays.asList(
            "2500940000000000000002",
            "2500940000000000000006",
            "2500940000000000000007",
            "2500940000000000000004",
            "2500940000000000000003",
            "2500940000000000000005");
}
