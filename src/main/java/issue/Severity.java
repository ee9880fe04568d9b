package issue;

/**
 * Priority of a case, most urgent first. Stored by ordinal; value is the text the v2 server uses.
 */
public enum Severity {
    CRITICAL("critical"),
    HIGH("high"),
    MEDIUM("medium"),
    LOW("low");

    public final String value;

    Severity(String value) {
        this.value = value;
    }
}
