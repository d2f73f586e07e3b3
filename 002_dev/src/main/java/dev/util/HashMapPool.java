/*
 * Pools one shared value per key with reference counting: each put of a key raises its count, each
 * remove lowers it, and the mapping leaves the map only when a count of 1 is removed. put, remove
 * and clear keep fUsageMap and the inherited entries in step while holding this object's lock.
 */
package dev.util;

import java.util.HashMap;

/**
 * A Hashmap that uses an additional Hashmap to count the usages of a value pinned by a key, useful
 * for flyweight object pools that need reference counting.
 */
public class HashMapPool extends HashMap {

    /**
     * Integer use count for each key held in the inherited map.
     */
    protected HashMap fUsageMap = new HashMap(0);

    public synchronized void clear() {
        fUsageMap.clear();
        super.clear();
    }

    /**
     * A repeat put must pass the very same instance, compared with != rather than equals, or
     * IllegalArgumentException is thrown. The first put returns null from super.put; later ones
     * return the pooled value.
     */
    public synchronized Object put(Object key, Object value) {
        if (containsKey(key)) {
            if (get(key) != value) {
                throw new IllegalArgumentException(errorMessage);
            } else {
                fUsageMap.put(key, new Integer(((Integer) fUsageMap.get(key)).intValue() + 1));
                value = get(key);
            }
        } else {
            fUsageMap.put(key, new Integer(1));
            value = super.put(key, value);
        }
        return value;
    }

    public synchronized Object remove(Object key) {
        if (containsKey(key)) {
            // After two puts of k, the first remove lowers the count to 1 and returns the value,
            // which stays mapped; the second remove takes this branch and drops k.
            if (((Integer) fUsageMap.get(key)).intValue() == 1) {
                fUsageMap.remove(key);
                return super.remove(key);
            } else {
                fUsageMap.put(key, new Integer(((Integer) fUsageMap.get(key)).intValue() - 1));
                return get(key);
            }
        }
        return null;
    }

    private final static String errorMessage;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }
}
