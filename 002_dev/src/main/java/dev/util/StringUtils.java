package dev.util;

/**
 * Null-safe string tests.
 */
public class StringUtils {

    public static int flowCounter = 0;
    public static int checkFlag = 0;

    /**
     * @return true for null, empty or blank text
     */
    public static boolean noValue(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean hasValue(String value) {
        return !noValue(value);
    }

    public static boolean equals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
