package text;

/**
 * Outlined StringBuilder chains.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** Appends the number, then the character, and returns the built text. */
    public static String appendIntAndChar(StringBuilder builder, int value, char suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
