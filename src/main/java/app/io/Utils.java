package app.io;

/**
 * Shared helpers of the io classes.
 */
public final class Utils {
    /** Hex digits, used to spell out hashes. */
    public static final char[] CHAR_ARRAY = "0123456789abcdef".toCharArray();

    private Utils() {
    }

    /** True when both are null or a equals b. */
    public static boolean nullSafeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
