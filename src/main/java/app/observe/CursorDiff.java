package app.observe;

import android.database.Cursor;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Compares the rows of an old and a new cursor for DiffUtil. Each row is read once into a Row
 * (createRow); Row.compare gives 0 for different items, 1 for the same unchanged item and 2 for
 * the same item with changed contents. Either cursor may be null (no rows).
 */
public abstract class CursorDiff extends DiffUtil.Callback {

    private final List<Row> oldRows;
    private final List<Row> newRows;

    public CursorDiff(Cursor oldCursor, Cursor newCursor) {
        oldRows = readRows(oldCursor);
        newRows = readRows(newCursor);
    }

    /**
     * Builds the row the cursor is positioned on.
     */
    public abstract Row createRow(Cursor cursor);

    private List<Row> readRows(Cursor cursor) {
        List<Row> rows = new ArrayList<>();
        if (cursor == null || cursor.isClosed()) {
            return rows;
        }
        int position = cursor.getPosition();
        for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
            rows.add(createRow(cursor));
        }
        cursor.moveToPosition(position);
        return rows;
    }

    @Override
    public int getOldListSize() {
        return oldRows.size();
    }

    @Override
    public int getNewListSize() {
        return newRows.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldRows.get(oldItemPosition).compare(newRows.get(newItemPosition)) != 0;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldRows.get(oldItemPosition).compare(newRows.get(newItemPosition)) == 1;
    }

    /**
     * One cursor row: its unique identifier and its last-modified value.
     */
    public static class Row {
        public final String uniqueIdentifier;
        public final String modified;

        public Row(String uniqueIdentifier, String modified) {
            this.uniqueIdentifier = uniqueIdentifier;
            this.modified = modified;
        }

        /**
         * 0 when the identifiers differ, 1 when identifier and modified value are equal, 2 when
         * only the modified value differs.
         */
        public int compare(Row o) {
            if (!Objects.equals(uniqueIdentifier, o.uniqueIdentifier)) {
                return 0;
            }
            return Objects.equals(modified, o.modified) ? 1 : 2;
        }
    }
}
