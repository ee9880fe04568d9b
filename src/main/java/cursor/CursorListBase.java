package cursor;

import android.database.Cursor;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Compares the rows of an old and a new cursor for DiffUtil. Each row is read once into a
 * CursorEntry (createEntry); CursorEntry.compareTo gives 0 for different items, 1 for the same
 * unchanged item and 2 for the same item with changed contents. Either cursor may be null.
 */
public abstract class CursorListBase extends DiffUtil.Callback {

    private final List<CursorEntry> oldEntries;
    private final List<CursorEntry> newEntries;

    public CursorListBase(Cursor oldCursor, Cursor newCursor) {
        oldEntries = createEntries(oldCursor);
        newEntries = createEntries(newCursor);
    }

    /**
     * Builds the entry of the row the cursor is positioned on.
     */
    public abstract CursorEntry createEntry(Cursor cursor);

    /**
     * Reads every row; the cursor's position is restored afterwards.
     */
    public List<CursorEntry> createEntries(Cursor cursor) {
        List<CursorEntry> entries = new ArrayList<>();
        if (cursor == null || cursor.isClosed()) {
            return entries;
        }
        int position = cursor.getPosition();
        for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
            entries.add(createEntry(cursor));
        }
        cursor.moveToPosition(position);
        return entries;
    }

    @Override
    public int getOldListSize() {
        return oldEntries.size();
    }

    @Override
    public int getNewListSize() {
        return newEntries.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldEntries.get(oldItemPosition).compareTo(newEntries.get(newItemPosition)) != 0;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsEqual(oldItemPosition, newItemPosition);
    }

    /**
     * True when both rows are the same item with unchanged contents.
     */
    public boolean areItemsEqual(int oldItemPosition, int newItemPosition) {
        return oldEntries.get(oldItemPosition).compareTo(newEntries.get(newItemPosition)) == 1;
    }

    /**
     * One cursor row: its unique identifier and its last-modified value.
     */
    public static class CursorEntry {
        public final String uniqueIdentifier;
        public final String modified;

        public CursorEntry(String uniqueIdentifier, String modified) {
            this.uniqueIdentifier = uniqueIdentifier;
            this.modified = modified;
        }

        /**
         * 0 when the identifiers differ, 1 when identifier and modified value are equal, 2 when
         * only the modified value differs.
         */
        public int compareTo(CursorEntry other) {
            if (!Objects.equals(uniqueIdentifier, other.uniqueIdentifier)) {
                return 0;
            }
            return Objects.equals(modified, other.modified) ? 1 : 2;
        }
    }
}
