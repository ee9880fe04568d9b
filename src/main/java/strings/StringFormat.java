package strings;

/**
 * String joining helpers shared by the storages and messages.
 */
public final class StringFormat {
    private StringFormat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends the suffix to the name.
     */
    public static String withSuffix(String name, String suffix) {
        return name + suffix;
    }
}
