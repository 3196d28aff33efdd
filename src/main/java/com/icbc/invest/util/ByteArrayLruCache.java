/*
 * Holds at most five byte arrays by integer key; adding a sixth drops the earliest-inserted entry.
 */
package com.icbc.invest.util;

import java.util.LinkedHashMap;
import java.util.Map;

final class ByteArrayLruCache extends LinkedHashMap<Integer, byte[]> {
    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, byte[]> eldest) {
        return size() > 5;
    }
}
