/*
 * Turns cursor rows into entries built from the unique_identifier, date_last_updated and
 * draft_count columns. It extends the base entry comparison so that a change in draft count alone
 * gives a distinct result. Everything else is inherited from the base list.
 */
package app.forms;

import android.database.Cursor;

import java.util.List;

import cursor.CursorListBase;

public final class DraftCountCursorList extends CursorListBase {

    public final class DraftCountEntry extends CursorListBase.CursorEntry {
        public final int draftCount;

        public DraftCountEntry(String str, String str2, int i) {
            super(str, str2);
            this.draftCount = i;
        }

        @Override
        public int compareTo(CursorListBase.CursorEntry cursorEntry) {
            int compareTo = super.compareTo(cursorEntry);
            // Only a base result of 1 is refined: with draft counts 3 and 4 it becomes 2, with
            // equal counts it stays 1, and other base results pass through unchanged. In that case
            // the cast throws ClassCastException if the other entry is not a DraftCountEntry.
            if (compareTo == 1 && this.draftCount != ((DraftCountEntry) cursorEntry).draftCount) {
                return 2;
            }
            return compareTo;
        }
    }

    @Override
    public List<CursorListBase.CursorEntry> createEntries(Cursor cursor) {
        return super.createEntries(cursor);
    }

    @Override
    public boolean areItemsEqual(int i, int i2) {
        return super.areItemsEqual(i, i2);
    }

    @Override
    public CursorListBase.CursorEntry createEntry(Cursor cursor) {
        // A missing column throws IllegalArgumentException.
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("unique_identifier");
        int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("date_last_updated");
        int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("draft_count");
        String string = cursor.getString(columnIndexOrThrow);
        String string2 = cursor.getString(columnIndexOrThrow2);
        int i = cursor.getInt(columnIndexOrThrow3);
        return new DraftCountEntry(string, string2, i);
    }

    public DraftCountCursorList(Cursor cursor, Cursor cursor2) {
        super(cursor, cursor2);
    }
}
