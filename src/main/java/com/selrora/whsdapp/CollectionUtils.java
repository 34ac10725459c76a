/*
 * Tells whether a collection is non-null and holds at least one element; null and empty both give
 * false.
 */
package com.selrora.whsdapp;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isCollectionNotNullOrEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
