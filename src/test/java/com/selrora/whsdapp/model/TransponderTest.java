/*
 * Checks that Transponder equality takes the alias into account and still works when the alias is
 * null. The named copy differs from the null-alias one, while two null-alias copies built from the
 * same fields collapse to one HashSet entry.
 */
package com.selrora.whsdapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class TransponderTest {

    @Test
    public void aTransponderWithoutAliasOrOfferNameComparesAndHashes() {
        Transponder plain = transponder(null);
        Transponder named = transponder("Семейная");

        assertFalse(named.equals(plain));
        Set<Transponder> set = new HashSet<>();
        set.add(plain);
        set.add(transponder(null));
        assertEquals(1, set.size());
    }

    /**
     * Every field but alias is fixed, so any difference between two results comes from alias
     * alone.
     */
    private static Transponder transponder(String alias) {
        Transponder transponder = new Transponder();
        transponder.setStatus("A");
        transponder.setProductId("1");
        transponder.setCproductId("2");
        transponder.setPan("636340000123456");
        transponder.setAlias(alias);
        return transponder;
    }
}
