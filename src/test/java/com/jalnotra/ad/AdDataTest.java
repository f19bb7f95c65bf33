/*
 * Checks AdData by reflection: copy must carry every instance field, and the close URL that is set
 * must be the one read back.
 */
package com.jalnotra.ad;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class AdDataTest {

    @Test
    public void copyKeepsEveryField() throws Exception {
        AdData ad = new AdData();
        // n numbers the fields so that each gets a distinct value; if two fields held equal
        // values, a copy that swapped them would still pass.
        int n = 0;
        for (Field field : AdData.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            n++;
            if (field.getType() == String.class) {
                field.set(ad, "value " + n);
            } else if (field.getType() == Integer.class) {
                field.set(ad, 1000 + n);
            } else if (field.getType() == Long.class) {
                field.set(ad, 1000L + n);
            } else {
                // Any other type gets an empty HashMap, so a new field that a HashMap does not fit
                // makes field.set throw until a branch for it is added.
                field.set(ad, new HashMap<>());
            }
        }
        AdData copy = AdData.copy(ad);
        for (Field field : AdData.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // assertEquals compares with equals, so the map fields only need equal contents.
                assertEquals(field.getName(), field.get(ad), field.get(copy));
            }
        }
    }

    @Test
    public void theCloseUrlSetIsTheOneRead() {
        AdData ad = new AdData();
        ad.setCloseUrl("http://ads.example/close");
        assertEquals("http://ads.example/close", ad.getCloseUrl());
    }
}
