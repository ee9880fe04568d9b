package app.model;

/**
 * Provides the readable names of different status codes
 *
 */

public final class StatusNames {
	/**
	 * Returns the readable string of a status code.
	 *
	 * @param statusCode status code
	 * @return the readable string name
	 */
	public static String getStatusName(int statusCode) {
		// Codes 1 to 7 only; any other code returns the four-letter text "null", not a null
		// reference.
		if (statusCode == 1)
			return "SYNCHRONIZED";
		else if (statusCode == 2)
			return "NEW";
		else if (statusCode == 3)
			return "NEEDS_UPLOAD";
		else if (statusCode == 4)
			return "CHANGED";
		else if (statusCode == 5)
			return "FINAL";
		else if (statusCode == 6)
			return "NEEDS_CLONING";
		else if (statusCode == 7)
			return "NEEDS_CONTENT";
		else
			return "null";
	}
}
