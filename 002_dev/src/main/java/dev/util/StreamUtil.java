package dev.util;

/**
 * Stream helper state.
 */
public class StreamUtil {

    public static int callCounter = 0;
}
