package issue;

/**
 * Status of a case. label is the lower-case form stored in the cases table (and compared in the
 * tab and overview queries), value the form the v2 server sends and expects.
 */
public enum Status2 {
    OPEN("open", "Open"),
    IN_PROGRESS("inprogress", "InProgress"),
    CLOSED("closed", "Closed");

    public final String label;
    public final String value;

    Status2(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Reads a stored label or a server value, ignoring case and any space, dash or underscore.
     * Unknown or null text gives OPEN.
     */
    public static Status2 fromLabel(String label) {
        if (label != null) {
            String key = label.replace(" ", "").replace("_", "").replace("-", "");
            for (Status2 status : values()) {
                if (status.label.equalsIgnoreCase(key)) {
                    return status;
                }
            }
        }
        return OPEN;
    }
}
