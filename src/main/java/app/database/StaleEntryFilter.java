/*
 * A predicate over DocumentEntity objects. It selects documents that have a PDF identifier and
 * whose last access is at least minDays whole days away from a reference date.
 */
package app.database;

import app.model.DocumentEntity;
import app.util.consumer.Predicate;

import org.joda.time.DateTime;
import org.joda.time.Days;

public final class StaleEntryFilter implements Predicate {

    public final DateTime startDate;
    public final int minDays;

    public StaleEntryFilter(final DateTime startDate, final int minDays) {
        this.startDate = startDate;
        this.minDays = minDays;
    }

    // Matches documents with a PDF whose last access lies at least minDays away from startDate
    @Override
    public final boolean test(final Object it) {
        final DateTime time = this.startDate;
        final int minDays = this.minDays;
        final DocumentEntity doc = (DocumentEntity) it;
        // Math.abs makes the direction irrelevant, so a lastAccessed after startDate also counts.
        // Days.daysBetween counts whole days, so with minDays 30 a gap of 29 days and 23 hours
        // does not match. Input that is not a DocumentEntity throws ClassCastException.
        return Math.abs(Days.daysBetween(time, doc.lastAccessed).getDays()) >= minDays
                && doc.pdfUniqueIdentifier != null;
    }
}
