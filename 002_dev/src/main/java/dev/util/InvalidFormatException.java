package dev.util;

/**
 * This is a reason stamped exception, reason values may be defined by implementing classes, a
 * reason of 0 (REASON_NONE) means no reason is given.
 */
public class InvalidFormatException extends Exception {

    /**
     * Sets the reason of REASON_NONE
     */
    public InvalidFormatException() {
        super();
    }

    /**
     * Calls the next constructor with a reason of REASON_NONE
     *
     * @param s exception description.
     */
    public InvalidFormatException(String s) {
        this(s, REASON_NONE);
    }

    /**
     * Constructs a reason stamped exception to provide information as to the event that caused an
     * InvalidFormatException.
     *
     * @param s exception description.
     * @param reason the reason code.
     */
    public InvalidFormatException(String s, int reason) {
        super(s);
        fReason = reason;
    }

    public int getReason() {
        return fReason;
    }

    protected int fReason = REASON_NONE;
    public static final int REASON_NONE = 0;
}
