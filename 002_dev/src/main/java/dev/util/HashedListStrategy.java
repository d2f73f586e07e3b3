package dev.util;

/**
 * Extracts the lookup key of an element of a HashedList.
 */
public interface HashedListStrategy {

    Object getKeyForObject(Object object);
}
