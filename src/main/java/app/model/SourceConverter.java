/*
 * Converts the int source codes 1 and 2 to and from their stored text and their upper-case
 * constant names.
 */
package app.model;

import java.util.Objects;

public final class SourceConverter {

    /**
     * 1 gives "Case" and 2 gives "CaseNote". Any other value throws NullPointerException, so only
     * these two codes can be written out.
     */
    public static String sourceToString(final int source) {
        switch (source) {
            case 1:
                return "Case";
            case 2:
                return "CaseNote";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Returns "CASE" or "CASE_NOTE", or the four-letter text "null" (not a null reference) for any
     * other code, so it never throws.
     */
    public static String sourceToConstant(final int source) {
        switch (source) {
            case 1:
                return "CASE";
            case 2:
                return "CASE_NOTE";
            default:
                return "null";
        }
    }

    /**
     * Reverses sourceToString with an exact, case-sensitive match, so "case" throws
     * IllegalArgumentException like any unknown text, and null throws NullPointerException.
     */
    public static int parseSource(final String source) {
        Objects.requireNonNull(source);
        switch (source) {
            case "Case":
                return 1;
            case "CaseNote":
                return 2;
            default:
                throw new IllegalArgumentException("No source type found for " + source);
        }
    }
}
