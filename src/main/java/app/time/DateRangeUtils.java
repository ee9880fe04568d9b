package app.time;

import org.joda.time.DateTime;

/**
 * The month around a date, as the sync windows of tasks and notifications use it.
 */
public final class DateRangeUtils {

    private DateRangeUtils() {
    }

    /**
     * Midnight of the first day of the date's month, in the date's zone.
     */
    public static DateTime startOfRange(DateTime date) {
        return date.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
    }

    /**
     * The last millisecond of the date's month, in the date's zone.
     */
    public static DateTime endOfRange(DateTime date) {
        return startOfRange(date).plusMonths(1).minusMillis(1);
    }
}
