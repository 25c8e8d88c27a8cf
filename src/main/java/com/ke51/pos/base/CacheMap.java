/*
 * Bounded map that evicts its oldest-inserted entry once a put exceeds the limit, which defaults
 * to 100.
 */
package com.ke51.pos.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class CacheMap<K, V> extends LinkedHashMap<K, V> {
    private int mMaxCount;

    public CacheMap() {
        this(100);
    }

    public CacheMap(int maxCount) {
        mMaxCount = maxCount;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Example: with a limit of 2, a third distinct put removes the first key.
        return this.size() > mMaxCount;
    }
}
