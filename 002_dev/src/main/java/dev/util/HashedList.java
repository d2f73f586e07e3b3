package dev.util;

import java.util.List;

/**
 * A list whose elements can also be looked up by a key.
 */
public interface HashedList extends List {

    /**
     * @return the element kept under the key, or null
     */
    Object get(Object key);
}
